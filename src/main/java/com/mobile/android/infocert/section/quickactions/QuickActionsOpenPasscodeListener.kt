/*
 * Click listener that reopens the passcode screen, passing along the action of the activity's
 * current intent.
 */
package com.mobile.android.infocert.section.quickactions

import android.view.View

internal class QuickActionsOpenPasscodeListener(private val activity: QuickActionsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.openPasscode(activity.intent.action)
    }
}
