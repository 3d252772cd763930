package com.mobile.android.infocert

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.mobile.android.infocert.authenticator.AccountProviderKotlin
import com.mobile.android.infocert.network.NetworkManager
import com.mobile.android.infocert.network.request.LoginRequest
import com.mobile.android.infocert.network.response.ResponseLogin
import com.mobile.android.infocert.section.splash.ui.SplashActivity
import com.mobile.android.infocert.util.AuthenticationManager
import com.mobile.android.infocert.util.CommonUtil
import com.mobile.android.infocert.util.Constants
import com.pixplicity.easyprefs.library.Prefs
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Idles the main looper until the app's background (io) work has posted what [done] waits for. */
fun idleUntil(done: () -> Boolean) {
    repeat(3000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

/**
 * Robolectric gives every test a new Application, while AccountProviderKotlin keeps the context of
 * the first one it was given: it is made again on this test's, as in a new process.
 */
fun newProcess() {
    AccountProviderKotlin::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    AccountProviderKotlin.getInstance(App.context)
}

/** Starts the launcher (with a shortcut's [action], if any) and returns the screen it goes on to, started. */
fun <T : Activity> launchThrough(cls: Class<T>, action: String = Intent.ACTION_MAIN): T {
    newProcess()
    val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(action)).setup().get()
    idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
    val next = shadowOf(splash).nextStartedActivity
    check(next.component!!.className == cls.name) { "went to ${next.component}" }
    return Robolectric.buildActivity(cls, next).setup().get()
}

/** The login chain's first steps as LoginViewModel runs them: session, stored current account and token. */
fun loginAsTheApp(user: String, password: String = "Password1"): ResponseLogin {
    val login = NetworkManager.getInstance().ingaService.api.login(LoginRequest.Builder.create(user, password)).blockingFirst().response()!!.body()!!
    AuthenticationManager.getInstance().setAsLogged(login)
    val provider = AccountProviderKotlin.getInstance(App.context)
    provider.saveAccount(user, password)
    provider.setCurrentAccount(provider.getAccount(user)!!)
    provider.setAuthToken(login.accessToken)
    provider.setAuthTokeType(login.tokenType)
    return login
}

/**
 * A device bound to a gateway user (binds completed there) after the first run, with no session:
 * the state in which the program starts on Quick actions or the passcode.
 */
fun boundDevice(user: String, password: String, passcode: String) {
    newProcess()
    val server = LocalGateway.server
    server.addUser(user, password, false)
    val http = OkHttpClient()
    val json = "application/json".toMediaType()
    val login = http.newCall(Request.Builder().url(server.url() + "inga-rest/2.0/token")
        .post("""{"username":"$user","password":"$password"}""".toRequestBody(json)).build()).execute().body!!.string()
    val token = Regex("\"accessToken\":\"([^\"]+)\"").find(login)!!.groupValues[1]
    http.newCall(Request.Builder().url(server.url() + "inga-rest/account/$user/setcap")
        .header("Authorization", "Bearer $token").post(ByteArray(0).toRequestBody()).build()).execute().close()
    val provider = AccountProviderKotlin.getInstance(App.context)
    provider.saveAccount(user, password)
    provider.setCurrentAccount(provider.getAccount(user)!!)
    provider.setPasscode(passcode)
    provider.setDeviceBinded(true)
    Prefs.putBoolean(Constants.PREF_FIRST_ACCESS, true)
    CommonUtil.saveCurrentManagerVersion()
    AuthenticationManager.getInstance().logout(false, AuthenticationManager.DeleteAccountReason.LOCAL_SESSION_EXPIRED)
}
