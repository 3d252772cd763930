/*
 * Drives the SMS verification step of binding. On view creation it shows the session's secondary
 * mobile number in the subtitle, wires the OTP digits to the forward button, sends the typed code
 * to checkVerify and offers a switch to the phone-change screen. Progress and errors from the
 * shared BindViewModel go to two observers that receive this fragment. getVerify is called only
 * while firstRun is true, and activeInput lets callers focus the code field.
 */
package com.mobile.android.infocert.section.bind.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.bind.viewmodel.BindViewModel
import com.mobile.android.infocert.util.AuthenticationManager
import com.mobile.android.infocert.util.KeyboardUtils
import com.mobile.android.infocert.util.StringValidator
import com.mobile.android.infocert.util.widget.PasscodeDigitsView

/**
 * SMS step: asks for a code on the first run, then checks the code typed in otpDigits.
 */
class BindFirstStepFragment : Fragment() {

    /**
     * Activity-scoped, so it is the same BindViewModel the other bind steps of that activity use.
     */
    val viewModel: BindViewModel by activityViewModels()

    /**
     * Read on each onViewCreated; while it is true, creating the view requests an SMS through
     * getVerify.
     */
    var firstRun = true

    companion object {
        fun createInstance(isAddKey: Boolean) = BindFirstStepFragment().apply { arguments = bundleOf("IS_ADD_KEY" to isAddKey) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.f_bind_first_step, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.toolbar_title).setText(if (requireArguments().getBoolean("IS_ADD_KEY")) R.string.bind_add_account_title else R.string.bind_title)
        // Any missing link in the session chain gives an empty string, so the subtitle still
        // formats, only without a number.
        val phone = AuthenticationManager.getInstance().session?.account?.personalData?.secMobilePhone ?: ""
        view.findViewById<TextView>(R.id.subtitle).text = getString(R.string.bind_sms_subtitle, phone)
        val goForward = view.findViewById<Button>(R.id.goForward)
        val otpDigits = view.findViewById<PasscodeDigitsView>(R.id.otpDigits)
        // The button is enabled only for a complete code that isValidVerifyCode accepts; any edit
        // disables it again.
        otpDigits.drives(goForward, StringValidator::isValidVerifyCode)
        goForward.setOnClickListener { viewModel.checkVerify(otpDigits.getPasscodeDigits()) }
        view.findViewById<View>(R.id.changePhone).setOnClickListener { viewModel.showChangePhoneFragment() }

        viewModel.inProgress.observe(viewLifecycleOwner, BindFirstStepProgressObserver(this))
        // BindFirstStepRetryObserver receives this fragment, so it can act on the step, for
        // example through activeInput.
        viewModel.error.observe(viewLifecycleOwner, BindFirstStepRetryObserver(this))
        // Only the first run asks for an SMS: a change of phone asks for its own.
        if (firstRun) {
            viewModel.getVerify()
        }
    }

    /**
     * Does nothing once the view is gone; otherwise focuses the OTP digits and opens the keyboard
     * at once, with no delay.
     */
    fun activeInput() {
        view?.findViewById<PasscodeDigitsView>(R.id.otpDigits)?.apply {
            requestFocus()
            KeyboardUtils.showKeyboard(requireActivity())
        }
    }
}
