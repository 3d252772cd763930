package com.mobile.android.infocert.section.bind.ui

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.mobile.android.infocert.section.bind.viewmodel.BindViewModel
import com.mobile.android.infocert.util.KeyboardUtils
import com.mobile.android.infocert.util.widget.PasscodeDigitsView

/**
 * A bind step with one input: a second after the step shows, its resume runnable gives the input
 * (inputId) the focus and the keyboard; leaving the step hides the keyboard.
 */
abstract class BindInputFragment : Fragment() {

    val viewModel: BindViewModel by activityViewModels()

    protected abstract val inputId: Int
    protected abstract val resumeRunnable: Runnable
    private val handler = Handler(Looper.getMainLooper())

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
            view?.findViewById<View>(inputId)?.requestFocus()
            KeyboardUtils.showKeyboard(requireActivity())
        }
    }
}

/**
 * goForward follows the code typed here: enabled once the code is complete and [valid], disabled
 * (and [onEdit] run) while it changes; the keyboard's send key presses it.
 */
internal fun PasscodeDigitsView.drives(goForward: Button, valid: (String) -> Boolean, onEdit: () -> Unit = {}) {
    setMListener(object : PasscodeDigitsView.OnPFCodeListener {
        override fun onCodeCompleted(code: String) {
            goForward.isEnabled = valid(code)
        }

        override fun onCodeNotCompleted(code: String) {
            goForward.isEnabled = false
            onEdit()
        }

        override fun onCodeInserted(code: String) {
            onCodeNotCompleted(code)
        }
    })
    setMEditorListener(object : PasscodeDigitsView.OnEditorListener {
        override fun onCodeSend() {
            if (goForward.isEnabled) goForward.performClick()
        }
    })
}
