/*
 * Shared setup for OTP screens. The OTPViewModel is scoped to the host activity, so every OTP
 * fragment in that activity uses the same instance. setupViewModel obtains an STS core and hands
 * it to that view model, and onDestroy stops it. The navigation LiveData moves the user on when it
 * emits 1.
 */
package com.mobile.android.infocert.section.main.ui.otp.ui

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.main.MainActivity
import com.mobile.android.infocert.section.main.ui.base.PinCheckFragment
import com.mobile.android.infocert.section.main.ui.otp.viewmodel.OTPViewModel
import com.mobile.android.infocert.util.KeyboardUtils
import it.ixritia.mobile.sdk.STS
import it.ixritia.mobile.sdk.StsCore

abstract class OTPBaseFragment : PinCheckFragment() {
    lateinit var sts: STS

    val viewModel: OTPViewModel by activityViewModels()

    override fun onDestroy() {
        super.onDestroy()
        // sts is set only in setupViewModel, so this needs onViewCreated to have run first.
        sts.stop()
    }

    override fun setupViewModel(savedInstanceState: Bundle?) {
        sts = StsCore.getInstance(requireActivity(), MainActivity::class.java, savedInstanceState)
        viewModel.setStsCore(sts)
    }

    override fun setupNavigation() {
        viewModel.navigation.observe(this, object : Observer<Int> {
            override fun onChanged(t: Int?) {
                t?.let {
                    // Only 1 triggers navigation; null and other values are ignored.
                    if (it == 1) {
                        KeyboardUtils.hideKeyboard(requireActivity())
                        findNavController().navigate(R.id.action_navigation_otp_to_otp)
                    }
                }
            }
        })
    }
}
