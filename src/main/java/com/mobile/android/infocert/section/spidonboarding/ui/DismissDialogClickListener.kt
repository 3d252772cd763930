/*
 * Shared singleton dialog button handler that dismisses the dialog, ignoring which button fired.
 */
package com.mobile.android.infocert.section.spidonboarding.ui

import android.content.DialogInterface

internal object DismissDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
