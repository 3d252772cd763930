/*
 * Shows the current account as label/value rows in a RecyclerView. The adapter starts empty.
 * ProfileTabAccountObserver receives accountUpdate from the shared AccountViewModel together with
 * the adapter and this fragment, errors go to ProfileTabResponseObserver, and a swipe goes to
 * ProfileTabRefreshListener. getProfileItems turns an Account into rows, and each view creation
 * requests the account.
 */
package com.mobile.android.infocert.section.main.ui.account.ui.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mobile.android.infocert.R
import com.mobile.android.infocert.authenticator.AccountProviderKotlin
import com.mobile.android.infocert.section.main.ui.account.ui.adapter.ProfileAdapter
import com.mobile.android.infocert.section.main.ui.account.ui.adapter.ProfileItem
import com.mobile.android.infocert.section.main.ui.account.viewmodel.AccountViewModel
import com.mobile.android.infocert.util.Account

/**
 * The profile tab: the current account's data as GET 2.0/account/{username} returns it.
 */
class ProfileTabFragment : Fragment() {

    /**
     * Shared with AccountFragment and the services tab through the host activity.
     */
    val viewModel: AccountViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.f_profile_tab, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Empty until an account arrives through accountUpdate.
        val adapter = ProfileAdapter(emptyList())
        view.findViewById<RecyclerView>(R.id.profile_rv).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_rv).setOnRefreshListener(ProfileTabRefreshListener(this))
        viewModel.accountUpdate.observe(viewLifecycleOwner, ProfileTabAccountObserver(view, adapter, this))
        viewModel.error.observe(viewLifecycleOwner, ProfileTabResponseObserver(view))
        // Requested on every view creation, so each time the pager creates this page again the
        // account is fetched again.
        viewModel.getAccount()
    }

    /**
     * Always three rows in fixed order, name, username and mobile phone; missing personal data or
     * a missing field shows as an empty value. The username comes from AccountProviderKotlin, not
     * from the account passed in.
     */
    fun getProfileItems(account: Account): List<ProfileItem> {
        val personalData = account.personalData
        return listOf(
            ProfileItem(null, getString(R.string.profile_name), personalData?.buildCompleteName() ?: ""),
            ProfileItem(null, getString(R.string.profile_username), AccountProviderKotlin.getInstance(requireContext()).username ?: ""),
            ProfileItem(null, getString(R.string.profile_mobile_phone), personalData?.secMobilePhone ?: "")
        )
    }
}
