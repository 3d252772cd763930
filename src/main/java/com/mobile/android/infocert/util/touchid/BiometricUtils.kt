/*
 * Stores two boolean preference flags through Prefs, decides whether a biometric prompt may be
 * shown, and builds and launches an androidx BiometricPrompt hosted by either an activity or a
 * fragment. Both showBiometricPrompt variants first call isBiometricPromptDisplayable. If it
 * returns false, nothing is shown and the given callback is never invoked. The
 * "first-biometric-auth" flag picks which of two subtitles the prompt shows. Results reach the
 * supplied AuthenticationCallback through the main-thread executor.
 */
package com.mobile.android.infocert.util.touchid

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.mobile.android.infocert.App
import com.mobile.android.infocert.R
import com.mobile.android.infocert.authenticator.AccountProviderKotlin
import com.pixplicity.easyprefs.library.Prefs

object BiometricUtils {
    interface FingerprintListener {
        fun fingerprintAuthOk()
        fun fingerprintAuthKo()
    }

    fun isBiometricEnabled(): Boolean {
        // Defaults to true, so biometrics count as enabled until false is stored under "touchId".
        return Prefs.getBoolean("touchId", true)
    }

    fun setBiometricEnabled(enabled: Boolean) {
        Prefs.putBoolean("touchId", enabled)
    }
    
    fun isBiometricAuthorization(): Boolean {
        // Also defaults to true, so prompts use the authorization subtitle until this flag is set
        // to false.
        return Prefs.getBoolean("first-biometric-auth", true)
    }
    
    fun setBiometricAuthorization(enabled: Boolean) {
        Prefs.putBoolean("first-biometric-auth", enabled)
    }

    /**
     * All three must hold: an account exists, the device passes the check below, and the user flag
     * is on. App.context is used here, not the caller's context.
     */
    fun isBiometricPromptDisplayable(): Boolean {
        return (AccountProviderKotlin.getInstance(App.context).account != null
                && isBiometricAvailableOnDevice(App.context)
                && isBiometricEnabled())
    }

    fun isBiometricAvailableOnDevice(context: Context): Boolean {
        val biometricManager = BiometricManager.from(context)
        val canAuthenticate = biometricManager.canAuthenticate();
        // Besides BIOMETRIC_SUCCESS, BIOMETRIC_ERROR_HW_UNAVAILABLE (hardware present but
        // currently unavailable) also counts as available. Other codes, such as no hardware or
        // nothing enrolled, give false.
        return canAuthenticate == BiometricManager.BIOMETRIC_SUCCESS || canAuthenticate == BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE
    }

    @Deprecated("Sostituire gradualmente con la funzione che riceve direttamente il Fragment")
    fun showBiometricPrompt(
        activity: FragmentActivity,
        listener: BiometricPrompt.AuthenticationCallback
    ) {
        if (isBiometricPromptDisplayable()) {

            // The main executor makes the callback run on the UI thread.
            val executor = ContextCompat.getMainExecutor(activity)
            val biometricPrompt = BiometricPrompt(activity, executor, listener)
            val authSubTitle = if (isBiometricAuthorization()) R.string.biometric_authentication_panel_sub_title_authorization else R.string.biometric_authentication_panel_sub_title_access
            val promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(activity.getString(R.string.biometric_authentication_panel_title))
                .setSubtitle(activity.getString(authSubTitle))
                .setNegativeButtonText(activity.getString(R.string.biometric_authentication_panel_abort))
                .build()

            // Device credentials are not allowed in this PromptInfo, so the builder needs negative
            // button text, which the abort string supplies.
            biometricPrompt.authenticate(promptInfo)
        }
    }

    fun showBiometricPrompt(
        fragment: Fragment,
        listener: BiometricPrompt.AuthenticationCallback
    ) {
        if (isBiometricPromptDisplayable()) {
            // requireContext throws if the fragment is not attached, so call this only while it is
            // attached.
            val context = fragment.requireContext()
            val executor = ContextCompat.getMainExecutor(context)
            val biometricPrompt = BiometricPrompt(fragment, executor, listener)
            val authSubTitle = if (isBiometricAuthorization()) R.string.biometric_authentication_panel_sub_title_authorization else R.string.biometric_authentication_panel_sub_title_access
            val promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(context.getString(R.string.biometric_authentication_panel_title))
                .setSubtitle(context.getString(authSubTitle))
                .setNegativeButtonText(context.getString(R.string.biometric_authentication_panel_abort))
                .build()

            biometricPrompt.authenticate(promptInfo)
        }
    }
}
