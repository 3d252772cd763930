/*
 * Checks how the app's API calls behave when the local gateway rejects the session token. Each
 * test logs a gateway user in through loginAsTheApp and then calls the account endpoint through
 * the app's own api. The first test shortens the token lifetime so that the call needs a fresh
 * token. The second test drives three rejections in a row and checks the reason the
 * AuthenticationManager records for each. The shared server's settings are changed inside the
 * tests, so any change has to be undone before the test ends.
 */
package com.mobile.android.infocert.network.interceptor

import com.mobile.android.infocert.loginAsTheApp
import com.mobile.android.infocert.App
import com.mobile.android.infocert.AppAuthenticatorAccountManager
import com.mobile.android.infocert.LocalGateway
import com.mobile.android.infocert.authenticator.AccountProviderKotlin
import com.mobile.android.infocert.network.NetworkManager
import com.mobile.android.infocert.network.request.LoginRequest
import com.mobile.android.infocert.util.AuthenticationManager
import com.mobile.android.infocert.util.AuthenticationManager.DeleteAccountReason
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AppAuthenticatorAccountManager::class])
class TokenInterceptorTest {

    private val server = LocalGateway.server
    /**
     * This is a getter rather than a stored value, so each use reads the api of the current
     * NetworkManager instance instead of one captured when the test class was built.
     */
    private val api get() = NetworkManager.getInstance().ingaService.api

    @Before
    fun setUp() {
        server.url()
    }

    @Test
    fun expiredTokenIsRenewedThroughTheAccountAuthenticatorAndTheCallRetried() {
        server.addUser("renew.user", "Password1", false)
        val oldToken = loginAsTheApp("renew.user").accessToken
        // The lifetime is shortened only after login, so the token just issued runs out after 1000
        // ms, and the 1100 ms sleep waits 100 ms past that.
        server.tokenLifetimeMillis = 1000
        try {
            Thread.sleep(1100)
            // The call has to succeed; getting an identityId shows the expired token did not end
            // the call.
            val account = api.account("renew.user").blockingFirst()
            assertNotNull(account.identityId)
            // If the stored token differs from the one issued at login, a renewed token was
            // written back to the account.
            assertNotEquals(oldToken, AccountProviderKotlin.getInstance(App.context).peekAuthToken)
        } finally {
            // This runs in finally so that the server, which other tests also use, goes back to 15
            // × 60 × 1000 = 900000 ms even when an assertion fails.
            server.tokenLifetimeMillis = 15 * 60 * 1000L
        }
    }

    @Test
    fun errorCodes204205206Of406EndTheSessionWithTheirReason() {
        // 204: the password was changed elsewhere after this session's login
        server.addUser("code204.user", "Password1", false)
        loginAsTheApp("code204.user", "Password1")
        // A new OkHttpClient has no interceptors, so these requests go straight to the gateway
        // without touching the app's session.
        val plain = OkHttpClient()
        val json = "application/json".toMediaType()
        // This second login at the token endpoint gets a separate access token, which acts as the
        // other device.
        val other = plain.newCall(Request.Builder().url(server.url() + "inga-rest/2.0/token")
            .post("""{"username":"code204.user","password":"Password1"}""".toRequestBody(json)).build()).execute()
        // The regex takes the accessToken value out of the JSON reply, and the !! operators fail
        // the test if the body or the match is missing.
        val otherToken = Regex("\"accessToken\":\"([^\"]+)\"").find(other.body!!.string())!!.groupValues[1]
        // The password is changed using the other token, so the app's session still holds a token
        // issued before the change.
        plain.newCall(Request.Builder().url(server.url() + "inga-rest/2.0/account/code204.user/password")
            .header("Authorization", "Bearer $otherToken")
            .put("""{"oldPassword":"Password1","newPassword":"Changed12","confirmPassword":"Changed12"}""".toRequestBody(json))
            .build()).execute().close()
        // The call is expected to fail, so runCatching swallows the error and only the recorded
        // reason is checked.
        runCatching { api.account("code204.user").blockingFirst() }
        assertEquals(DeleteAccountReason.INVALID_CREDENTIALS, AuthenticationManager.getInstance().deleteAccountReason)

        // 205: five wrong passwords lock the user
        server.addUser("code205.user", "Password1", false)
        loginAsTheApp("code205.user", "Password1")
        // Five logins with a wrong password go through the app's api, and the account call after
        // them is the one expected to be refused.
        repeat(5) { api.login(LoginRequest.Builder.create("code205.user", "Wrong1234")).blockingFirst() }
        runCatching { api.account("code205.user").blockingFirst() }
        assertEquals(DeleteAccountReason.PASSWORD_LOCKED, AuthenticationManager.getInstance().deleteAccountReason)

        // 206: the password has expired; the token to change it is kept
        server.addUser("code206.user", "Password1", true)
        loginAsTheApp("code206.user", "Password1")
        runCatching { api.account("code206.user").blockingFirst() }
        assertEquals(DeleteAccountReason.PASSWORD_EXPIRED, AuthenticationManager.getInstance().deleteAccountReason)
        // Unlike the other two cases, this one must leave the temporary token for changing the
        // password in the session.
        assertNotNull(AuthenticationManager.getInstance().session.changePasswordTmpAccessToken)
    }
}
