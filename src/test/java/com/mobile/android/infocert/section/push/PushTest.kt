/*
 * Robolectric tests of push requests. They cover approving a request from its notification, ending
 * an expired one, and registering a new FCM token with the gateway. boundDevice stores the account
 * and then registers TOTP and PUSH binds with the trial SDK for "device-1". receivePush builds a
 * transaction on the server and hands it to GcmIntentService as an FCM message. It then opens
 * PushActivity with the intent saved in the posted notification. enter types a code and presses
 * forward, and waitFor polls until a view appears.
 */
package com.mobile.android.infocert.section.push

import com.mobile.android.infocert.loginAsTheApp
import android.app.Activity
import android.app.NotificationManager
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.firebase.messaging.RemoteMessage
import com.mobile.android.infocert.App
import com.mobile.android.infocert.AppAuthenticatorAccountManager
import com.mobile.android.infocert.LocalGateway
import com.mobile.android.infocert.R
import com.mobile.android.infocert.authenticator.AccountProviderKotlin
import com.mobile.android.infocert.network.NetworkManager
import com.mobile.android.infocert.section.base.viewmodel.SessionViewModel
import com.mobile.android.infocert.section.push.ui.PushActivity
import com.mobile.android.infocert.section.push.ui.PushSignaturePinFragment
import com.mobile.android.infocert.util.AuthenticationManager
import com.mobile.android.infocert.util.EndpointHelper
import com.mobile.android.infocert.util.push.GcmIntentService
import com.mobile.android.infocert.util.widget.PasscodeDigitsView
import it.ixritia.mobile.sdk.StsCore
import it.soltaria.mobile.trialmobilesdk.commons.KeyPairManager
import it.soltaria.mobile.trialmobilesdk.commons.Success
import it.soltaria.mobile.trialmobilesdk.commons.TrialSDK
import it.soltaria.mobile.trialmobilesdk.domain.AuthType
import it.soltaria.mobile.trialmobilesdk.domain.entities.ActivateBindParams
import it.soltaria.mobile.trialmobilesdk.domain.entities.AddBindParams
import it.soltaria.mobile.trialmobilesdk.domain.entities.GenerateTOTPParams
import it.soltaria.mobile.trialmobilesdk.domain.entities.InitBindParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.keystore.AndroidKeyStore
import java.security.Security

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AppAuthenticatorAccountManager::class])
class PushTest {

    private val server = LocalGateway.server
    private val api get() = NetworkManager.getInstance().ingaService.api
    /**
     * A getter, so each use calls getInstance again rather than keeping one provider in a field.
     */
    private val accounts get() = AccountProviderKotlin.getInstance(App.context)

    /** A bound device: the stored account (passcode 123456) and its Trial PUSH bind with the app's key. */
    private fun boundDevice(user: String): String {
        server.addUser(user, "Password1", false)
        loginAsTheApp(user)
        val identityId = api.account(user).blockingFirst().identityId
        accounts.setIdentityId(identityId)
        accounts.setPasscode("123456")
        accounts.setDeviceBinded(true)
        // Logs the session out while leaving the stored account in place (false, reason NONE)
        // before the trial binds are made.
        AuthenticationManager.getInstance().logout(false, AuthenticationManager.DeleteAccountReason.NONE)

        Security.addProvider(AndroidKeyStore())
        // The environment comes from EndpointHelper; the !! fails the setup if it returns null.
        val sdk = TrialSDK(App.context).apply { setEnvironment(EndpointHelper.getCurrentsTrialEnvironment()!!) }
        // The SDK calls are authorised with the JWT the gateway issues for this identity and
        // "TRIAL".
        sdk.setBearer(api.getJWTToken(identityId, "TRIAL").blockingFirst().response()!!.body()!!)
        val service = sdk.service
        // The bind session's internalId is used by both addBind calls that follow.
        val init = (service.initBind(InitBindParams(deviceId = "device-1", deviceName = "Robolectric", appId = "MYINFOCERT", domain = "MYINFOCERT"), null).get() as Success).data
        val totp = (service.addBind(AddBindParams(init.internalId, AuthType.TOTP), null).get() as Success).data
        // A fresh 8-digit code from the TOTP bind's secret and the same device id, generated on
        // each call.
        fun otp() = (service.generateTOTP(GenerateTOTPParams(totp.secret!!, "device-1", length = 8), null).get() as Success).data.otp
        // The TOTP bind is activated with its own code. Only then can otp() produce codes that
        // activate the PUSH bind below.
        service.activateBind(ActivateBindParams(totp.transactionId, totp.bindId, otp()), null).get()
        val keys = KeyPairManager("MySoltaria", "AndroidKeyStore")
        // Reuses the stored key pair when one exists and otherwise generates one. The public key
        // is sent in PKCS#1 Base64.
        val push = (service.addBind(AddBindParams(init.internalId, AuthType.PUSH, publicKey = keys.getPKCS1Base64((keys.getKeyPair() ?: keys.generateKeyPair()).public)), null).get() as Success).data
        service.activateBind(ActivateBindParams(push.transactionId, push.bindId, otp()), null).get()
        return identityId
    }

    /** FCM hands the message to the app's service; the notification it posts opens PushActivity. */
    private fun receivePush(identityId: String, date: Long, pinRequired: Boolean): PushActivity {
        // The server transaction is addressed to the identity with a "SOLTARIA_" prefix.
        val data = server.trial.transaction("SOLTARIA_$identityId", date, pinRequired)
        val service = Robolectric.buildService(GcmIntentService::class.java).create().get()
        // The message carries a JSON with the banner text and the transaction data, as the service
        // reads it from the "message" key.
        service.onMessageReceived(RemoteMessage.Builder("app@fcm").addData("message", "{\"barMessage\":\"Access request\",\"data\":\"$data\"}").build())
        // single() fails unless exactly one notification was posted.
        val notification = shadowOf(App.context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // savedIntent is the intent inside the notification's pending intent, so the activity
        // opens as a tap would open it.
        val intent = shadowOf(notification.contentIntent).savedIntent
        return Robolectric.buildActivity(PushActivity::class.java, intent).setup().get()
    }

    private fun enter(activity: Activity, code: String) {
        // Sets the digits directly on the custom view; callers idle the looper themselves when the
        // next step needs it.
        activity.findViewById<PasscodeDigitsView>(R.id.pinDigits).setPasscodeDigits(code)
        activity.findViewById<Button>(R.id.goForward).performClick()
    }

    private fun waitFor(activity: Activity, id: Int): TextView {
        // Up to 200 rounds of idling the looper and sleeping 50 ms, about 10 s of real time,
        // returning the view as soon as it exists.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            activity.findViewById<TextView>(id)?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("view not shown")
    }

    @Test
    fun pushWithSignaturePinIsApprovedFromTheNotification() {
        val activity = receivePush(boundDevice("push.user"), System.currentTimeMillis(), true)
        enter(activity, "123456")
        shadowOf(Looper.getMainLooper()).idle()
        // The pinRequired flag is true, so the passcode step must be followed by the signature PIN
        // fragment.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.push_container) is PushSignaturePinFragment)
        enter(activity, "12345678")
        assertEquals(activity.getString(R.string.implicit_result_success), waitFor(activity, R.id.resulttext).text)
    }

    @Test
    fun expiredPushEndsTheRequest() {
        // Dated 360000 ms in the past. The PIN field must be disabled, and confirming the dialog
        // must finish the activity.
        val activity = receivePush(boundDevice("late.user"), System.currentTimeMillis() - 6 * 60 * 1000, false)
        assertFalse(activity.findViewById<PasscodeDigitsView>(R.id.pinDigits).isEnabled)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun newTokenIsRegisteredWithTheGateway() {
        boundDevice("token.user")
        val service = Robolectric.buildService(GcmIntentService::class.java).create().get()
        // The service receives the new token. Then a session view model with an STS core refreshes
        // it, and the server must hold it for this user and device.
        service.onNewToken("fcm-token-1")
        val sts = StsCore.getInstance(Robolectric.buildActivity(Activity::class.java).setup().get(), PushActivity::class.java, null)
        SessionViewModel().apply { setStsCore(sts) }.refreshPushTokenIfNeeded()
        assertEquals("fcm-token-1", server.pushToken("token.user", sts.deviceId()))
    }
}
