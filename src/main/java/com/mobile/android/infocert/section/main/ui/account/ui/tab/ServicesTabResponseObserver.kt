/*
 * Stops the services refresh spinner on any emitted Response, including null, so the spinner ends
 * even when no service array is published.
 */
package com.mobile.android.infocert.section.main.ui.account.ui.tab

import android.view.View
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mobile.android.infocert.R
import com.mobile.android.infocert.network.response.Response

internal class ServicesTabResponseObserver(private val root : View) : Observer<Response> {
    override fun onChanged(t: Response?) {
        root.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_rv).isRefreshing = false
    }
}
