/*
 * Click listener that only forwards the click to QuickActionsActivity.openPush.
 */
package com.mobile.android.infocert.section.quickactions

import android.view.View

internal class QuickActionsOpenPushListener(private val activity: QuickActionsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.openPush()
    }
}
