/*
 * Handles one choice of the dialog that BindFirstStepRetryObserver shows. It finishes the host
 * activity and then removes the account through AccountProviderKotlin, using the fragment's
 * context.
 */
package com.mobile.android.infocert.section.bind.ui

import android.content.DialogInterface
import com.mobile.android.infocert.authenticator.AccountProviderKotlin

internal class BindFirstStepCloseListener(private val observer: BindFirstStepRetryObserver) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        observer.fragment.requireActivity().finish()
        AccountProviderKotlin.getInstance(observer.fragment.requireContext()).removeAccount()
    }
}
