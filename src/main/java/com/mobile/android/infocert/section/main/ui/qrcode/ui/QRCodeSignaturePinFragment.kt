/*
 * Collects the signature PIN for the QR code flow and hands it to the shared view model. The
 * forward button is enabled only while the entered digits form a valid signature PIN, and pressing
 * it, or the keyboard's send action, submits them. setPinType in onCreate marks the PIN as a
 * signature PIN. Error strings from the view model are shown in a dialog and logged to analytics.
 * The hook methods reach into the view with `!!`, so they must run only while the fragment's view
 * exists.
 */
package com.mobile.android.infocert.section.main.ui.qrcode.ui

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.main.ui.base.PinCheckFragment
import com.mobile.android.infocert.util.AlertUtils
import com.mobile.android.infocert.util.KeyboardUtils
import com.mobile.android.infocert.util.StringValidator
import com.mobile.android.infocert.util.analytics.AnalyticsHelper
import com.mobile.android.infocert.util.analytics.Error
import com.mobile.android.infocert.util.analytics.Event
import com.mobile.android.infocert.util.analytics.EventBuilder
import com.mobile.android.infocert.util.analytics.Type
import com.mobile.android.infocert.util.widget.PasscodeDigitsView

class QRCodeSignaturePinFragment : QRCodeBaseFragment() {

    /**
     * Limits the automatic keyboard to the first focus request; later calls only move focus to the
     * digits.
     */
    private var isFirstRun = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setPinType(PinCheckFragment.Pin.SIGNATURE)

        AnalyticsHelper.getInstance(requireContext()).sendEvent(EventBuilder(Event.QRCODE_SET_SIGNATURE_PIN, Type.ENTER))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.f_signature_pin, container, false)

        setupToolbar(root)

        return root
    }

    override fun observeViewModel() {
        viewModel.getError().observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(message: String) {
                AlertUtils.showErrorDialog(activity, getString(R.string.attention), message, null)
                AnalyticsHelper.getInstance(requireContext()).sendEvent(EventBuilder(Event.QRCODE_SET_SIGNATURE_PIN, Type.ACTION, Error(message)))
            }
        })
    }

    override fun focusOnView() {
        // Runs after one second, so run() first checks that the fragment is still attached and
        // still has its view.
        Handler().postDelayed(object : Runnable {
            override fun run() {

                if (!isAdded || view == null) return
                val activity = requireActivity()
                //questa parte serve per evitare di mostrare la tastiera se l'activity sta per essere eliminata
                if (!activity.isFinishing) {
                    // Focus and keyboard are applied only when notifications are enabled for the
                    // app; otherwise the delayed task does nothing.
                    if (NotificationManagerCompat.from(requireActivity()).areNotificationsEnabled()) {
                        view!!.findViewById<PasscodeDigitsView>(R.id.pinDigits).requestFocus()
                        if (isFirstRun) {
                            KeyboardUtils.showKeyboard(requireActivity())
                            isFirstRun = false
                        }
                    }
                }
            }
        }, 1000)

    }

    override fun observeViewElement() {
        // Any partial entry or single digit disables forward; only a completed code that passes
        // isValidSignaturePin enables it.
        view!!.findViewById<PasscodeDigitsView>(R.id.pinDigits).setMListener(object : PasscodeDigitsView.OnPFCodeListener {
            override fun onCodeCompleted(pin: String) {

                manageViewElement(StringValidator.isValidSignaturePin(pin))
            }

            override fun onCodeNotCompleted(pin: String) {
                manageViewElement(false)

            }

            override fun onCodeInserted(insertedNumber: String) {
                manageViewElement(false)
            }
        })

        view!!.findViewById<PasscodeDigitsView>(R.id.pinDigits).setMEditorListener(object: PasscodeDigitsView.OnEditorListener {
            // The keyboard send action clicks forward only while it is enabled, so an invalid PIN
            // cannot be submitted from the keyboard either.
            override fun onCodeSend() {
                val enableForward = view!!.findViewById<Button>(
                    R.id.goForward
                ).isEnabled

                if(enableForward) {
                    view!!.findViewById<Button>(
                        R.id.goForward
                    ).performClick()
                }
            }

        })
    }

    override fun setupListener() {
        view!!.findViewById<Button>(R.id.goForward).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setSignaturePin()
            }
        })

        view!!.findViewById<Button>(R.id.goBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Back navigates to the navigation_qr_code destination instead of popping the back
                // stack.
                findNavController().navigate(R.id.navigation_qr_code)
            }

        })
    }

    private fun manageViewElement(isValidOTP: Boolean) {
        val nextButton = view!!.findViewById<Button>(
            R.id.goForward
        )

        nextButton.isEnabled = isValidOTP
    }

    /**
     * The keyboard is hidden only when the view model accepts the digits; on failure it stays open
     * so the user can correct the PIN.
     */
    private fun setSignaturePin() {
        val successful = viewModel.setSignaturePinCode(
            view!!.findViewById<PasscodeDigitsView>(R.id.pinDigits).passcodeDigits
        )
        if(successful) {
            KeyboardUtils.hideKeyboard(activity)
        }
    }
}
