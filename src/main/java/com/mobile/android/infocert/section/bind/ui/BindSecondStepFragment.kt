package com.mobile.android.infocert.section.bind.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.bind.viewmodel.BindViewModel
import com.mobile.android.infocert.util.KeyboardUtils
import com.mobile.android.infocert.util.StringValidator
import com.mobile.android.infocert.util.widget.PasscodeDigitsView
import java.lang.ref.WeakReference

/**
 * First entry of the 6-digit unlock code.
 */
class BindSecondStepFragment : Fragment() {

    val viewModel: BindViewModel by activityViewModels()

    private val handler = Handler(Looper.getMainLooper())
    private val resumeRunnable = BindSecondStepResumeRunnable(WeakReference(this))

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
        digits.setMListener(object : PasscodeDigitsView.OnPFCodeListener {
            override fun onCodeCompleted(code: String) {
                goForward.isEnabled = StringValidator.isValidPasscode(code)
            }

            override fun onCodeNotCompleted(code: String) {
                goForward.isEnabled = false
            }

            override fun onCodeInserted(code: String) {
                goForward.isEnabled = false
            }
        })
        digits.setMEditorListener(object : PasscodeDigitsView.OnEditorListener {
            override fun onCodeSend() {
                if (goForward.isEnabled) goForward.performClick()
            }
        })
        goForward.setOnClickListener { viewModel.setPasscode(digits.getPasscodeDigits()) }
    }

    override fun onResume() {
        super.onResume()
        handler.postDelayed(resumeRunnable, 1000)
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(resumeRunnable)
        KeyboardUtils.hideKeyboard(requireActivity())
    }

    fun activeInput() {
        if (isVisible) {
            view?.findViewById<PasscodeDigitsView>(R.id.passcodeDigits)?.requestFocus()
            KeyboardUtils.showKeyboard(requireActivity())
        }
    }
}
