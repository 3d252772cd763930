/*
 * Handles the try-again choice from BindFirstStepRetryObserver's dialog. It empties the otpDigits
 * field and then asks the view model to verify again.
 */
package com.mobile.android.infocert.section.bind.ui

import android.content.DialogInterface
import com.mobile.android.infocert.R
import com.mobile.android.infocert.util.widget.PasscodeDigitsView

internal class BindFirstStepRetryListener(private val observer: BindFirstStepRetryObserver) : DialogInterface.OnClickListener {
    /**
     * The fragment's view must still exist when this runs, because it is used to find the digits
     * field.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        // clear the entered digits
        observer.fragment.view!!.findViewById<PasscodeDigitsView>(R.id.otpDigits).clearDigits()
        // retry
        observer.fragment.viewModel.getVerify()
    }
}
