/*
 * Gives the push PIN steps the activity's shared view model and the push toolbar. setupViewModel
 * hands the view model an StsCore obtained for the hosting activity, with PushActivity as the
 * class and the saved state. setupToolbar sets the pending-request title and makes the toolbar the
 * action bar.
 */
package com.mobile.android.infocert.section.push.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.main.ui.base.PinCheckFragment
import com.mobile.android.infocert.section.main.ui.qrcode.viewmodel.ImplicitAuthenticationViewModel
import it.ixritia.mobile.sdk.StsCore

/**
 * Shared base of the push PIN steps: the toolbar and the STS core of the activity's view model.
 */
abstract class PushBaseFragment : PinCheckFragment() {

    /**
     * Resolved from the hosting activity, so it is the same instance whose navigation PushActivity
     * observes.
     */
    private val implicitViewModel: ImplicitAuthenticationViewModel by activityViewModels()

    override fun setupViewModel(savedInstanceState: Bundle?) {
        implicitViewModel.setStsCore(StsCore.getInstance(requireActivity(), PushActivity::class.java, savedInstanceState))
    }

    override fun setupToolbar(view: View) {
        view.findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.shortcuts_pending_request)
        (requireActivity() as AppCompatActivity).setSupportActionBar(view.findViewById<Toolbar>(R.id.toolbar))
    }
}
