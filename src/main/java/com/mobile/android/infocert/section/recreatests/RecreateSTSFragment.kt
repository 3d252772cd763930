/*
 * Asks for the device PIN on the recreate-STS screen, either typed into a passcode digit view or
 * filled in from the stored passcode after a successful biometric prompt. Both paths end in
 * checkPin, which hands the digits to the activity-scoped OTPViewModel. The view model answers
 * through checkPinObservable, which drives the failure toast and the digit view's error mode. The
 * go-forward button is enabled only while the entered code is complete and accepted by
 * StringValidator. Every hook looks up widgets with requireView, so it can run only while the
 * fragment has a view.
 */
package com.mobile.android.infocert.section.recreatests

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.biometric.BiometricPrompt
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.mobile.android.infocert.R
import com.mobile.android.infocert.authenticator.AccountProviderKotlin
import com.mobile.android.infocert.section.main.ui.base.PinCheckFragment
import com.mobile.android.infocert.section.main.ui.otp.viewmodel.OTPViewModel
import com.mobile.android.infocert.util.KeyboardUtils
import com.mobile.android.infocert.util.StringValidator
import com.mobile.android.infocert.util.analytics.AnalyticsHelper
import com.mobile.android.infocert.util.analytics.Error
import com.mobile.android.infocert.util.analytics.Event
import com.mobile.android.infocert.util.analytics.EventBuilder
import com.mobile.android.infocert.util.analytics.Type
import com.mobile.android.infocert.util.touchid.BiometricUtils
import com.mobile.android.infocert.util.widget.PasscodeDigitsView

class RecreateSTSFragment : PinCheckFragment() {
    
    /**
     * Scoped to the host activity, so the same instance is shared with that activity and any other
     * fragment in it that asks for OTPViewModel.
     */
    val viewModel: OTPViewModel by activityViewModels()
    
    companion object {
        fun newInstance() = RecreateSTSFragment()
        const val TAG = "ReSTSFrag"
    }

    private val callback = object : BiometricPrompt.AuthenticationCallback() {
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            Log.d(TAG, "BiometricPrompt onAuthenticationError with errorCode $errorCode and description $errString")
            // Lockout, permanent lockout and the negative button end the prompt, so focus moves to
            // the typed PIN as the fallback; every error, including these, is still reported to
            // analytics with its message.
            if(errorCode == BiometricPrompt.ERROR_LOCKOUT ||
                    errorCode == BiometricPrompt.ERROR_LOCKOUT_PERMANENT ||
                    errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON){
                activeInputField(requireView().findViewById(R.id.pinDigits))
            }
            val analyticsHelper = AnalyticsHelper.getInstance(requireContext())
            analyticsHelper.sendEvent(EventBuilder(Event.BIOMETRIC_AUTHENTICATION_NONE,
                Type.ACTION,
                Error(errString.toString())))
        }

        override fun onAuthenticationFailed() {
            Log.d(TAG, "BiometricPrompt onAuthenticationFailed")
            super.onAuthenticationFailed()
            // An unrecognised attempt also opens the manual input, so the user can type the PIN
            // instead of retrying the sensor.
            activeInputField(requireView().findViewById(R.id.pinDigits))
        }

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            Log.d(TAG, "BiometricPrompt onAuthenticationSucceeded with $result")
            val passcode = AccountProviderKotlin.getInstance(requireContext()).passcode
            // With no stored passcode nothing happens and the user stays on the PIN screen.
            passcode?.let {
                requireView().findViewById<PasscodeDigitsView>(R.id.pinDigits).setPasscodeDigits(it)
                checkPin()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.f_device_pin, container, false)
        setPinType(Pin.DEVICE)
        setupToolbar(rootView)
        val title = rootView.findViewById<TextView>(R.id.subtitle)
        title.text = getString(R.string.generate_otp_1_title)
        return rootView
    }

    override fun setupNavigation() {

    }

    override fun setupViewModel(savedInstanceState: Bundle?) {
    }

    override fun setupToolbar(view: View) {
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        val title:TextView = view.findViewById(R.id.toolbar_title)
        title.text = getString(R.string.recreate_sts_navigation_bar_title)
        (requireActivity() as RecreateSTSActivity).setSupportActionBar(toolbar)
    }
    override fun observeViewModel() {
        // A false result shows the toast and turns error mode on; a true result turns error mode
        // off.
        viewModel.checkPinObservable.observe(viewLifecycleOwner, Observer { success ->
            if (!success) showError()
            requireView().findViewById<PasscodeDigitsView>(R.id.pinDigits).setErrorMode(!success)
        })
    }

    override fun observeViewElement() {
        requireView().findViewById<PasscodeDigitsView>(R.id.pinDigits).setMListener(object :
            PasscodeDigitsView.OnPFCodeListener {
            override fun onCodeCompleted(code: String) {
                // Only a completed code can enable the button; partial or freshly inserted digits
                // disable it and, through manageViewElement, clear any error highlighting.
                manageViewElement(StringValidator.isValidPasscode(code))
            }

            override fun onCodeNotCompleted(code: String) {
                manageViewElement(false)
            }

            override fun onCodeInserted(code: String) {
                manageViewElement(false)
            }
        })
        requireView().findViewById<PasscodeDigitsView>(R.id.pinDigits).setMEditorListener(object : PasscodeDigitsView.OnEditorListener {
            override fun onCodeSend() {
                // The editor send action goes through the button, so it cannot skip the validity
                // check that enables it.
                if (requireView().findViewById<Button>(R.id.goForward).isEnabled) {
                    requireView().findViewById<Button>(R.id.goForward).performClick()
                }

            }
        })
    }

    override fun setupListener() {
        requireView().findViewById<Button>(R.id.goForward).setOnClickListener {
            checkPin()
        }
    }

    override fun focusOnView() {
        // Returns early so that no prompt or keyboard is shown for an activity that is already
        // closing.
        if(requireActivity().isFinishing)
            return
        val notificationManagerCompat = NotificationManagerCompat.from(requireActivity())
        val enabled = notificationManagerCompat.areNotificationsEnabled()
        // When notifications are disabled this branch is skipped and neither the prompt nor the
        // keyboard is opened.
        if( enabled) {
            if(BiometricUtils.isBiometricPromptDisplayable()){
                // The prompt appears one second later; isVisible is checked again because the
                // fragment may be hidden or removed during that wait.
                Handler().postDelayed({
                    if(isVisible) {
                        BiometricUtils.showBiometricPrompt(requireActivity(), callback)
                    }
                }, 1000)
            }else {
                //if you don't have an active biometric just show the keyboard
                activeInputField(requireView().findViewById(R.id.pinDigits))
            }
        }
    }

    /**
     * Keeps the button state and keyboard in step with validity: a valid code hides the keyboard,
     * an invalid one disables the button and clears error mode.
     */
    private fun manageViewElement(isValidOTP: Boolean) {
        requireView().findViewById<Button>(R.id.goForward).isEnabled = isValidOTP
        if (isValidOTP) {
            KeyboardUtils.hideKeyboard(requireActivity())
        }else{
            requireView().findViewById<PasscodeDigitsView>(R.id.pinDigits).setErrorMode(isValidOTP)
        }
    }

    private fun showError() {
        Toast.makeText(
            context,
            getString(R.string.generate_otp_1_pin_failure),
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun checkPin() {
        // The boolean result only decides whether to hide the keyboard; success or failure is
        // reported to the UI through checkPinObservable.
        if (
            viewModel.checkPIN(requireView().findViewById<PasscodeDigitsView>(R.id.pinDigits).getPasscodeDigits())){
            KeyboardUtils.hideKeyboard(activity)
        }

    }
}
