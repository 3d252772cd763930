package com.mobile.android.infocert.section.bind.ui

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.mobile.android.infocert.section.bind.viewmodel.BindViewModel
import com.mobile.android.infocert.util.KeyboardUtils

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
