/*
 * Shows each message it receives in a two-choice dialog: one choice finishes the activity and
 * removes the stored account, the other calls getVerify on the fragment's view model to try again.
 */
package com.mobile.android.infocert.section.bind.ui

import androidx.lifecycle.Observer
import com.mobile.android.infocert.R
import com.mobile.android.infocert.authenticator.AccountProviderKotlin
import com.mobile.android.infocert.util.AlertUtils

internal class AliasViewModelObserver<T>(private val fragment: AliasFragment) :
    Observer<String> {
    override fun onChanged(message: String?) {
        AlertUtils.showDoubleChoiceDialog(
            fragment.requireActivity(),
            fragment.getString(R.string.soltariaAppName),
            message,
            null,
            fragment.getString(R.string.try_again),
            { _, _ ->
                fragment.requireActivity().finish()
                // finish() only schedules closing, so the fragment still has its context for this
                // call.
                AccountProviderKotlin.getInstance(fragment.requireContext()).removeAccount()
            }) { _, _ -> fragment.viewModel.getVerify() }
    }
}
