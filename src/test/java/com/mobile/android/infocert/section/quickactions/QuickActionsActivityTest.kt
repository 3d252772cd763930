/*
 * One Robolectric test checks where each of the four quick actions leads. It binds a device, opens
 * QuickActionsActivity through launchThrough, then clicks each action and inspects the intent it
 * started. The passcode and push actions are checked by target class, and the QR code and OTP
 * actions only by their intent action.
 */
package com.mobile.android.infocert.section.quickactions

import android.content.Intent
import android.view.View
import com.mobile.android.infocert.AppAuthenticatorAccountManager
import com.mobile.android.infocert.R
import com.mobile.android.infocert.boundDevice
import com.mobile.android.infocert.launchThrough
import com.mobile.android.infocert.section.biometric.ui.PasscodeActivity
import com.mobile.android.infocert.section.push.ui.PushActivity
import com.mobile.android.infocert.util.Constants
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AppAuthenticatorAccountManager::class])
class QuickActionsActivityTest {

    @Test
    fun theFourActionsOpenPasscodePushQrCodeAndOtp() {
        boundDevice("quick.user", "Password1", "123456")
        val quick = launchThrough(QuickActionsActivity::class.java)
        // Clicks one action and pops the intent it started. Each call consumes exactly one intent,
        // so the checks stay in step.
        fun open(id: Int): Intent {
            quick.findViewById<View>(id).performClick()
            return shadowOf(quick).nextStartedActivity
        }
        val passcode = open(R.id.quick_action_passcode)
        assertEquals(PasscodeActivity::class.java.name, passcode.component!!.className)
        // The passcode screen is also expected to be started with ACTION_MAIN.
        assertEquals(Intent.ACTION_MAIN, passcode.action)
        assertEquals(PushActivity::class.java.name, open(R.id.quick_action_push).component!!.className)
        assertEquals(Constants.SHORTCUT_QR_CODE, open(R.id.quick_action_qrcode).action)
        assertEquals(Constants.SHORTCUT_OTP, open(R.id.quick_action_totp).action)
    }
}
