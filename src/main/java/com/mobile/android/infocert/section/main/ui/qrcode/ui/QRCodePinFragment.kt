/*
 * Device-PIN entry screen for QR code authentication: the user types into a PasscodeDigitsView,
 * Forward is enabled only for a valid complete passcode, and tapping it passes the PIN to the
 * shared view model's checkPIN. Wrong-PIN and error emissions return through observeViewModel as a
 * toast with error mode, or an error dialog with an analytics event. When a biometric prompt can
 * be shown, focusOnView opens it after a delay, and a successful biometric fills the digits with
 * the stored passcode and runs the same checkPin path. Otherwise the digits get focus and, only
 * the first time, the keyboard.
 */
package com.mobile.android.infocert.section.main.ui.qrcode.ui

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import androidx.biometric.BiometricPrompt
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Observer

import com.mobile.android.infocert.R
import com.mobile.android.infocert.authenticator.AccountProviderKotlin
import com.mobile.android.infocert.section.main.ui.base.PinCheckFragment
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

class QRCodePinFragment : QRCodeBaseFragment() {
    /**
     * Cleared once focusOnView first shows the keyboard, so later calls only move focus.
     */
    private var isFirstRun = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setPinType(PinCheckFragment.Pin.DEVICE)

        // Runs on every onCreate, so a recreated fragment sends another ENTER event.
        requireContext().let { context ->
            AnalyticsHelper
                    .getInstance(context)
                    .sendEvent(
                                EventBuilder(
                                        Event.QRCODE_SET_PIN,
                                        Type.ENTER
                )
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.f_device_pin, container, false)
        setupToolbar(view)
        return view
    }

    override fun observeViewModel() {
        // Every emission is treated as a wrong PIN, whatever its value.
        viewModel.checkPinObservable.observe(viewLifecycleOwner, Observer {
            // wrong pin
            showError()
            requireView().findViewById<PasscodeDigitsView>(R.id.pinDigits).setErrorMode(true)
        })
        viewModel.error.observe(viewLifecycleOwner, Observer {
            // The emitted text is shown in the dialog and sent as the analytics Error.
            AlertUtils.showErrorDialog(activity, getString(R.string.attention), it, null)

            requireContext().let { context ->
                AnalyticsHelper
                        .getInstance(context)
                        .sendEvent(
                                    EventBuilder(
                                            Event.QRCODE_SET_PIN,
                                            Type.ACTION,
                                            Error(it)
                        )
                )
            }
        })
    }

    override fun observeViewElement() {
        // A completed code enables Forward only if isValidPasscode accepts it; an incomplete code
        // or a new digit always disables it.
        requireView().findViewById<PasscodeDigitsView>(R.id.pinDigits).setMListener(object : PasscodeDigitsView.OnPFCodeListener {
            override fun onCodeCompleted(code: String) {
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
                // The keyboard send action clicks Forward only when it is enabled, so an
                // incomplete or invalid code never reaches checkPin this way.
                if (requireView().findViewById<Button>(R.id.goForward).isEnabled)
                    requireView().findViewById<Button>(R.id.goForward).performClick()
            }
        })
    }

    override fun setupListener() {
        requireView().findViewById<Button>(R.id.goForward).setOnClickListener { checkPin() }
    }

    private fun manageViewElement(isValidPasscode: Boolean) {
        requireView().findViewById<Button>(R.id.goForward).also {
            it.isEnabled = isValidPasscode

            // A valid code hides the keyboard; an invalid one clears error mode, so typing after a
            // wrong PIN removes the error state.
            if (isValidPasscode) {
                KeyboardUtils.hideKeyboard(requireActivity())
            } else {
                requireView().findViewById<PasscodeDigitsView>(R.id.pinDigits).setErrorMode(isValidPasscode)
            }
        }
    }

    private fun showError() {
        Toast.makeText(context, getString(R.string.generate_otp_1_pin_failure), Toast.LENGTH_SHORT).show()
    }

    private fun checkPin() {
        val pin = requireView().findViewById<PasscodeDigitsView>(R.id.pinDigits).getPasscodeDigits()
        // The keyboard is hidden only when checkPIN returns true; wrong-PIN feedback arrives
        // separately through checkPinObservable.
        if (viewModel.checkPIN(pin)) {
            KeyboardUtils.hideKeyboard(activity!!)
        }
    }

    private val callback = object : BiometricPrompt.AuthenticationCallback() {
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            Log.d(TAG, "BiometricPrompt onAuthenticationError with errorCode $errorCode and description $errString")
            // Lockout, permanent lockout and the negative button send the user back to the PIN
            // digits; other errors leave the screen as it is, yet all of them send the analytics
            // event below.
            when (errorCode) {
                BiometricPrompt.ERROR_LOCKOUT,
                BiometricPrompt.ERROR_LOCKOUT_PERMANENT,
                BiometricPrompt.ERROR_NEGATIVE_BUTTON -> activeInputField(requireView().findViewById(R.id.pinDigits))
                else -> {}
            }

            AnalyticsHelper
                    .getInstance(requireContext())
                    .sendEvent(
                                EventBuilder(
                                        Event.BIOMETRIC_AUTHENTICATION_NONE,
                                        Type.ACTION,
                                        Error(errString.toString())
                    )
            )
        }


        override fun onAuthenticationFailed() {
            Log.d(TAG, "BiometricPrompt onAuthenticationFailed")
            super.onAuthenticationFailed()
            // Runs for each rejected biometric, activating the PIN field every time.
            activeInputField(requireView().findViewById(R.id.pinDigits))
        }


        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            Log.d(TAG, "BiometricPrompt onAuthenticationSucceeded with $result")

            val accountProvider = AccountProviderKotlin.getInstance(requireContext())
            // If no passcode is stored nothing happens and manual entry stays; when one is,
            // checkPin runs directly, without the isValidPasscode check that gates Forward.
            accountProvider.passcode?.let {
                requireView().findViewById<PasscodeDigitsView>(R.id.pinDigits).setPasscodeDigits(it)
                checkPin()
            }
        }
    }

    override fun focusOnView() {
        // Nothing is shown when the activity is finishing or notifications are disabled for the
        // app; both the biometric and keyboard paths depend on this.
        if (!requireActivity().isFinishing && NotificationManagerCompat.from(requireActivity()).areNotificationsEnabled()) {
            if (BiometricUtils.isBiometricPromptDisplayable()) {
                Handler().postDelayed(
                        {
                            // Checked after the 1000 ms delay because by then the fragment may be
                            // hidden or removed, and isVisible is false when it is not added.
                            if (isVisible) {
                                BiometricUtils.showBiometricPrompt(requireActivity(), callback)
                            }
                        },
                        1000)
            } else {
                Handler().postDelayed(
                        {
                            if (isVisible) {
                                requireView().findViewById<PasscodeDigitsView>(R.id.pinDigits).requestFocus()

                                // The keyboard opens only on the first focus after creation; later
                                // calls just request focus.
                                if (isFirstRun) {
                                    KeyboardUtils.showKeyboard(requireActivity())
                                    isFirstRun = false
                                }
                            }
                        },
                        1000)
            }
        }
    }

    companion object {
        private const val TAG = "QRCodePinF"
    }
}
