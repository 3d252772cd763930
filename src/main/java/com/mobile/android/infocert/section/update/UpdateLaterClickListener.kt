/*
 * Tells the dialog's callback, when one is set, that the user chose later, then always dismisses
 * the dialog.
 */
package com.mobile.android.infocert.section.update

import android.view.View

internal class UpdateLaterClickListener(
    private val dialog: UpdateNotificationInfoDialog
): View.OnClickListener {
    override fun onClick(v: View) {
        dialog.callback?.onLater()
        dialog.dismiss()
    }

}
