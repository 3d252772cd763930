/*
 * One Robolectric test of RecreateSTSActivity. It first prepares an STS store with passcode 123456
 * and one bind for the user, then stops it so the screen can open it. A wrong code must show only
 * the PIN failure toast and start nothing. The right code must start SplashActivity and leave the
 * store with no accounts.
 */
package com.mobile.android.infocert.section.recreatests

import android.app.Activity
import android.view.View
import com.mobile.android.infocert.AppAuthenticatorAccountManager
import com.mobile.android.infocert.R
import com.mobile.android.infocert.boundDevice
import com.mobile.android.infocert.section.splash.ui.SplashActivity
import com.mobile.android.infocert.util.widget.PasscodeDigitsView
import it.ixritia.mobile.sdk.AuthScheme
import it.ixritia.mobile.sdk.StsCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AppAuthenticatorAccountManager::class])
class RecreateSTSActivityTest {

    @Test
    fun rightUnlockCodeRemovesTheStsAccountsAndRestartsAtTheLauncher() {
        boundDevice("recreate.user", "Password1", "123456")
        val sts = StsCore.getInstance(Robolectric.buildActivity(Activity::class.java).get(), RecreateSTSActivity::class.java, null)
        sts.create("123456")
        // The bind is started with an empty second argument and the OTPS and NONE schemes, then
        // completed, so the store holds an account before the screen runs.
        sts.completeBind(sts.startBind("recreate.user", "", AuthScheme.OTPS, AuthScheme.NONE), null)
        // Stopped before the screen is built, so the screen opens the store itself.
        sts.stop()
        val screen = Robolectric.buildActivity(RecreateSTSActivity::class.java).setup().get()
        fun enter(code: String) {
            screen.findViewById<PasscodeDigitsView>(R.id.pinDigits).setPasscodeDigits(code)
            screen.findViewById<View>(R.id.goForward).performClick()
        }
        enter("654321")
        assertEquals(screen.getString(R.string.generate_otp_1_pin_failure), ShadowToast.getTextOfLatestToast())
        // A wrong code must not start any activity.
        assertNull(shadowOf(screen).nextStartedActivity)
        enter("123456")
        assertEquals(SplashActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // Reopening the store with the same passcode shows zero accounts, which proves the screen
        // removed them.
        sts.init("123456")
        assertEquals(0, sts.accounts.size)
    }
}
