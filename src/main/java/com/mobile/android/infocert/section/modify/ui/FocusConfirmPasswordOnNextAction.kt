/*
 * On the keyboard's Next action, moves focus to confirmPasswordInput in the given view and reports
 * the action as handled.
 */
package com.mobile.android.infocert.section.modify.ui

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import com.google.android.material.textfield.TextInputEditText
import com.mobile.android.infocert.R

internal class FocusConfirmPasswordOnNextAction(private val view: View) : OnEditorActionListener {
    override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            view.findViewById<TextInputEditText>(R.id.confirmPasswordInput).requestFocus()
            return true
        }
        // Returning false lets the platform apply its default handling to every other action, such
        // as Done.
        return false
    }
}
