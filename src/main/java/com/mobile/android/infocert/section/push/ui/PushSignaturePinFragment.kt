/*
 * Collects a signature PIN for a push request and passes it to the ImplicitAuthenticationViewModel
 * that is shared with the host activity. The forward button is enabled only after the digits view
 * reports a complete code that passes StringValidator.isValidSignaturePin. Tapping forward sends
 * the digits to setSignaturePinCode. Errors arriving from the view model show a dialog and send an
 * analytics event. Focus on the digits is requested after a delay through a main-thread handler,
 * whose pending callbacks are removed when the view is destroyed.
 */
package com.mobile.android.infocert.section.push.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.mobile.android.infocert.R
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
import com.mobile.android.infocert.util.widget.PasscodeDigitsView

class PushSignaturePinFragment : PushBaseFragment() {

    /**
     * activityViewModels returns the instance scoped to the host activity, so the PIN set here and
     * the errors observed belong to that shared state.
     */
    val viewModel: ImplicitAuthenticationViewModel by activityViewModels()
    /**
     * Starts true and is only ever set to false, so the keyboard is shown by at most one focus
     * pass in this fragment's lifetime.
     */
    private var isFirstRun: Boolean = true
    private val focusHandler = Handler(Looper.getMainLooper())

    companion object {

        @JvmStatic
        fun createInstance(): Fragment {
            return PushSignaturePinFragment()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Sets the inherited pinType before any view is created.
        pinType = PinCheckFragment.Pin.SIGNATURE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val rootView = inflater.inflate(R.layout.f_signature_pin, container, false)
        setupToolbar(rootView)

        return rootView
    }

    override fun onDestroyView() {
        // Removes the pending delayed focus runnable, which calls requireView and would throw if
        // it ran after the view is gone.
        focusHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun setupNavigation() {
        // Nothing to do
    }

    override fun observeViewModel() {

        // Observes the errors
        viewModel.error.observe(this, object : Observer<String> {
            override fun onChanged(error: String) {
                AlertUtils.showErrorDialog(requireActivity(), getString(R.string.attention), error, null)
                AnalyticsHelper.getInstance(requireContext()).sendEvent(EventBuilder(Event.IMPLICIT_ACTION_SIGNATURE_PIN, Type.ACTION, Error(error)))
            }
        })
    }

    override fun observeViewElement() {

        requireView().findViewById<PasscodeDigitsView>(R.id.pinDigits).setMListener(
            object :
                PasscodeDigitsView.OnPFCodeListener {

                override fun onCodeCompleted(code: String) {
                    // A full-length code that fails validation still leaves the forward button
                    // disabled.
                    val validPin = StringValidator.isValidSignaturePin(code)
                    manageViewElement(validPin)
                }

                override fun onCodeNotCompleted(code: String) {
                    // Any edit back to a partial code disables forward again, even if a valid code
                    // was entered before.
                    manageViewElement(false)
                }

                override fun onCodeInserted(code: String) {
                    manageViewElement(false)
                }

            }
        )
    }

    private fun manageViewElement(isValidOTP: Boolean) {
        requireView().findViewById<Button>(R.id.goForward).isEnabled = isValidOTP
    }

    private fun setSignaturePin() {

        // The boolean returned by setSignaturePinCode decides whether the keyboard is hidden
        // below.
        val isStartPasscode = requireView().findViewById<PasscodeDigitsView>(R.id.pinDigits).passcodeDigits.let {
            viewModel.setSignaturePinCode(
                it
            )
        }

        // When the view model returns false, the keyboard is left as it is.
        if (isStartPasscode) {
            KeyboardUtils.hideKeyboard(activity)
        }
    }

    override fun focusOnView() {

        if (!requireActivity().isFinishing) {
            // The focus and keyboard step is scheduled only when notifications are enabled for the
            // app; otherwise this method does nothing.
            if (NotificationManagerCompat.from(requireActivity()).areNotificationsEnabled()) {

                // Runs 1000 ms later on the main looper.
                focusHandler.postDelayed({

                    requireView().findViewById<PasscodeDigitsView>(R.id.pinDigits).requestFocus()

                    // Shows the keyboard only once
                    if (isFirstRun) {
                        KeyboardUtils.showKeyboard(requireActivity())
                        isFirstRun = false
                    }
                }, 1000L)
            }
        }
    }

    override fun setupListener() {

        requireView().findViewById<Button>(R.id.goForward).setOnClickListener { setSignaturePin() }
        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // PushActivity.
        requireView().findViewById<Button>(R.id.goBack).setOnClickListener { (requireActivity() as PushActivity).onCloseSectionAction(false) }
    }
}
