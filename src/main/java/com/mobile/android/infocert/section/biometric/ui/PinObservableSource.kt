/*
 * Turns the passcode digit widget's callbacks into an Rx stream of validity flags. Every
 * completed, incomplete or inserted code is passed through StringValidator.isValidPasscode, and
 * the result is emitted.
 */
package com.mobile.android.infocert.section.biometric.ui

import android.view.View

import com.mobile.android.infocert.R
import com.mobile.android.infocert.util.StringValidator
import com.mobile.android.infocert.util.widget.PasscodeDigitsView

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class PinObservableSource(private val view: View) : ObservableOnSubscribe<Boolean> {

    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        view.findViewById<PasscodeDigitsView>(R.id.pinDigits)
                .setMListener(object : PasscodeDigitsView.OnPFCodeListener {
                    override fun onCodeCompleted(code: String) {
                        emitter.onNext(StringValidator.isValidPasscode(code))
                    }

                    override fun onCodeNotCompleted(code: String) {
                        // An incomplete code first clears the widget's error mode and is then
                        // validated like any other code, so partial input emits a flag too.
                        view.findViewById<PasscodeDigitsView>(R.id.pinDigits).setErrorMode(false)
                        onCodeCompleted(code)
                    }

                    override fun onCodeInserted(code: String) {
                        onCodeCompleted(code)
                    }
                })
    }
}
