/*
 * Checks unlocking with a passcode on a device that boundDevice has already bound with passcode
 * 123456. unlock() enters through launchThrough with the OTP shortcut action, puts the passcode
 * into the PasscodeDigitsView and presses doLogin. With the right passcode a new login takes place
 * and MainActivity starts with the same shortcut action. With a wrong one a toast with the error
 * text appears, nobody is logged in and no activity starts.
 */
package com.mobile.android.infocert.section.biometric.ui

import android.view.View
import android.widget.TextView
import com.mobile.android.infocert.AppAuthenticatorAccountManager
import com.mobile.android.infocert.R
import com.mobile.android.infocert.boundDevice
import com.mobile.android.infocert.idleUntil
import com.mobile.android.infocert.launchThrough
import com.mobile.android.infocert.section.main.MainActivity
import com.mobile.android.infocert.util.AuthenticationManager
import com.mobile.android.infocert.util.Constants
import com.mobile.android.infocert.util.widget.PasscodeDigitsView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AppAuthenticatorAccountManager::class])
class PasscodeActivityTest {

    private fun unlock(passcode: String): PasscodeActivity {
        // the OTP shortcut on a bound device without a session opens the passcode
        val screen = launchThrough(PasscodeActivity::class.java, Constants.SHORTCUT_OTP)
        screen.findViewById<PasscodeDigitsView>(R.id.pinDigits).setPasscodeDigits(passcode)
        screen.findViewById<View>(R.id.doLogin).performClick()
        return screen
    }

    @Test
    fun rightPasscodeLogsInAgainAndGoesOnWithTheShortcut() {
        boundDevice("passcode.right", "Password1", "123456")
        val screen = unlock("123456")
        // Login completes asynchronously, so this waits for the started intent. The wrong-passcode
        // test asserts with no wait.
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The shortcut action must reach MainActivity unchanged so that it can continue with the
        // OTP shortcut.
        assertEquals(Constants.SHORTCUT_OTP, next.action)
        assertEquals("passcode.right", AuthenticationManager.getInstance().session.username)
    }

    @Test
    fun wrongPasscodeShowsItsErrorAndDoesNotLogIn() {
        boundDevice("passcode.wrong", "Password1", "123456")
        val screen = unlock("654321")
        assertEquals(screen.getString(R.string.passcode_wrong_error),
            ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.custom_toast_text).text.toString())
        assertFalse(AuthenticationManager.getInstance().isLogged)
        // nextStartedActivity returns null only when the screen started nothing.
        assertNull(shadowOf(screen).nextStartedActivity)
    }
}
