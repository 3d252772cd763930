/*
 * Any emission, including a null payload, triggers the host activity's back navigation.
 */
package com.mobile.android.infocert.section.bind.ui

import android.os.Bundle
import androidx.lifecycle.Observer

internal class ChangePhoneBackObserver(
    private val fragment: ChangePhoneFragment,
    private val savedInstanceState: Bundle?
) : Observer<Void> {
    override fun onChanged(v: Void?) {
        fragment.requireActivity().onBackPressed()
    }
}
