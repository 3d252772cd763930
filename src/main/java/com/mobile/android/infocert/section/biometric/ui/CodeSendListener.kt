/*
 * When the passcode widget signals a send, clicks the doLogin button in code, but only if it is
 * enabled, so the keyboard action follows the same rule as a tap.
 */
package com.mobile.android.infocert.section.biometric.ui

import android.view.View
import android.widget.Button

import com.mobile.android.infocert.R
import com.mobile.android.infocert.util.widget.PasscodeDigitsView

internal class CodeSendListener(private val view: View) : PasscodeDigitsView.OnEditorListener {

    override fun onCodeSend() {
        if (view.findViewById<Button>(R.id.doLogin).isEnabled) {
            view.findViewById<Button>(R.id.doLogin).performClick()
        }
    }
}
