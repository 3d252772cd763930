/*
 * Robolectric tests that drive the main screen's OTP and QR code tabs end to end against the local
 * gateway server, plus one test of the OTP view model's timer. Each UI test builds a logged-in,
 * bound user with boundUser and opens MainActivity on a tab with tab. It then feeds input through
 * enter, which types a code and presses forward, or scan, which renders a QR image into the
 * scanner view, and polls with waitFor until the screen shows a result. The main looper is idled
 * after every UI action so that work the screens post to it runs before the next assertion. setUp
 * runs before each test to reset the account provider singleton and make sure a keystore provider
 * is registered.
 */
package com.mobile.android.infocert.section.main

import com.mobile.android.infocert.loginAsTheApp
import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.navigation.findNavController
import com.budiyev.android.codescanner.CodeScannerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.mobile.android.infocert.App
import com.mobile.android.infocert.AppAuthenticatorAccountManager
import com.mobile.android.infocert.LocalGateway
import com.mobile.android.infocert.R
import com.mobile.android.infocert.authenticator.AccountProviderKotlin
import com.mobile.android.infocert.manager.AuthenticatorFacade
import com.mobile.android.infocert.network.NetworkManager
import com.mobile.android.infocert.section.main.ui.otp.viewmodel.OTPViewModel
import com.mobile.android.infocert.util.Account
import com.mobile.android.infocert.util.AuthenticationManager
import it.ixritia.mobile.sdk.StsCore
import it.soltaria.mobile.trialmobilesdk.commons.Success
import it.soltaria.mobile.trialmobilesdk.commons.TrialSDK
import it.soltaria.mobile.trialmobilesdk.domain.entities.GenerateTOTPParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.keystore.AndroidKeyStore
import java.security.Security
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AppAuthenticatorAccountManager::class])
class OtpAndQrCodeTabsTest {

    /**
     * One server object shared by every test in the JVM, so users must have distinct names per
     * test.
     */
    private val server = LocalGateway.server
    /**
     * A getter rather than a stored value, so each access reads the api from whatever
     * NetworkManager instance is current at that moment.
     */
    private val api get() = NetworkManager.getInstance().ingaService.api

    @Before
    fun setUp() {
        // Called only for its side effect on the server; the returned url is discarded.
        server.url()
        // Nulls the static "instance" field by reflection, so the next getInstance builds a new
        // provider instead of returning one that still holds the previous test's identity,
        // passcode and bind flag.
        AccountProviderKotlin::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Guarded so that running setUp before every test does not try to install a second
        // provider with the same name.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStore())
    }

    /** Logged in and bound with passcode 123456, as after the login and bind flows; returns the identity id. */
    private fun boundUser(user: String): String {
        // The server must know the user before the login and the account lookup below, or both
        // would fail.
        server.addUser(user, "Password1", false)
        loginAsTheApp(user)
        // blockingFirst waits for the first emission, so the remote ids are ready before they are
        // copied into the session account and the provider.
        val remote = api.account(user).blockingFirst()
        AuthenticationManager.getInstance().setAccount(Account().apply {
            accountId = remote.accountId; identityId = remote.identityId; personalData = remote.personalData
        })
        val provider = AccountProviderKotlin.getInstance(App.context)
        provider.setIdentityId(remote.identityId)
        val sts = StsCore.getInstance(Robolectric.buildActivity(Activity::class.java).get(), MainActivity::class.java, null)
        // The binds are added under the same passcode that is stored on the provider two lines
        // later, so "123456" typed in the tests matches both.
        AuthenticatorFacade(sts).addBinds("123456", api.authenticators(remote.identityId, sts.deviceId()).blockingFirst().authenticators, true)
        provider.setDeviceBinded(true)
        provider.setPasscode("123456")
        return remote.identityId
    }

    /**
     * Polls up to 200 times: each round advances the main looper clock by 100 ms and sleeps 20 ms
     * of real time for background threads. It returns on the first round where the condition
     * holds. Otherwise it throws after about 20 s of looper time and at least 4 s of real sleep.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun tab(id: Int): MainActivity {
        // The camera permission is granted up front so the QR tab's scanner can start without a
        // permission prompt.
        shadowOf(App.context as android.app.Application).grantPermissions(Manifest.permission.CAMERA)
        // setup() runs the activity through create, start and resume before the tab is changed.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Changing the selected item id goes through the bottom navigation, and the idle below
        // lets the resulting fragment transaction run.
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = id
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Returns null while the view is absent, so callers can poll on it without catching
     * exceptions.
     */
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id)?.text?.toString()

    private fun MainActivity.enter(code: String) {
        // The code field belongs to a fragment that may not be inflated yet right after the tab
        // switch, so it is awaited first.
        waitFor("code field") { findViewById<View>(R.id.pinDigits) != null }
        findViewById<EditText>(R.id.pinDigits).setText(code)
        findViewById<View>(R.id.goForward).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun MainActivity.scan(payload: String) {
        // Encodes the payload into a 400 by 400 bit matrix, one module bit per pixel.
        val matrix = QRCodeWriter().encode(payload, BarcodeFormat.QR_CODE, 400, 400)
        // Index it maps to column it % 400 and row it / 400, so index 401 is pixel (1, 1). Set
        // bits become opaque black (0xFF000000) and clear bits become -1, which is 0xFFFFFFFF,
        // opaque white.
        val pixels = IntArray(400 * 400) { if (matrix.get(it % 400, it / 400)) 0xFF000000.toInt() else -1 }
        // The rendered code is set on the scanner view, and the looper is idled so the work it
        // posts runs before the next step.
        findViewById<CodeScannerView>(R.id.qr_code_scanner_view).setImageBitmap(Bitmap.createBitmap(pixels, 400, 400, Bitmap.Config.ARGB_8888))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Two view models come from separate stores. Both timers are started, then only the first
     * store is cleared. The second model's timeout must still fire, so clearing one store must not
     * stop the other model's timer.
     */
    @Test
    fun otpScreenClosedBeforeItsTimerEndsLeavesTheTimerOfAnotherRunning() {
        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(App.context as Application)
        val closed = ViewModelStore()
        val open = ViewModelProvider(ViewModelStore(), factory).get(OTPViewModel::class.java)
        var fired = false
        // observeForever needs no lifecycle owner, so the flag is set whenever timeout emits, even
        // with no screen present.
        open.timeout.observeForever { fired = true }
        ViewModelProvider(closed, factory).get(OTPViewModel::class.java).startTimer()
        open.startTimer()
        closed.clear()
        waitFor("the timeout") { fired }
    }

    @Test
    fun otpTabShowsTheTrialCodeAfterThePasscode() {
        boundUser("otp.user")
        val activity = tab(R.id.navigation_otp)
        activity.enter("000000")
        // The wrong passcode is expected to produce only the PIN failure toast, leaving the field
        // in place for the second attempt.
        assertEquals(activity.getString(R.string.generate_otp_1_pin_failure), ShadowToast.getTextOfLatestToast())
        activity.enter("123456")
        waitFor("the code") { activity.text(R.id.otpCode)?.isNotEmpty() == true }

        val provider = AccountProviderKotlin.getInstance(App.context)
        val deviceId = StsCore.getInstance(activity, MainActivity::class.java, null).deviceId()
        // Recomputes the expected code on its own from the provider's trial secret and this
        // device's id with length 8. The shown code is expected to equal it exactly.
        val expected = (TrialSDK(App.context).service.generateTOTP(GenerateTOTPParams(provider.trialSecret!!, deviceId, length = 8), null).get() as Success).data
        assertEquals(expected.otp, activity.text(R.id.otpCode))
        // Takes the first run of digits in the validity text. For example, a text containing "17"
        // gives 17, which must lie between 1 and 30 inclusive.
        val left = Regex("\\d+").find(activity.text(R.id.otpValidity)!!)!!.value.toInt()
        assertTrue(left in 1..30)
    }

    @Test
    fun qrCodeWithSignaturePinIsConfirmedOnTheTrialServer() {
        val identityId = boundUser("qr.trial")
        val activity = tab(R.id.navigation_qr_code)
        // The transaction is stamped with the current time, and the true flag makes it ask for a
        // signature PIN. So the passcode entry is followed by the 8-digit signature PIN entry.
        activity.scan(server.trial.transaction(identityId, System.currentTimeMillis(), true))
        activity.enter("123456")
        activity.enter("12345678")
        waitFor("the result") { activity.text(R.id.resulttext) != null }
        assertEquals(activity.getString(R.string.implicit_result_success), activity.text(R.id.resulttext))
        // Closing the result is expected to land on the account destination of the navigation
        // graph.
        activity.findViewById<View>(R.id.close).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.navigation_account, activity.findNavController(R.id.nav_host_fragment).currentDestination!!.id)
    }

    @Test
    fun expiredQrCodeEndsInTheFailureResult() {
        val identityId = boundUser("qr.expired")
        val activity = tab(R.id.navigation_qr_code)
        // The transaction is dated 6 × 60 × 1000 = 360000 ms in the past, and the test expects the
        // failure result.
        activity.scan(server.trial.transaction(identityId, System.currentTimeMillis() - 6 * 60 * 1000, false))
        activity.enter("123456")
        waitFor("the result") { activity.text(R.id.resulttext) != null }
        assertEquals(activity.getString(R.string.implicit_result_failure), activity.text(R.id.resulttext))
    }

    @Test
    fun stsQrCodeRefusesAWrongPasscodeThenConfirms() {
        val identityId = boundUser("qr.sts")
        val activity = tab(R.id.navigation_qr_code)
        // A hand-built request JSON for the user's identity with pinRequired false, so only the
        // passcode is asked.
        val request = "{\"userid\":\"$identityId\",\"system\":\"STTP\",\"tid\":\"t1\",\"date\":\"${System.currentTimeMillis()}\",\"pinRequired\":false}"
        // NO_WRAP keeps the Base64 text on one line, so the whole request fits in a single QR
        // payload.
        activity.scan(Base64.encodeToString(request.toByteArray(), Base64.NO_WRAP))
        activity.enter("000000")
        assertEquals(activity.getString(R.string.generate_otp_1_pin_failure), ShadowToast.getTextOfLatestToast())
        activity.enter("123456")
        waitFor("the result") { activity.text(R.id.resulttext) != null }
        assertEquals(activity.getString(R.string.implicit_result_success), activity.text(R.id.resulttext))
    }
}
