/*
 * Lists the account's services and handles the actions their rows raise. The adapter starts empty
 * and ServicesTabServicesObserver receives servicesUpdate from the shared AccountViewModel with
 * the adapter and this fragment; setEmptyListPlaceholder swaps the list for the empty view, whose
 * link and logout buttons have their own listeners. Services are requested on each view creation
 * and again on resume while the REFRESH_SERVICES preference is true. serviceAction picks a row
 * action by id: 1 changes a signature PIN, 2 handles the SPID onboarding.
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
import com.mobile.android.infocert.network.response.Service
import com.mobile.android.infocert.section.main.ui.account.ui.adapter.ServiceActionListener
import com.mobile.android.infocert.section.main.ui.account.ui.adapter.ServicesAdapter
import com.mobile.android.infocert.section.main.ui.account.viewmodel.AccountViewModel
import com.mobile.android.infocert.util.AlertUtils
import com.mobile.android.infocert.util.CommonUtil
import com.mobile.android.infocert.util.Constants
import com.mobile.android.infocert.util.NavUtil
import com.pixplicity.easyprefs.library.Prefs

/**
 * The services tab: the account's services from GET 2.0/account/{username}/services, or a
 * placeholder when there are none.
 */
class ServicesTabFragment : Fragment(), ServiceActionListener {

    /**
     * Shared with AccountFragment and the profile tab through the host activity.
     */
    val viewModel: AccountViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.f_services_tab, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This fragment is the ServiceActionListener, so row actions come back to serviceAction.
        val adapter = ServicesAdapter(emptyList(), this)
        view.findViewById<RecyclerView>(R.id.services_rv).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_rv).setOnRefreshListener(ServicesTabRefreshListener(this))
        view.findViewById<View>(R.id.services_empty_link).setOnClickListener(ServicesTabLinkClickListener(view))
        view.findViewById<View>(R.id.services_empty_logout).setOnClickListener(ServicesTabLogoutListener(this))
        viewModel.servicesUpdate.observe(viewLifecycleOwner, ServicesTabServicesObserver(view, adapter, this))
        viewModel.error.observe(viewLifecycleOwner, ServicesTabResponseObserver(view))
        // Requested on every view creation, so each time the pager creates this page again the
        // services are fetched again.
        viewModel.getServices()
    }

    /**
     * Runs on every resume, the first one included, and only reads REFRESH_SERVICES; this class
     * never clears it, so while it stays true each resume reloads the services.
     */
    override fun onResume() {
        super.onResume()
        // set when the SPID onboarding was opened: its steps change the services
        if (Prefs.getBoolean(Constants.REFRESH_SERVICES, false)) viewModel.getServices()
    }

    /**
     * Takes the root view as a parameter instead of using this fragment's view, so a caller
     * holding the root, such as the services observer, can switch the list to the empty view.
     */
    fun setEmptyListPlaceholder(root: View) {
        root.findViewById<View>(R.id.services_rv).visibility = View.GONE
        root.findViewById<View>(R.id.services_empty).visibility = View.VISIBLE
    }

    /**
     * Ids other than 1 and 2 do nothing.
     */
    override fun serviceAction(id: Int, service: Service) {
        when (id) {
            1 -> NavUtil.launchChangeSignaturePIN(requireContext(), service.serviceId)
            2 -> {
                // Read before the checks because both onboarding branches need the process id and
                // date.
                val processId = CommonUtil.getProcessInstanceId(service)
                val processDate = CommonUtil.getProcessDate(service)
                // NFC is checked first: without a reader the dialog is shown whatever the SPID
                // state is.
                if (!CommonUtil.isNFCReaderAvailable(requireContext())) {
                    AlertUtils.showErrorDialog(requireContext(), getString(R.string.attention),
                        getString(R.string.services_spid_nfc_required), ServicesTabServiceActionListener)
                } else if (CommonUtil.isSpidInError(service)) {
                    viewModel.resetOnboardingSpid(requireActivity(), processId, processDate)
                } else if (CommonUtil.isSpidInProgressOrWaiting(service)) {
                    // The last argument tells the onboarding screen whether the process is waiting
                    // rather than in progress.
                    NavUtil.launchOnBoardingSpid(requireContext(), processId, processDate, CommonUtil.isSpidInWaiting(service))
                }
            }
        }
    }
}
