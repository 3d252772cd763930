/*
 * First of the two passcode entries in binding. The digits are wired so the forward button is
 * enabled only for a complete code that isValidPasscode accepts, and a click stores the code in
 * BindViewModel through setPasscode. Focus and keyboard timing come from BindInputFragment through
 * inputId and the resume runnable.
 */
package com.mobile.android.infocert.section.bind.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.mobile.android.infocert.R
import com.mobile.android.infocert.util.StringValidator
import com.mobile.android.infocert.util.widget.PasscodeDigitsView
import java.lang.ref.WeakReference

/**
 * First entry of the 6-digit unlock code.
 */
class BindSecondStepFragment : BindInputFragment() {

    /**
     * The view BindInputFragment focuses; it must match the PasscodeDigitsView id in
     * f_bind_passcode.
     */
    override val inputId = R.id.passcodeDigits
    /**
     * Holds the fragment weakly, so the runnable posted with a one-second delay does not keep a
     * destroyed fragment reachable.
     */
    override val resumeRunnable: Runnable = BindSecondStepResumeRunnable(WeakReference(this))

    companion object {
        fun createInstance() = BindSecondStepFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.f_bind_passcode, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.toolbar_title).setText(R.string.bind_passcode_title)
        view.findViewById<TextView>(R.id.subtitle).setText(R.string.bind_passcode_subtitle)
        val goForward = view.findViewById<Button>(R.id.goForward)
        val digits = view.findViewById<PasscodeDigitsView>(R.id.passcodeDigits)
        digits.drives(goForward, StringValidator::isValidPasscode)
        // getPasscodeDigits is read at click time, so the stored code is whatever the digits hold
        // when the button is pressed.
        goForward.setOnClickListener { viewModel.setPasscode(digits.getPasscodeDigits()) }
    }
}
