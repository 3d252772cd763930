/*
 * Reports a negative choice to the dialog's listener on click, the counterpart of the biometric
 * success path.
 */
package com.mobile.android.infocert.section.biometric.dialog

import android.view.View

internal class CancelClickListener(private val dialog: FingerprintInfoDialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.listener.onSelectionDone(false)
    }
}
