/*
 * Asks for the device PIN during a push authentication flow and checks it through an
 * ImplicitAuthenticationViewModel shared with the host activity. Typing enables the forward button
 * only when a completed code passes StringValidator.isValidPasscode, and pressing that button runs
 * checkPin. A successful biometric prompt fills in the stored passcode and runs the same checkPin.
 * Check failures come back through checkPinObservable and are shown as a toast plus error mode,
 * while general errors show a dialog and an analytics event. An expired notification timeout
 * disables entry and replaces the subtitle with an error.
 */
package com.mobile.android.infocert.section.push.ui

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.biometric.BiometricPrompt
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.mobile.android.infocert.R
import com.mobile.android.infocert.authenticator.AccountProviderKotlin
import com.mobile.android.infocert.section.login.viewmodel.LoginViewModel
import com.mobile.android.infocert.section.main.ui.base.PinCheckFragment
import com.mobile.android.infocert.section.main.ui.qrcode.viewmodel.ImplicitAuthenticationViewModel
import com.mobile.android.infocert.util.AlertUtils
import com.mobile.android.infocert.util.KeyboardUtils
import com.mobile.android.infocert.util.StringValidator
import com.mobile.android.infocert.util.analytics.AnalyticsHelper
import com.mobile.android.infocert.util.analytics.Error
import com.mobile.android.infocert.util.analytics.Event
import com.mobile.android.infocert.util.analytics.EventBuilder
import com.mobile.android.infocert.util.analytics.Type
import com.mobile.android.infocert.util.touchid.BiometricUtils
import com.mobile.android.infocert.util.widget.PasscodeDigitsView

class PushPinFragment : PushBaseFragment() {


    /**
     * Scoped to the host activity, so PushActivity and its other fragments see the same instance
     * and its notification state.
     */
    val viewModel: ImplicitAuthenticationViewModel by activityViewModels()
    /**
     * Assigned in onCreate; any use before that throws.
     */
    private lateinit var loginViewModel: LoginViewModel

    /**
     * Makes the keyboard open automatically only the first time focusOnView takes the
     * non-biometric branch; later passes just request focus.
     */
    private var isFirstRun: Boolean = true

    /**
     * Callback given to the biometric prompt that focusOnView shows.
     */
    private val callback = object : BiometricPrompt.AuthenticationCallback() {

        // Errors are only reported to analytics; the PIN field stays available for manual entry.
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            super.onAuthenticationError(errorCode, errString)
            AnalyticsHelper.getInstance(requireContext()).sendEvent(
                EventBuilder(
                    Event.BIOMETRIC_AUTHENTICATION_NONE,
                    Type.ACTION,
                    Error(errString.toString())
                )
            )
        }

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            // When no passcode is stored, success does nothing: no digits are filled and no check
            // runs.
            AccountProviderKotlin.getInstance(requireContext()).passcode?.let {
                requireView().findViewById<PasscodeDigitsView>(R.id.pinDigits).setPasscodeDigits(it)
                checkPin()
            }
        }

    }


    companion object {
        @JvmStatic
        fun createInstance(): Fragment {
            return PushPinFragment()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Marks the expected PIN as the device PIN.
        pinType = PinCheckFragment.Pin.DEVICE
        // Fetched with the activity as owner, so it is the same LoginViewModel the activity holds.
        loginViewModel = ViewModelProviders.of(requireActivity()).get(LoginViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val v = inflater.inflate(R.layout.f_device_pin, container, false)
        setupToolbar(v)
        return v
    }

    override fun onResume() {
        super.onResume()

        // Checked on every resume, so a timeout that ran out while the screen was paused still
        // disables input.
        setupTimeoutExpiredStateIfNeeded()


    }


    override fun setupNavigation() {

    }


    override fun observeViewModel() {
        // Each emitted message shows a toast and puts the digits into error mode.
        viewModel.checkPinObservable.observe(this, Observer {
            showError(it)
            requireView().findViewById<PasscodeDigitsView>(R.id.pinDigits).setErrorMode(true)
        })



        // The error text is shown in a dialog titled with the attention string and also sent as an
        // implicit-PIN analytics error.
        viewModel.error.observe(this, Observer {
            AlertUtils.showErrorDialog(requireActivity(),
                getString(R.string.attention),
                it,
                null)
            AnalyticsHelper.getInstance(requireContext()).sendEvent(
                EventBuilder(
                    Event.IMPLICIT_ACTION_PIN,
                    Type.ACTION,
                    Error(it)
                )
            )
        })

    }

    override fun observeViewElement() {
        requireView().findViewById<PasscodeDigitsView>(R.id.pinDigits).setMListener(object : PasscodeDigitsView.OnPFCodeListener{
            // A full-length code enables forward only if it also passes isValidPasscode.
            override fun onCodeCompleted(code: String) {
                manageViewElement(
                    StringValidator.isValidPasscode(code)
                )
            }

            // Any incomplete or freshly edited code disables forward.
            override fun onCodeNotCompleted(code: String) {
                manageViewElement(false)
            }

            override fun onCodeInserted(code: String) {
                manageViewElement(false)
            }

        })
    }

    override fun setupListener() {
        requireView().findViewById<Button>(R.id.goForward).setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(v: View?) {
                checkPin()
            }

        })

        // The back button is made visible here; pressing it asks PushActivity to close the section
        // with false.
        requireView().findViewById<Button>(R.id.goBack).setVisibility(View.VISIBLE)

        requireView().findViewById<Button>(R.id.goBack).setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(v: View?) {
                (requireActivity() as PushActivity).onCloseSectionAction(false)
            }

        })
    }


    private fun setupTimeoutExpiredStateIfNeeded() {
        // Nothing in this class enables the digits again, so an expired notification leaves the
        // PIN unusable here.
        if (viewModel.isNotificationTimeoutExpired()) {
            requireView().findViewById<PasscodeDigitsView>(R.id.pinDigits).isEnabled = false
            requireView().findViewById<TextView>(R.id.subtitle).text =
                getString(R.string.implicit_timeout_expired_error)
            requireView().findViewById<TextView>(R.id.subtitle).setTextColor(resources.getColor(R.color.alert_50, context?.theme))
        }
    }

    /**
     * On the invalid path, setErrorMode receives false, which clears the error mode set after a
     * failed check as soon as the user edits.
     */
    private fun manageViewElement(isValidOTP: Boolean) {
        requireView().findViewById<Button>(R.id.goForward).isEnabled = isValidOTP
            if (isValidOTP) {
                KeyboardUtils.hideKeyboard(requireActivity())
            } else {
                requireView().findViewById<PasscodeDigitsView>(R.id.pinDigits).setErrorMode(isValidOTP)
            }

    }

    private fun showError(
        errorString: String
    ) {
        Toast.makeText(context, errorString, Toast.LENGTH_SHORT).show()
    }

    /**
     * First switches the account if one is present, then logs in with the stored username and
     * password, and only then checks the entered digits. The keyboard is hidden only when checkPIN
     * returns true; failures arrive later through checkPinObservable.
     */
    private fun checkPin()
    {
        viewModel.switchAccountIfPresent()
        loginViewModel.doLogin(AccountProviderKotlin.getInstance(requireContext()).username, AccountProviderKotlin.getInstance(requireContext()).password, true)
        if (viewModel.checkPIN(requireView().findViewById<PasscodeDigitsView>(R.id.pinDigits).passcodeDigits)) {
            KeyboardUtils.hideKeyboard(activity)
        }
    }

    /**
     * Display the biometric prompt if it is possible and the notification is valid.
     * Otherwise ask the input to the user showing the keyboard.
     */
    override fun focusOnView() {
        // Prompts only when the activity is still running, notifications are enabled and the
        // notification timeout has not expired.
        if (!requireActivity().isFinishing &&
            NotificationManagerCompat.from(requireActivity()).areNotificationsEnabled() &&
            !viewModel.isNotificationTimeoutExpired()
        ) {

            if (BiometricUtils.isBiometricPromptDisplayable()) {
                // After the 1000 ms delay the fragment may no longer be shown, so visibility and
                // finishing are checked again before prompting.
                Handler().postDelayed({
                    if (isVisible && !requireActivity().isFinishing) {
                        BiometricUtils.showBiometricPrompt(requireActivity(), callback)
                    }
                }, 1000)
            } else {
                Handler().postDelayed({
                    // The non-biometric path focuses the digits instead, after the same delay.
                    if (isVisible) {
                        requireView().findViewById<PasscodeDigitsView>(R.id.pinDigits).requestFocus()

                        if (isFirstRun) {
                            KeyboardUtils.showKeyboard(requireActivity())
                            isFirstRun = false
                        }
                    }
                }, 1000)
            }
        }
    }

}
