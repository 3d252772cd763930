/*
 * Clears the profile refresh spinner whenever a Response is emitted, ignoring its content and even
 * a null value, so the spinner stops without an Account update.
 */
package com.mobile.android.infocert.section.main.ui.account.ui.tab

import android.view.View
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mobile.android.infocert.R
import com.mobile.android.infocert.network.response.Response

internal class ProfileTabResponseObserver(private val root : View):Observer<Response>{
    override fun onChanged(response: Response?) = root.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_rv).let { it.isRefreshing = false  }
}
