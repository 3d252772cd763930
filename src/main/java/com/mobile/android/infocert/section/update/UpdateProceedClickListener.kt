/*
 * Tells the dialog's callback, when one is set, that the user chose to proceed, then always
 * dismisses the dialog.
 */
package com.mobile.android.infocert.section.update

import android.view.View

internal class UpdateProceedClickListener(
    private val dialog: UpdateNotificationInfoDialog
): View.OnClickListener {
    override fun onClick(v: View) {
        dialog.callback?.onProceed()
        dialog.dismiss()
    }

}
