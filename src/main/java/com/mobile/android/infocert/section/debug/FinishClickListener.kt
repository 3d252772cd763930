/*
 * Closes the given DebugActivity whenever the view this listener is attached to is clicked.
 */
package com.mobile.android.infocert.section.debug

import android.view.View

class FinishClickListener(private val activity: DebugActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.finish()
    }
}
