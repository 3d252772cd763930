/*
 * Passes a fixed web address and the root view's context to NavUtil.launchURL whenever the
 * listened view is clicked.
 */
package com.mobile.android.infocert.section.main.ui.account.ui.tab

import android.view.View
import com.mobile.android.infocert.util.NavUtil

internal class ServicesTabLinkClickListener(private val root : View) : View.OnClickListener {
    override fun onClick(v: View?) {
        NavUtil.launchURL(root.context, "http://www.google.com")
    }
}
