/*
 * Turns each emitted error message into an error toast on the host activity.
 */
package com.mobile.android.infocert.section.bind.ui

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import com.mobile.android.infocert.util.AlertUtils

internal class ChangePhoneErrorObserver(
    private val fragment: ChangePhoneFragment,
    private val savedInstanceState: Bundle?
) : Observer<String> {
    override fun onChanged(s: String?) {
        // TextUtils.isEmpty is true for both null and "", so neither one shows a toast.
        if (!TextUtils.isEmpty(s)) {
            AlertUtils.showErrorToast(fragment.requireActivity(), s)
        }
    }
}
