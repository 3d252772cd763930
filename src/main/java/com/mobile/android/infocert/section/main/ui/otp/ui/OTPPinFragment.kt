/*
 * Runs the PIN-entry screen that must be passed before an OTP is generated, using an OTPViewModel
 * shared at activity scope. Typed digits enable the forward button only once the code is complete
 * and passes StringValidator. The button, or the keyboard's send action, hands the digits to the
 * view model's checkPIN. The view model answers through three streams: a pin-check result that
 * drives a toast and error styling, a navigation value where 1 opens the OTP viewer, and a
 * timeout, started from focusOnView, that offers a biometric prompt or falls back to manual entry.
 */
package com.mobile.android.infocert.section.main.ui.otp.ui

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import com.mobile.android.infocert.App
import com.mobile.android.infocert.R
import com.mobile.android.infocert.authenticator.AccountProviderKotlin
import com.mobile.android.infocert.section.main.MainActivity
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

import it.ixritia.mobile.sdk.STS
import it.ixritia.mobile.sdk.StsCore

class OTPPinFragment : PinCheckFragment() {

    companion object {
        private const val TAG = "OTPPinF"
    }

    /**
     * activityViewModels scopes this view model to the host activity, so its state is shared with
     * other fragments of that activity.
     */
    val viewModel: OTPViewModel by activityViewModels()

    /**
     * Assigned only in setupViewModel, so any read before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sts: STS

    override fun setupViewModel(savedInstanceState: Bundle?) {
        // The instance is built from the host activity and the saved state, then passed to the
        // view model so later checks can use it.
        sts = StsCore.getInstance(requireActivity(), MainActivity::class.java, savedInstanceState)
        viewModel.setStsCore(sts)
    }

    override fun setupNavigation() {
        // Observes with the fragment itself as owner, not viewLifecycleOwner, and acts only on the
        // value 1; every other value is ignored.
        viewModel.getNavigation().observe(this, Observer {
            if (it == 1) {
                KeyboardUtils.hideKeyboard(requireActivity())
                findNavController()
                    .navigate(R.id.action_navigation_otp_to_otp)
                // The OTP-viewer analytics event is sent right after the navigation call.
                AnalyticsHelper.getInstance(requireContext()).sendEvent(EventBuilder(Event.OTP_VIEWER, Type.ENTER))
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs once per fragment creation, so a recreated fragment sends the generate-OTP event
        // again.
        AnalyticsHelper.getInstance(requireContext()).sendEvent(EventBuilder(Event.GENERATE_OTP, Type.ENTER))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =  inflater.inflate(R.layout.f_device_pin, container, false)
        setPinType(Pin.DEVICE)
        setupToolbar(view)
        view.findViewById<TextView>(R.id.subtitle).apply {
            text = view.resources.getString(R.string.generate_otp_1_subtitle)
        }
        return view
    }

    override fun setupToolbar(view: View) {
        val myToolbar =  view.findViewById<Toolbar>(R.id.toolbar)
        val toolbarTitle = view.findViewById<TextView>(R.id.toolbar_title)
        toolbarTitle.text = getString(R.string.tab_otp)
        (requireActivity() as MainActivity).setSupportActionBar(myToolbar)

    }

    override fun observeViewModel() {
        // Every emission shows the failure toast, then sets error mode to the opposite of the
        // emitted value: false turns error mode on, true turns it off.
        viewModel.getCheckPinObservable().observe(viewLifecycleOwner, Observer<Boolean> {
            view?.findViewById<PasscodeDigitsView?>(R.id.pinDigits)?.apply {
                showError()
                this.setErrorMode(!it)
            }
        })

        viewModel.timeout.observe(viewLifecycleOwner, Observer<Void?> {
            // The timer's timeout chooses the input path: the biometric prompt when it can be
            // shown, otherwise the digit field is activated for typing.
            if (BiometricUtils.isBiometricPromptDisplayable()) {
                BiometricUtils.showBiometricPrompt(this, callback)
            } else {
                activeInputField(view?.findViewById<PasscodeDigitsView?>(R.id.pinDigits))
            }
        })
    }


    /**
     * Created when the fragment is constructed, so it already exists when the timeout observer
     * passes it to the prompt.
     */
    private val callback = object : BiometricPrompt.AuthenticationCallback() {

        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            Log.d(TAG, "BiometricPrompt onAuthenticationError with errorCode $errorCode and description $errString")
            // Only lockout, permanent lockout and the negative button fall back to manual entry;
            // other errors leave the field as it is.
            if (errorCode == BiometricPrompt.ERROR_LOCKOUT ||
                errorCode == BiometricPrompt.ERROR_LOCKOUT_PERMANENT ||
                errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
                view?.findViewById<PasscodeDigitsView?>(R.id.pinDigits)?.apply {
                    activeInputField(this)
                }
            }
            // Each authentication error is reported to analytics with its description, whichever
            // branch was taken above.
            AnalyticsHelper.getInstance(App.context).sendEvent(EventBuilder(Event.BIOMETRIC_AUTHENTICATION_NONE, Type.ACTION,
                Error(errString.toString())
            ))
        }

        override fun onAuthenticationFailed() {
            Log.d(TAG, "BiometricPrompt onAuthenticationFailed")
            super.onAuthenticationFailed()
            // Each rejected biometric attempt activates the digit field so the user can type
            // instead.
            view?.findViewById<PasscodeDigitsView?>(R.id.pinDigits)?.apply {
                activeInputField(this)
            }
        }

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            Log.d(TAG, "BiometricPrompt onAuthenticationSucceeded with $result")
            // The stored passcode replaces typing: it fills the digits and runs the same checkPin
            // path as the button. If none is stored, nothing happens.
            val passcode = AccountProviderKotlin.getInstance(App.context).getPasscode()
            passcode?.let { code ->
                view?.findViewById<PasscodeDigitsView?>(R.id.pinDigits)?.apply {
                    this.setPasscodeDigits(code)
                    checkPin()
                }
            }
        }
    }




    override fun observeViewElement() {
        view?.findViewById<PasscodeDigitsView?>(R.id.pinDigits)?.apply {
            this.setMListener(object :
                PasscodeDigitsView.OnPFCodeListener {
                override fun onCodeCompleted(code: String) {
                    // A completed code enables the button only when the validator accepts it;
                    // partial or edited codes always disable it.
                    manageViewElement(StringValidator.isValidPasscode(code))
                }

                override fun onCodeNotCompleted(code: String) {
                    manageViewElement(false)
                }

                override fun onCodeInserted(code: String) {
                    manageViewElement(false)
                }

            })
            this.setMEditorListener(object :
                PasscodeDigitsView.OnEditorListener {
                override fun onCodeSend() {
                    // Clicking only when the button is enabled means the keyboard's send action
                    // cannot skip the validation gate set by manageViewElement.
                    if (view?.findViewById<Button?>(R.id.goForward)?.isEnabled == true) {
                        view
                            ?.findViewById<Button?>(R.id.goForward)?.performClick()
                    }
                }

            })
        }
    }

    override fun setupListener() {
        view?.findViewById<Button?>(R.id.goForward)?.apply {
            this.setOnClickListener {
                checkPin()
            }
        }
    }

    override fun focusOnView() {
        // Starting the timer here leads to the timeout emission observed in observeViewModel.
        viewModel.startTimer()
    }

    /**
     * For example, a valid code enables the button and hides the keyboard; an invalid one disables
     * the button and calls setErrorMode(false) on the digits.
     */
    private fun manageViewElement(isValidOTP: Boolean) {
        view?.findViewById<Button?>(R.id.goForward)?.apply {
            isEnabled = isValidOTP
        }
        if (isValidOTP) {
            KeyboardUtils.hideKeyboard(requireActivity())
        } else {
            view?.findViewById<PasscodeDigitsView?>(R.id.pinDigits)?.apply {
                setErrorMode(isValidOTP)
            }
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
        view?.findViewById<PasscodeDigitsView?>(R.id.pinDigits)?.apply {
            // A true result from checkPIN hides the keyboard; on false it stays open so the user
            // can retry.
            if (viewModel.checkPIN(this.getPasscodeDigits()))
                KeyboardUtils.hideKeyboard(activity)
        }
    }
}
