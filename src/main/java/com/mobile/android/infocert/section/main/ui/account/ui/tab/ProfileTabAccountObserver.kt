/*
 * Reacts to each new Account by stopping the pull-to-refresh spinner and giving the adapter the
 * profile items the fragment builds from it.
 */
package com.mobile.android.infocert.section.main.ui.account.ui.tab

import android.view.View
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.main.ui.account.ui.adapter.ProfileAdapter
import com.mobile.android.infocert.util.Account

internal class ProfileTabAccountObserver(private val root : View, private val adapter: ProfileAdapter, private val fragment: ProfileTabFragment) : Observer<Account>{
    override fun onChanged(t: Account) {
        root.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_rv).isRefreshing = false
        // The fragment turns the account into items; the adapter receives the complete new list in
        // one call.
        adapter.updateDataSet(fragment.getProfileItems(t))
    }
}
