/*
 * Shows a two-choice dialog for each emitted message, titled with the app name, with the second
 * button labelled try_again. One listener finishes the activity and removes the account; the other
 * clears the digits and retries.
 */
package com.mobile.android.infocert.section.bind.ui

import androidx.lifecycle.Observer
import com.mobile.android.infocert.R
import com.mobile.android.infocert.util.AlertUtils

internal class BindFirstStepRetryObserver(val fragment: BindFirstStepFragment) : Observer<String> {
    override fun onChanged(s: String?) {
        AlertUtils.showDoubleChoiceDialog(
            fragment.requireActivity(),
            fragment.getString(R.string.soltariaAppName),
            s,
            null,
            fragment.getString(R.string.try_again),
            BindFirstStepCloseListener(this),
            BindFirstStepRetryListener(this)
        )
    }
}
