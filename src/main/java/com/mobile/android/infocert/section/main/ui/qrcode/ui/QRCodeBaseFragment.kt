/*
 * Shared base for the QR code PIN screens: it binds to the activity-scoped
 * ImplicitAuthenticationViewModel, puts an StsCore instance into it, and turns the model's integer
 * navigation codes into navigation actions and analytics events. Because the view model is scoped
 * to the host activity, each subclass screen in that activity reads and writes the same instance,
 * so state set on one screen is seen by the next. The implicitProgress value drives the activity's
 * progress display. setupToolbar expects the inflated layout to hold toolbar and toolbar_title
 * views and the host to be MainActivity.
 */
package com.mobile.android.infocert.section.main.ui.qrcode.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController

import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.main.MainActivity
import com.mobile.android.infocert.section.main.ui.base.PinCheckFragment
import com.mobile.android.infocert.section.main.ui.qrcode.viewmodel.ImplicitAuthenticationViewModel
import com.mobile.android.infocert.section.qrcode.ui.ImplicitAuthenticationResultFragment
import com.mobile.android.infocert.util.KeyboardUtils
import com.mobile.android.infocert.util.analytics.AnalyticsHelper
import com.mobile.android.infocert.util.analytics.Event
import com.mobile.android.infocert.util.analytics.EventBuilder
import com.mobile.android.infocert.util.analytics.Status
import com.mobile.android.infocert.util.analytics.Type
import com.mobile.android.infocert.util.showProgress

import it.ixritia.mobile.sdk.StsCore

abstract class QRCodeBaseFragment : PinCheckFragment() {
    /**
     * Scoped to the activity, so every subclass fragment in the same activity gets this same
     * instance and the same stsCore.
     */
    val viewModel: ImplicitAuthenticationViewModel by activityViewModels()


    override fun setupViewModel(savedInstanceState: Bundle?) {
        // Reassigned each time setupViewModel runs, so the shared model holds the instance
        // obtained with the current activity and saved state.
        viewModel.stsCore = StsCore.getInstance(requireActivity(), MainActivity::class.java, savedInstanceState)
    }

    override fun setupNavigation() {
        // Observed with the fragment as owner, not viewLifecycleOwner, so it lasts for the
        // fragment's life rather than its view's. Code 1 goes from the QR screen to the second PIN
        // screen, 2 from the PIN screen to the signature PIN, 3 to the result as success and 4 as
        // failure; any other value is ignored.
        viewModel.navigation.observe(this, Observer {
            when (it) {
                1 -> {
                    KeyboardUtils.hideKeyboard(requireActivity())
                    findNavController().navigate(R.id.action_navigation_qr_code_to_qr_code_pin2)
                }
                2 -> {
                    findNavController().navigate(R.id.action_qr_code_pin_to_qr_code_signature_pin)
                }
                3 -> {
                    // The analytics event depends on the subclass: QRCodePinFragment reports
                    // QRCODE_SET_PIN and any other subclass reports QRCODE_SET_SIGNATURE_PIN.
                    val event = if (this is QRCodePinFragment) { Event.QRCODE_SET_PIN } else { Event.QRCODE_SET_SIGNATURE_PIN }
                    requireContext().let { context ->
                        AnalyticsHelper
                                .getInstance(context)
                                .sendEvent(
                                        EventBuilder(
                                                event,
                                                Type.ACTION,
                                                Status.SUCCESS
                                        )
                                )
                    }

                    // Pops the back stack down to navigation_qr_code, keeping it because inclusive
                    // is false, so going back from the result lands on the QR screen and not on a
                    // PIN screen.
                    findNavController().navigate(
                            R.id.implicitAuthenticationResultFragment,
                            ImplicitAuthenticationResultFragment.createBundle(0, 0),
                            NavOptions
                                    .Builder()
                                    .setPopUpTo(
                                            R.id.navigation_qr_code,
                                            false
                                    )
                                    .build()
                    )
                }
                4 -> {
                    val event = if (this is QRCodePinFragment) { Event.QRCODE_SET_PIN } else { Event.QRCODE_SET_SIGNATURE_PIN }
                    requireContext().let { context ->
                        AnalyticsHelper
                                .getInstance(context)
                                .sendEvent(
                                        EventBuilder(
                                                event,
                                                Type.ACTION,
                                                Status.FAILURE
                                        )
                                )
                    }

                    // Differs from code 3 only in Status.FAILURE and in the second createBundle
                    // argument, 1 instead of 0.
                    findNavController().navigate(
                            R.id.implicitAuthenticationResultFragment,
                            ImplicitAuthenticationResultFragment.createBundle(0, 1),
                            NavOptions
                                    .Builder()
                                    .setPopUpTo(
                                            R.id.navigation_qr_code,
                                            false
                                    )
                                    .build()
                    )
                }
            }
        })
        // Each emitted value goes straight to showProgress; the host must be an AppCompatActivity
        // or the cast throws ClassCastException.
        viewModel.implicitProgress.observe(this, Observer {
            (requireActivity() as AppCompatActivity).showProgress(it)
        })
    }

    override fun setupToolbar(view: View) {
        // The Toolbar is kept as it so it can become the support action bar once the title is set;
        // the cast to MainActivity throws if another activity hosts this.
        view.findViewById<Toolbar>(R.id.toolbar).also {
            view.findViewById<TextView>(R.id.toolbar_title).apply {
                text = getString(R.string.tab_qrcode)
            }

            (requireActivity() as MainActivity).setSupportActionBar(it)
        }
    }
}
