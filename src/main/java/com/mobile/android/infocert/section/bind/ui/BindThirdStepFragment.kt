/*
 * Confirmation entry of the passcode, using the same f_bind_passcode layout as the first entry
 * with other titles. verifyPasscode decides whether the typed code is accepted: acceptance hides
 * the keyboard and calls startBinds(true), refusal puts the digits in error mode and shows
 * errorText. Any later edit clears that error state through the onEdit callback of drives.
 * Progress from the shared view model is shown on the host activity.
 */
package com.mobile.android.infocert.section.bind.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.mobile.android.infocert.R
import com.mobile.android.infocert.util.KeyboardUtils
import com.mobile.android.infocert.util.StringValidator
import com.mobile.android.infocert.util.showProgress
import com.mobile.android.infocert.util.widget.PasscodeDigitsView
import java.lang.ref.WeakReference

/**
 * Second entry of the unlock code: when both entries match, the binds start (the STS store is
 * created with this code); otherwise the mismatch is shown.
 */
class BindThirdStepFragment : BindInputFragment() {

    override val inputId = R.id.passcodeDigits
    /**
     * Weak reference, so the delayed runnable does not keep this fragment reachable after it is
     * gone.
     */
    override val resumeRunnable: Runnable = BindThirdStepResumeRunnable(WeakReference(this))

    companion object {
        fun createInstance() = BindThirdStepFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.f_bind_passcode, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.toolbar_title).setText(R.string.bind_confirm_passcode_title)
        view.findViewById<TextView>(R.id.subtitle).setText(R.string.bind_confirm_passcode_subtitle)
        val goForward = view.findViewById<Button>(R.id.goForward)
        val errorText = view.findViewById<View>(R.id.errorText)
        val digits = view.findViewById<PasscodeDigitsView>(R.id.passcodeDigits)
        // onEdit runs on every incomplete or changed code, so the mismatch error disappears as
        // soon as retyping starts.
        digits.drives(goForward, StringValidator::isValidPasscode) {
            digits.setErrorMode(false)
            errorText.visibility = View.GONE
        }
        goForward.setOnClickListener {
            // The button is only enabled for a complete valid code, so verifyPasscode only ever
            // sees such a code here.
            if (viewModel.verifyPasscode(digits.getPasscodeDigits())) {
                KeyboardUtils.hideKeyboard(requireActivity())
                // The keyboard is hidden before the binds start, so it is not left open over the
                // screen that shows progress.
                viewModel.startBinds(true)
            } else {
                digits.setErrorMode(true)
                errorText.visibility = View.VISIBLE
            }
        }
        // The host must be an AppCompatActivity; the cast throws otherwise.
        viewModel.inProgress.observe(viewLifecycleOwner, Observer { progress ->
            (requireActivity() as AppCompatActivity).showProgress(progress.isVisible, progress.isLongOperation)
        })
    }
}
