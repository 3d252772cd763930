/*
 * Shows the current one-time code and a countdown to its expiry, refreshed once a second on the
 * main thread. The tick runnable compares the held code's expiry with the clock, asks the view
 * model for a new code once it has passed, writes the code and remaining seconds into the view and
 * posts itself again one second later. focusOnView runs a tick directly, and onPause removes any
 * pending tick.
 */
package com.mobile.android.infocert.section.main.ui.otp.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.main.MainActivity
import it.ixritia.mobile.sdk.OtpHolder

/**
 * The OTP viewer, reached from OTPPinFragment once the passcode is checked: it shows the current
 * code and the seconds it stays valid, and generates the next one when it runs out.
 */
class OTPFragment : OTPBaseFragment() {
    private val handler = Handler(Looper.getMainLooper())
    private var otpHolder: OtpHolder? = null

    private val tick = object : Runnable {
        override fun run() {
            // validTill is compared with the clock in seconds. With no code yet it counts as 0, so
            // left is negative and the first run generates a code. For example, validTill 1000
            // read at second 970 gives 30.
            var left = (otpHolder?.validTill ?: 0) - System.currentTimeMillis() / 1000
            if (left <= 0) {
                otpHolder = viewModel.generateOTP()
                left = (otpHolder?.validTill ?: 0) - System.currentTimeMillis() / 1000
            }
            val holder = otpHolder
            // When generation returned no code, the failure text is shown and the runnable is not
            // posted again, so the countdown stays stopped until focusOnView runs a tick.
            if (holder == null) {
                view?.findViewById<TextView>(R.id.otpValidity)?.text = getString(R.string.otp_failure)
                return
            }
            view?.findViewById<TextView>(R.id.otpCode)?.text = holder.otp
            view?.findViewById<TextView>(R.id.otpValidity)?.text = getString(R.string.otp_validity, left)
            handler.postDelayed(this, 1000)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.f_otp, container, false)
        setupToolbar(view)
        return view
    }

    override fun setupToolbar(view: View) {
        view.findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.tab_otp)
        (requireActivity() as MainActivity).setSupportActionBar(view.findViewById<Toolbar>(R.id.toolbar))
    }

    override fun focusOnView() {
        tick.run()
    }

    override fun onPause() {
        // Removing the posted tick stops the countdown while the fragment is paused; the next
        // focusOnView call starts it again.
        handler.removeCallbacks(tick)
        super.onPause()
    }

    override fun observeViewModel() {
    }

    override fun observeViewElement() {
    }

    override fun setupListener() {
    }
}
