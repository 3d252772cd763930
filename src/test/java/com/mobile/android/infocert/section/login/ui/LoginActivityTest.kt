/*
 * Tests LoginActivity against the local gateway user store. A right password goes on to
 * BindActivity without the IS_ADD_KEY extra and stores the username in the account provider. A
 * wrong password shows the credentials error in a dialog and starts nothing. Empty fields leave
 * the button enabled and put the validation error on the username field. The add-account path,
 * entered through NavUtil.launchLogin with true, goes on to BindActivity with IS_ADD_KEY set.
 * typeAndLogin fills both fields, clicks doLogin and then idles the main looper.
 */
package com.mobile.android.infocert.section.login.ui

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.mobile.android.infocert.AppAuthenticatorAccountManager
import com.mobile.android.infocert.LocalGateway
import com.mobile.android.infocert.R
import com.mobile.android.infocert.authenticator.AccountProviderKotlin
import com.mobile.android.infocert.idleUntil
import com.mobile.android.infocert.launchThrough
import com.mobile.android.infocert.newProcess
import com.mobile.android.infocert.section.bind.ui.BindActivity
import com.mobile.android.infocert.util.Constants
import com.mobile.android.infocert.util.NavUtil
import com.pixplicity.easyprefs.library.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AppAuthenticatorAccountManager::class])
class LoginActivityTest {

    private val server = LocalGateway.server

    @Before
    fun afterTheFirstRun() {
        // Runs before every test, so each one starts with PREF_FIRST_ACCESS set to true, as the
        // method name describes.
        Prefs.putBoolean(Constants.PREF_FIRST_ACCESS, true)
    }

    private fun typeAndLogin(login: LoginActivity, user: String, password: String) {
        login.findViewById<EditText>(R.id.username).setText(user)
        login.findViewById<EditText>(R.id.password).setText(password)
        login.findViewById<View>(R.id.doLogin).performClick()
        // lets ButterKnife's click debouncing (static, across tests) take clicks again
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun rightPasswordLogsInThroughTheGatewayAndGoesToBind() {
        server.addUser("login.right", "Password1", false)
        val login = launchThrough(LoginActivity::class.java)
        typeAndLogin(login, "login.right", "Password1")
        // The gateway reply is handled asynchronously, so this waits for the intent. peek leaves
        // the intent in the queue for the next line.
        idleUntil { shadowOf(login).peekNextStartedActivity() != null }
        val next = shadowOf(login).nextStartedActivity
        assertEquals(BindActivity::class.java.name, next.component!!.className)
        // A plain first login must not carry the add flag. Only the add-account test expects it.
        assertTrue(!next.hasExtra("IS_ADD_KEY"))
        // Reading the provider shows that the login stored the account under this username.
        assertEquals("login.right", AccountProviderKotlin.getInstance(login).username)
    }

    @Test
    fun wrongPasswordShowsTheCredentialsError() {
        server.addUser("login.wrong", "Password1", false)
        val login = launchThrough(LoginActivity::class.java)
        typeAndLogin(login, "login.wrong", "Password9")
        // The dialog is built after the gateway refuses the login, so this waits until one with a
        // message view exists.
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message) != null }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text
        assertEquals(login.getString(R.string.network_credentials_error), message.toString())
        // A null here means login started no activity, so the user stays on the login screen.
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun emptyFieldsKeepTheButtonAndAreRefusedOnTheUsername() {
        val login = launchThrough(LoginActivity::class.java)
        typeAndLogin(login, "", "")
        // No wait is needed because validation runs on the click itself. The button must stay
        // enabled so the user can try again.
        assertTrue(login.findViewById<View>(R.id.doLogin).isEnabled)
        assertEquals(login.getString(R.string.login_username_validation),
            login.findViewById<TextInputLayout>(R.id.emailWrapper).error)
    }

    @Test
    fun addingAnAccountGoesToBindWithTheAddKey() {
        server.addUser("login.added", "Password1", false)
        newProcess()
        // as the account strip's "add" does, from the home screen
        val home = Robolectric.buildActivity(android.app.Activity::class.java).get()
        NavUtil.launchLogin(home, true)
        // The login screen is built from the intent the home activity started, so it receives
        // whatever extras launchLogin added.
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        typeAndLogin(login, "login.added", "Password1")
        idleUntil { shadowOf(login).peekNextStartedActivity() != null }
        // Passing false as the default means a missing extra fails the test in the same way as a
        // false value.
        assertTrue(shadowOf(login).nextStartedActivity.getBooleanExtra("IS_ADD_KEY", false))
    }
}
