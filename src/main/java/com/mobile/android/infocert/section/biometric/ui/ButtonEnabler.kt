/*
 * Rx consumer that copies each emitted Boolean onto the enabled state of the doLogin button found
 * under the given view.
 */
package com.mobile.android.infocert.section.biometric.ui

import android.view.View
import android.widget.Button

import com.mobile.android.infocert.R

import io.reactivex.functions.Consumer

internal class ButtonEnabler(private val view: View) : Consumer<Boolean> {

    override fun accept(it: Boolean) {
        view.findViewById<Button>(R.id.doLogin).isEnabled = it
    }
}
