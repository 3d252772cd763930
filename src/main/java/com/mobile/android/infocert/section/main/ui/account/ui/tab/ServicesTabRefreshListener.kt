/*
 * On swipe-to-refresh, asks the services view model to reload the services; observers in this
 * package then stop the spinner.
 */
package com.mobile.android.infocert.section.main.ui.account.ui.tab

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

internal class ServicesTabRefreshListener(private val fragment : ServicesTabFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.viewModel.getServices()
    }
}
