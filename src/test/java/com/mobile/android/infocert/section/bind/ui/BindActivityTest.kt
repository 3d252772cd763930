/*
 * Runs the device-binding flow of BindActivity end to end under Robolectric against the local
 * gateway. Each test logs in on LoginActivity and starts BindActivity with the intent login
 * produced. It then fills each fragment step, found by its tag, and presses goForward. The gateway
 * prints each SMS it sends to standard output, so setUp tees System.out into printed, and sms()
 * parses that buffer for codes; tearDown puts the stream back. Replies arrive off the main thread,
 * so waitFor alternates idling the main looper with real sleeps. bind keeps the controller of the
 * last BindActivity so a test can recreate it.
 */
package com.mobile.android.infocert.section.bind.ui

import android.app.Activity
import android.app.NotificationManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.mobile.android.infocert.App
import com.mobile.android.infocert.AppAuthenticatorAccountManager
import com.mobile.android.infocert.LocalGateway
import com.mobile.android.infocert.R
import com.mobile.android.infocert.authenticator.AccountProviderKotlin
import com.mobile.android.infocert.idleUntil
import com.mobile.android.infocert.launchThrough
import com.mobile.android.infocert.network.NetworkManager
import com.mobile.android.infocert.section.login.ui.LoginActivity
import com.mobile.android.infocert.section.main.MainActivity
import com.mobile.android.infocert.util.Constants
import com.mobile.android.infocert.util.CommonUtil
import com.mobile.android.infocert.util.touchid.BiometricUtils
import com.pixplicity.easyprefs.library.Prefs
import it.ixritia.mobile.sdk.StsCore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog
import stubs.keystore.AndroidKeyStore
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.io.PrintStream
import java.security.Security
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AppAuthenticatorAccountManager::class])
class BindActivityTest {

    private val server = LocalGateway.server
    private val api get() = NetworkManager.getInstance().ingaService.api
    /**
     * This is read when the test instance is created, before setUp replaces System.out, so it
     * still points to the real stream for the tee and for tearDown.
     */
    private val stdout = System.out
    /**
     * Every read and write of this buffer locks on it, because bytes can be printed from other
     * threads while sms() reads it.
     */
    private val printed = ByteArrayOutputStream()
    private lateinit var bind: ActivityController<BindActivity>

    @Before
    fun setUp() {
        server.url()
        Prefs.putBoolean(Constants.PREF_FIRST_ACCESS, true)
        // The provider is added only when no provider of that name is installed yet.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStore())
        // the gateway stand-in prints the SMS it sends
        System.setOut(PrintStream(object : OutputStream() {
            override fun write(b: Int) {
                stdout.write(b)
                synchronized(printed) { printed.write(b) }
            }
        }, true))
    }

    @After
    fun tearDown() {
        System.setOut(stdout)
    }

    /** Logs in from the login screen; the program goes on to BindActivity with the intent it gets. */
    private fun loginAndStartBind(user: String): BindActivity {
        server.addUser(user, "Password1", false)
        val login = launchThrough(LoginActivity::class.java)
        login.findViewById<EditText>(R.id.username).setText(user)
        login.findViewById<EditText>(R.id.password).setText("Password1")
        login.findViewById<View>(R.id.doLogin).performClick()
        // peekNextStartedActivity leaves the intent in the queue, so nextStartedActivity on the
        // next line still returns it.
        idleUntil { shadowOf(login).peekNextStartedActivity() != null }
        // The activity is built from that exact intent so any extras login added arrive as they
        // were. The controller is kept in bind for a later recreate().
        bind = Robolectric.buildActivity(BindActivity::class.java, shadowOf(login).nextStartedActivity).setup()
        return bind.get()
    }

    /**
     * Reads the SDK core's device id using a throwaway Activity. The tests pass this id to
     * api.authenticators.
     */
    private fun deviceId() = StsCore.getInstance(Robolectric.buildActivity(Activity::class.java).get(), BindActivity::class.java, null).deviceId()

    private fun waitFor(what: String, condition: () -> Boolean) {
        // Each of up to 400 rounds moves the looper clock on 50 ms and then sleeps 50 ms of real
        // time, so the wait gives up after about 20 s of real time.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** The n-th SMS the gateway sent: (phone, code). */
    private fun sms(n: Int): Pair<String, String> {
        // The lambda reads the buffer again on every call. For a printed line such as SMS to
        // +393471234567 (SMSP): 123456 it yields the groups +393471234567 and 123456.
        val sent = { Regex("SMS to (\\S+) \\(SMSP\\): (\\d+)").findAll(synchronized(printed) { printed.toString() }).toList() }
        // n counts from 1, so sms(2) blocks until a second SMS has been printed, which is how the
        // tests detect that a new code was sent.
        waitFor("SMS $n") { sent().size >= n }
        return sent()[n - 1].groupValues.let { it[1] to it[2] }
    }

    private fun BindActivity.step(tag: String): View {
        // The step is ready only once its fragment exists and has a view. Before that,
        // findFragmentByTag may return null or a fragment without a view.
        waitFor(tag) { supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return supportFragmentManager.findFragmentByTag(tag)!!.requireView()
    }

    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * Every step uses the same goForward button id, looked up inside the given step's view.
     */
    private fun View.press() = findViewById<View>(R.id.goForward).performClick()

    /**
     * The path with no errors, from login to the result step, using alias Work and passcode
     * 123456. It returns the activity once the result step is shown.
     */
    private fun bindAll(user: String): BindActivity {
        val activity = loginAndStartBind(user)
        val code = sms(1).second
        activity.step("verify-otp").apply { type(R.id.otpDigits, code); press() }
        activity.step("alias-tag").apply { type(R.id.aliasInput, "Work"); press() }
        activity.step("insert-passcode").apply { type(R.id.passcodeDigits, "123456"); press() }
        activity.step("confirm-passcode").apply { type(R.id.passcodeDigits, "123456"); press() }
        activity.step("result")
        return activity
    }

    @Test
    fun bindFromLoginToResultThenBiometricOptInAndMain() {
        val activity = loginAndStartBind("bind.user")
        val code = sms(1).second
        activity.step("verify-otp").apply { type(R.id.otpDigits, code); press() }
        activity.step("alias-tag").apply { type(R.id.aliasInput, "Work"); press() }
        activity.step("insert-passcode").apply { type(R.id.passcodeDigits, "123456"); press() }
        val confirm = activity.step("confirm-passcode")
        // A confirmation that differs from the 123456 entered before must show errorText. The same
        // step is then filled again with the matching passcode.
        confirm.apply { type(R.id.passcodeDigits, "654321"); press() }
        assertEquals(View.VISIBLE, confirm.findViewById<View>(R.id.errorText).visibility)
        confirm.apply { type(R.id.passcodeDigits, "123456"); press() }

        val result = activity.step("result")
        assertEquals(activity.getString(R.string.set_pin_success_title), result.findViewById<TextView>(R.id.resulttext).text)
        assertTrue(CommonUtil.isDeviceBinded())
        assertEquals("Work", AccountProviderKotlin.getInstance(App.context).getAlias())
        val identity = AccountProviderKotlin.getInstance(App.context).getIdentiyId()!!
        // Binding with notifications on, as Robolectric reports them by default, leaves nothing to
        // activate. Compare the push test, where it stays true.
        assertFalse(api.authenticators(identity, deviceId()).blockingFirst().authToActivate)

        result.findViewById<View>(R.id.close).performClick()
        // the biometric offer, accepted with a recognised finger; then the task starts again from the login resolver
        activity.step("fingerprintPermission").findViewById<View>(R.id.activateBiometric).performClick()
        // The looper is idled before the prompt is answered so the prompt has been shown, and
        // again after so the success callback runs.
        shadowOf(Looper.getMainLooper()).idle()
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(BiometricUtils.isBiometricEnabled() && !BiometricUtils.isBiometricAuthorization())
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun biometricOfferRecreatedByTheSystemClosesAndTheResultOffersItAgain() {
        bindAll("bind.recreated").step("result").findViewById<View>(R.id.close).performClick()
        // Waits until the biometric offer is on screen before the activity is recreated.
        bind.get().step("fingerprintPermission")
        // recreate() destroys and rebuilds the activity as the system would. The offer must be
        // gone afterwards, and the result step must be there to offer it again.
        val activity = bind.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("fingerprintPermission"))
        activity.step("result").findViewById<View>(R.id.close).performClick()
        // Choosing notNow leaves biometrics off but still moves on to MainActivity.
        activity.step("fingerprintPermission").findViewById<View>(R.id.notNow).performClick()
        assertTrue(!BiometricUtils.isBiometricEnabled() && !BiometricUtils.isBiometricAuthorization())
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun wrongSmsCodeShowsTheErrorAndRetrySendsAnotherCode() {
        val activity = loginAndStartBind("wrong.code.user")
        val code = sms(1).second
        // The wrong code is picked so it always differs from the real one: 00000000 unless that
        // was the code sent, otherwise 11111111.
        activity.step("verify-otp").apply { type(R.id.otpDigits, if (code == "00000000") "11111111" else "00000000"); press() }
        // Takes the most recent shown AlertDialog that is still showing, so dialogs from earlier
        // steps are ignored.
        val alert = { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing } }
        waitFor("error dialog") { alert() != null }
        val dialog = alert()!!
        assertEquals(activity.getString(R.string.confirm_identity_authorize_failure), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Confirming the error must send a second SMS and leave the code field empty.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        sms(2)
        assertEquals("", activity.step("verify-otp").findViewById<EditText>(R.id.otpDigits).text.toString())
    }

    @Test
    fun changePhoneUpdatesTheNumberAndVerifiesAgain() {
        val activity = loginAndStartBind("new.phone.user")
        sms(1)
        val first = activity.step("verify-otp")
        // The change-phone link is pressed only after the fragment's firstRun flag has turned
        // false, which the wait names as the code input being ready.
        waitFor("code input") { !(activity.supportFragmentManager.findFragmentByTag("verify-otp") as BindFirstStepFragment).firstRun }
        first.findViewById<View>(R.id.changePhone).performClick()
        activity.step("change-phone").apply { type(R.id.phoneInput, "3471234567"); press() }
        // The number typed as 3471234567 comes back as +393471234567, both as the SMS recipient
        // and as the gateway account's secMobilePhone.
        val (phone, code) = sms(2)
        assertEquals("+393471234567", phone)
        assertEquals("+393471234567", api.account("new.phone.user").blockingFirst().personalData.secMobilePhone)
        activity.step("verify-otp").apply { type(R.id.otpDigits, code); press() }
        activity.step("alias-tag")
    }

    @Test
    fun mainRebindsPushOnceNotificationsAreBackOn() {
        val notifications = shadowOf(App.context.getSystemService(NotificationManager::class.java))
        // Notifications are turned off before binding so the authenticator is left needing
        // activation.
        notifications.setNotificationsEnabled(false)
        bindAll("push.later.user")
        val identity = AccountProviderKotlin.getInstance(App.context).getIdentiyId()!!
        assertTrue(api.authenticators(identity, deviceId()).blockingFirst().authToActivate)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        notifications.setNotificationsEnabled(true)
        // The pause and resume let MainActivity check notifications again now that they are on.
        // The test then waits for the SET_PUSH_NOTIFICATION_STATE pref before checking the
        // gateway.
        main.pause().resume()
        waitFor("re-bind") { Prefs.getBoolean("SET_PUSH_NOTIFICATION_STATE", false) }
        assertFalse(api.authenticators(identity, deviceId()).blockingFirst().authToActivate)
    }
}
