/*
 * Dialog button listener that finishes the given PushActivity, whichever button was pressed.
 */
package com.mobile.android.infocert.section.push.ui

import android.content.DialogInterface

class PushActivityCloseListener(private val activity: PushActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.finish()
    }
}
