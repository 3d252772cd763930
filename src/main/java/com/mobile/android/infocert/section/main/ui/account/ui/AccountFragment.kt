/*
 * Builds the account screen around the activity-scoped AccountViewModel. On view creation it gives
 * the view model an StsCore for MainActivity, shows the current account name and wires a
 * bottom-sheet menu whose selection either starts a login to add an account or switches the
 * current account and reloads its data. A ViewPager2 with two pages holds the profile and services
 * tabs, titled through TabLayoutMediator, and the view model's progress and error messages are
 * shown on the host activity.
 */
package com.mobile.android.infocert.section.main.ui.account.ui

import android.accounts.Account
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.mobile.android.infocert.R
import com.mobile.android.infocert.authenticator.AccountProviderKotlin
import com.mobile.android.infocert.section.main.MainActivity
import com.mobile.android.infocert.section.main.ui.account.ui.tab.ProfileTabFragment
import com.mobile.android.infocert.section.main.ui.account.ui.tab.ServicesTabFragment
import com.mobile.android.infocert.section.main.ui.account.viewmodel.AccountViewModel
import com.mobile.android.infocert.util.AlertUtils
import com.mobile.android.infocert.util.NavUtil
import com.mobile.android.infocert.util.showProgress
import com.mobile.android.infocert.util.widget.ModalMenuBottomSheetFragment
import it.ixritia.mobile.sdk.StsCore

/**
 * The account screen: the current account's name, the account menu, and the profile and services
 * tabs, which share this activity-scoped view model.
 */
class AccountFragment : Fragment() {

    /**
     * Activity-scoped, so the two tab fragments that ask for AccountViewModel share it and see the
     * reloads started here.
     */
    val viewModel: AccountViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.f_account, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The StsCore is obtained for MainActivity with this fragment's saved state.
        viewModel.setStsCore(StsCore.getInstance(requireActivity(), MainActivity::class.java, savedInstanceState))
        showAccountName(view)
        view.findViewById<View>(R.id.account_menu).setOnClickListener {
            // Shown with the child fragment manager, so the sheet belongs to this fragment; the
            // lambda gets the picked account, or null for the add-account cell.
            ModalMenuBottomSheetFragment.newInstance(ButtonClickListener(this)) { account -> onAccountSelected(account) }
                .show(childFragmentManager, ModalMenuBottomSheetFragment.tag)
        }
        val pager = view.findViewById<ViewPager2>(R.id.account_pager)
        // FragmentStateAdapter(this) ties the pages to this fragment's lifecycle; the count of two
        // and the position checks must agree: position 0 is the profile, any other position is
        // services.
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 2
            override fun createFragment(position: Int): Fragment =
                if (position == 0) ProfileTabFragment() else ServicesTabFragment()
        }
        // The titles follow the same rule as createFragment, 0 for profile and anything else for
        // services; attach needs the pager to have its adapter already, which is why it comes
        // after.
        TabLayoutMediator(view.findViewById<TabLayout>(R.id.account_tabs), pager) { tab, position ->
            tab.setText(if (position == 0) R.string.account_tab_profile else R.string.account_tab_services)
        }.attach()
        // The host must be an AppCompatActivity; the cast throws otherwise.
        viewModel.progress.observe(viewLifecycleOwner, Observer { (requireActivity() as AppCompatActivity).showProgress(it) })
        viewModel.messageError.observe(viewLifecycleOwner, Observer { AlertUtils.showErrorToast(requireActivity(), it) })
    }

    /**
     * Re-reads the name from AccountProviderKotlin on each call rather than caching it, so calling
     * it after a switch shows the current value.
     */
    private fun showAccountName(view: View) {
        view.findViewById<TextView>(R.id.account_name).text =
            AccountProviderKotlin.getInstance(requireContext()).accountNameToShow
    }

    // null is the strip's "add account" cell
    private fun onAccountSelected(account: Account?) {
        if (account == null) {
            // Opens the login flow with its flag set to true, as the add-account entry of the
            // menu.
            NavUtil.launchLogin(requireContext(), true)
        } else {
            // The account is set first; the name is then re-read and both data sets are requested
            // again, which reach the tabs through the observers on accountUpdate and
            // servicesUpdate.
            viewModel.setCurrentAccount(account)
            showAccountName(requireView())
            viewModel.getAccount()
            viewModel.getServices()
        }
    }
}
