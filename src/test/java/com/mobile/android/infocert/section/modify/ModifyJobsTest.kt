/*
 * Robolectric tests for the screens that change account data (password, signature PIN, passcode
 * and alias), for the language choice, and for the dialogs shown when the session ends. Each test
 * logs in with login and opens screens through open, which records every controller so
 * closeScreens can destroy them after the test. startedBy runs the program's own launch code from
 * a screen and returns the intent it started. That intent is then opened on the real target, so
 * the tests cover the extras callers pass. type, forward and digits drive input, result reads the
 * text of the fragment tagged "result", and waitFor polls in real time.
 */
package com.mobile.android.infocert.section.modify

import com.mobile.android.infocert.loginAsTheApp
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.mobile.android.infocert.App
import com.mobile.android.infocert.AppAuthenticatorAccountManager
import com.mobile.android.infocert.LocalGateway
import com.mobile.android.infocert.R
import com.mobile.android.infocert.authenticator.AccountProviderKotlin
import com.mobile.android.infocert.network.NetworkManager
import com.mobile.android.infocert.section.modify.ui.ModifyActivity
import com.mobile.android.infocert.section.modify.ui.alias.ChangeAliasActivity
import com.mobile.android.infocert.section.settings.ui.SettingsActivity
import com.mobile.android.infocert.util.AuthenticationManager
import com.mobile.android.infocert.util.NavUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.mobile.android.infocert.util.AuthenticationManager.DeleteAccountReason
import it.ixritia.mobile.sdk.StsCore

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AppAuthenticatorAccountManager::class])
class ModifyJobsTest {

    private val server = LocalGateway.server
    private val api get() = NetworkManager.getInstance().ingaService.api

    /** The login chain as LoginViewModel leaves it: session, stored account, token, identity. */
    private fun login(user: String, expired: Boolean = false) {
        server.addUser(user, "Password1", expired)
        loginAsTheApp(user)
        val provider = AccountProviderKotlin.getInstance(App.context)
        provider.setIdentityId("ID" + Math.abs(user.hashCode()))
        provider.setPasscode("135790")
    }

    /**
     * Holds every controller open created, in creation order, until closeScreens runs.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    /** Screens left open would go on observing the app-wide session in the next tests. */
    @After
    fun closeScreens() = opened.forEach { it.pause().stop().destroy() }

    /**
     * setup() brings the activity to resumed before it is returned, so its views can be used at
     * once.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { opened.add(it) }.setup().get()

    /** The intent the program starts, as NavUtil (or another caller) builds it from [from]. */
    private fun <A : Activity> startedBy(from: A, launch: (A) -> Unit): Intent {
        // launch runs against the real activity, and nextStartedActivity then removes and returns
        // the oldest intent that activity started and that is not yet consumed.
        launch(from)
        return shadowOf(from).nextStartedActivity
    }

    /**
     * Uses a 10 s real-time deadline. The condition is checked first, then the deadline, then the
     * thread sleeps 20 ms and idles the main looper so results posted from background work are
     * delivered. check throws IllegalStateException("timed out") once the deadline passes.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun FragmentActivity.type(id: Int, text: String) {
        // Setting the text fires the field's watchers, and the idle lets any work they post run
        // before the next step.
        findViewById<TextView>(id).text = text
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun FragmentActivity.forward() {
        findViewById<android.view.View>(R.id.goForward).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun FragmentActivity.result() =
        supportFragmentManager.findFragmentByTag("result")?.view?.findViewById<TextView>(R.id.resulttext)?.text?.toString()

    private fun modify(intent: Intent) = open(ModifyActivity::class.java, intent)

    @Test
    fun changePasswordFromTheAccountMenu() {
        login("pwd.user")
        // A bare FragmentActivity serves only as the context the launch code starts from.
        val menu = open(FragmentActivity::class.java)
        val screen = modify(startedBy(menu) { NavUtil.launchChangePassword(it, true, null) })
        screen.type(R.id.input, "Password1")
        screen.forward()
        screen.type(R.id.newPasswordInput, "Newpass12")
        screen.type(R.id.confirmPasswordInput, "Newpass12")
        screen.forward()
        waitFor { screen.result() != null }
        assertEquals(screen.getString(R.string.change_password_success), screen.result())
        // the session's token still serves the next gateway call, and the account stays
        assertEquals("AC" + Math.abs("pwd.user".hashCode()), api.account("pwd.user").blockingFirst().accountId)
        // The new password is expected to be stored on the account provider as well as accepted by
        // the server.
        assertEquals("Newpass12", AccountProviderKotlin.getInstance(App.context).getPassword())
    }

    @Test
    fun confirmationOfTheSameLengthButOtherCharactersKeepsForwardDisabled() {
        login("mismatch.user")
        // Mode 0 opens the password change directly, and the steps that follow are the same as in
        // the menu test.
        val screen = modify(Intent(App.context, ModifyActivity::class.java).putExtra(ModifyActivity.KEY_MODIFY_MODE, 0))
        screen.type(R.id.input, "Password1")
        screen.forward()
        screen.type(R.id.newPasswordInput, "Newpass12")
        screen.type(R.id.confirmPasswordInput, "Newpass21")
        // The confirmation has the same length as the new password but different characters, and
        // forward must stay disabled until the two match exactly.
        assertFalse(screen.findViewById<android.view.View>(R.id.goForward).isEnabled)
        screen.type(R.id.confirmPasswordInput, "Newpass12")
        assertTrue(screen.findViewById<android.view.View>(R.id.goForward).isEnabled)
    }

    @Test
    fun passwordAgainstThePolicyShowsTheServersRefusal() {
        login("policy.user")
        val screen = modify(Intent(App.context, ModifyActivity::class.java).putExtra(ModifyActivity.KEY_MODIFY_MODE, 0))
        screen.type(R.id.input, "Password1")
        screen.forward()
        // Meets the confirmation check but is expected to be refused by the server's password
        // policy, with the refusal shown as the result.
        screen.type(R.id.newPasswordInput, "aaab1234")
        screen.type(R.id.confirmPasswordInput, "aaab1234")
        screen.forward()
        waitFor { screen.result() != null }
        assertEquals(screen.getString(R.string.network_change_password_no_respect_policy_error), screen.result())
    }

    private fun FragmentActivity.digits(id: Int, code: String) {
        // Each code entry is a typed value followed by one forward press, so three calls mean
        // current, new and confirmation.
        type(id, code)
        forward()
    }

    private fun settings() = open(SettingsActivity::class.java)

    private fun FragmentActivity.clickPreference(key: String) {
        (supportFragmentManager.fragments.last() as PreferenceFragmentCompat).findPreference<Preference>(key)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun clickDialog(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun changeSignaturePin() {
        login("pin.user")
        val menu = open(FragmentActivity::class.java)
        // The signature id passed in is built from the user name's hash with a "SIGN-ID" prefix.
        val screen = modify(startedBy(menu) { NavUtil.launchChangeSignaturePIN(it, "SIGN-ID" + Math.abs("pin.user".hashCode())) })
        screen.digits(R.id.signaturePinDigits, "12345678")
        screen.digits(R.id.signaturePinDigits, "87654321")
        screen.digits(R.id.signaturePinDigits, "87654321")
        waitFor { screen.result() != null }
        assertEquals(screen.getString(R.string.change_signature_pin_success), screen.result())
    }

    @Test
    fun changePasscodeFromTheSettings() {
        login("passcode.user")
        val settings = settings()
        // Creates the STS store with the current passcode and stops it, so the screen opened next
        // can use it.
        StsCore.getInstance(settings, SettingsActivity::class.java, null).apply { create("135790"); stop() }
        val screen = modify(startedBy(settings) { it.clickPreference("pin") })
        screen.digits(R.id.passcodeDigits, "135790")
        screen.digits(R.id.passcodeDigits, "246802")
        screen.digits(R.id.passcodeDigits, "246802")
        waitFor { screen.result() != null }
        assertEquals(screen.getString(R.string.change_device_pin_success), screen.result())
        assertEquals("246802", AccountProviderKotlin.getInstance(App.context).getPasscode())
        // Reopens the store with the new passcode and stops it again.
        StsCore.getInstance(settings, SettingsActivity::class.java, null).apply { init("246802"); stop() }
    }

    @Test
    fun fiveWrongPasscodesLogOut() {
        login("attempts.user")
        val screen = modify(startedBy(settings()) { it.clickPreference("pin") })
        // Five wrong passcodes in a row. The test then waits until the stored account is gone.
        repeat(5) { screen.digits(R.id.passcodeDigits, "000000") }
        waitFor { AccountProviderKotlin.getInstance(App.context).getAccount("attempts.user") == null }
        // generateSequence pops started intents until null, and any one of them must carry
        // FLAG_ACTIVITY_CLEAR_TASK.
        assertTrue(generateSequence { shadowOf(screen).nextStartedActivity }.any { it.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0 })
    }

    @Test
    fun changeAliasFromTheAccountMenu() {
        login("alias.user")
        val menu = open(FragmentActivity::class.java)
        // The alias screen is opened from the intent the menu's launch code produces.
        val screen = open(ChangeAliasActivity::class.java, startedBy(menu) { NavUtil.launchChangeAlias(it) })
        screen.type(R.id.aliasInput, "Home")
        screen.forward()
        assertEquals("Home", AccountProviderKotlin.getInstance(App.context).getAlias())
        // Saving the alias is expected to finish the screen at once.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun chosenLanguageRestartsTheSettingsInIt() {
        login("language.user")
        val settings = settings()
        settings.clickPreference("language")
        // Two clicks: the language entry, then the "it" choice. The restart intent is then opened
        // as the new settings screen.
        settings.clickPreference("it")
        val restarted = open(SettingsActivity::class.java, shadowOf(settings).nextStartedActivity)
        assertEquals("it", App.localeManager.getLanguage())
        // The restarted screen's title must be in Italian, which shows the locale was applied to
        // the new activity.
        assertEquals("Impostazioni", restarted.findViewById<TextView>(R.id.toolbar_title).text.toString())
    }

    @Test
    fun expiredPasswordAnswerLeadsToItsChange() {
        login("expired.user", expired = true)
        val settings = settings()
        // runCatching swallows the error from the expired account's request. The test only needs
        // its side effect, the dialog on the open settings screen.
        runCatching { api.account("expired.user").blockingFirst() }
        shadowOf(Looper.getMainLooper()).idle()
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        // Confirming the dialog makes settings start the password change screen, and that intent
        // is opened for real.
        val screen = modify(shadowOf(settings).nextStartedActivity)
        screen.type(R.id.input, "Password1")
        screen.forward()
        screen.type(R.id.newPasswordInput, "Renewed12")
        screen.type(R.id.confirmPasswordInput, "Renewed12")
        screen.forward()
        waitFor { screen.result() != null }
        assertEquals(screen.getString(R.string.change_password_success), screen.result())
    }

    @Test
    fun invalidCredentialsWipeTheAccount() {
        login("invalid.user")
        val settings = settings()
        // Logging out with INVALID_CREDENTIALS shows a dialog. Confirming it finishes settings and
        // removes the stored account.
        AuthenticationManager.getInstance().logout(true, DeleteAccountReason.INVALID_CREDENTIALS)
        shadowOf(Looper.getMainLooper()).idle()
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        waitFor { settings.isFinishing }
        assertEquals(null, AccountProviderKotlin.getInstance(App.context).getAccount("invalid.user"))
    }

    @Test
    fun lockedPasswordLeadsToTheRecoveryPage() {
        login("locked.user")
        val settings = settings()
        AuthenticationManager.getInstance().logout(true, DeleteAccountReason.PASSWORD_LOCKED)
        shadowOf(Looper.getMainLooper()).idle()
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        // With PASSWORD_LOCKED, confirming the dialog starts an ACTION_VIEW intent instead of a
        // screen of the app.
        assertEquals(Intent.ACTION_VIEW, shadowOf(settings).nextStartedActivity.action)
    }
}
