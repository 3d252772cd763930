/*
 * On a swipe-to-refresh gesture, asks the fragment's view model to fetch the account again;
 * observers then clear the spinner.
 */
package com.mobile.android.infocert.section.main.ui.account.ui.tab

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

internal class ProfileTabRefreshListener(private val fragment: ProfileTabFragment) : SwipeRefreshLayout.OnRefreshListener{
    override fun onRefresh() {
        fragment.viewModel.getAccount()
    }
}
