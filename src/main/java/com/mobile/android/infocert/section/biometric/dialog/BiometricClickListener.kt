/*
 * Shows the biometric prompt when a view in the dialog is clicked, and turns the outcome into
 * either an analytics error event or a positive choice reported through the dialog's listener.
 */
package com.mobile.android.infocert.section.biometric.dialog

import android.view.View

import androidx.biometric.BiometricPrompt

import com.mobile.android.infocert.util.analytics.AnalyticsHelper
import com.mobile.android.infocert.util.analytics.Error
import com.mobile.android.infocert.util.analytics.Event
import com.mobile.android.infocert.util.analytics.EventBuilder
import com.mobile.android.infocert.util.analytics.Type
import com.mobile.android.infocert.util.touchid.BiometricUtils

internal class BiometricClickListener(private val dialog: FingerprintInfoDialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The prompt is hosted by the dialog's activity. onAuthenticationFailed is not overridden,
        // so a rejected finger sends no event and no callback.
        BiometricUtils.showBiometricPrompt(dialog.requireActivity(), object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                // The event is skipped if the dialog is no longer attached when the error
                // arrives.
                dialog.context?.let {
                    AnalyticsHelper.getInstance(it).sendEvent(EventBuilder(
                            Event.BIOMETRIC_AUTHENTICATION_NONE,
                            Type.ACTION,
                            Error(errString.toString())
                    ))
                }
            }

            // Only success reaches the listener. An error never reports a selection, so the caller
            // hears nothing until a later attempt succeeds or cancel is pressed.
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                dialog.listener.onSelectionDone(true)
            }
        })
    }
}
