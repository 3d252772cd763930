/*
 * Stateless singleton dialog button handler that dismisses the dialog whichever button was
 * pressed.
 */
package com.mobile.android.infocert.section.main.ui.account.ui.tab

import android.content.DialogInterface

internal object ServicesTabServiceActionListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) = di.dismiss()
}
