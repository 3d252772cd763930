/*
 * Adds JSON headers to every OkHttp call and, where NetworkManager marks a request as needing
 * authentication, an Authorization header taken from the account token or else the
 * AuthenticationManager session. It then reacts to the response. An expired-token 401/403
 * invalidates the account token and retries once. A 406 with code 204, 205 or 206 logs the user
 * out with a matching reason. Verify POST replies are rewrapped as plain text. Bodies are read
 * through peekBody, so callers still get an unconsumed body.
 */
package com.mobile.android.infocert.network.interceptor

import android.accounts.AuthenticatorException
import android.accounts.OperationCanceledException
import android.text.TextUtils
import android.util.Log

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.mobile.android.infocert.App
import com.mobile.android.infocert.authenticator.AccountProviderKotlin
import com.mobile.android.infocert.network.NetworkManager
import com.mobile.android.infocert.util.AuthenticationManager

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class TokenInterceptor : Interceptor {

    @Throws(AuthenticatorException::class, OperationCanceledException::class, IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val accountProvider = AccountProviderKotlin.getInstance(App.context)
        val requestBuilder = chain.request().newBuilder()
            .addHeader("Accept", "application/json")
            .addHeader("Content-Type", "application/json");

        // This snapshot is taken before any auth header is added; the retry on expiry starts from
        // it, so the retried request carries only the new Authorization header, not the stale one
        // as well.
        val request = requestBuilder.build()

        // With neither a stored account nor a session there is no token to attach, so the request
        // goes out with only the JSON headers and no response handling.
        if (accountProvider.account == null && AuthenticationManager.getInstance().session == null) {
            return chain.proceed(request)
        }

        if (NetworkManager.isAuthenticationRequired(request)) {

            // The token type comes from the account if set, else from the session, else defaults
            // to "Bearer".
            val tokenType = if (!TextUtils.isEmpty(accountProvider.authTokenType)) accountProvider.authTokenType
            else if (!TextUtils.isEmpty(AuthenticationManager.getInstance().session.tokenType)) AuthenticationManager.getInstance().session.tokenType
            else "Bearer"

            val peekAuthToken = accountProvider.peekAuthToken
            // The account's cached token is used only when the request targets that account's
            // username and identity id; any other request, or a missing cached token, falls back
            // to the session access token.
            if (peekAuthToken != null && NetworkManager.isRequestForCurrentAccount(request, accountProvider.username, accountProvider.identiyId)) {
                requestBuilder.addHeader("Authorization", tokenType + " " + peekAuthToken)
            } else if (AuthenticationManager.getInstance().session != null) {
                requestBuilder.addHeader("Authorization", tokenType + " " + AuthenticationManager.getInstance().session.accessToken)
            }
        }
        // Requests flagged for a password change carry the temporary token that an earlier 406
        // with code 206 stored in the session, when one is present.
        if (NetworkManager.isChangePasswordRequired(request)) {
            val changePasswordTmpAccessToken = AuthenticationManager.getInstance().session.changePasswordTmpAccessToken
            if (changePasswordTmpAccessToken != null) {
                requestBuilder.addHeader("X-change-password-token", changePasswordTmpAccessToken)
            }
        }
        val response = chain.proceed(requestBuilder.build())

        // On an expired token, fetch a new one and retry the request once
        if ((response.code == 403 || response.code == 401) && NetworkManager.isAuthenticationRequired(request)) {
            // Locking on the interceptor lets only one thread at a time invalidate and refetch the
            // token.
            synchronized(this) {
                // peekBody copies the body, so the original response stays readable when it is
                // returned unchanged.
                val responseBody = response.peekBody(Long.MAX_VALUE)
                try {
                    val jsonObject = JsonParser.parseString(responseBody.string())
                    val gson = Gson()
                    val errorResponse = gson.fromJson(jsonObject, com.mobile.android.infocert.network.response.Response::class.java)
                    // Any other error code, or a null token after the refetch, falls through and
                    // the original 401/403 is returned.
                    if ("Expired token" == errorResponse?.errorCode) {
                        val token = accountProvider.peekAuthToken
                        if (token != null) {
                            accountProvider.invalidateAuthToken(token)
                        }
                        // The expired token is invalidated first and authToken is then read again;
                        // only a non-null result leads to a retry.
                        val authToken = accountProvider.authToken
                        if (authToken != null) {
                            accountProvider.authToken = authToken
                            val authTokenType = if (!TextUtils.isEmpty(accountProvider.authTokenType)) accountProvider.authTokenType else "Bearer"
                            response.close()
                            // The first response is closed before the single retry; unlike the
                            // first attempt, the type here never falls back to the session's type.
                            return chain.proceed(request.newBuilder().addHeader("Authorization", "$authTokenType $authToken").build())
                        }
                    }
                } catch (e: JsonSyntaxException) {
                    // Body is not JSON: pass the response through unchanged
                    return response
                }
            }
        } else if (response.code == 406 && NetworkManager.isAuthenticationRequired(request)) {
            val responseBody = response.peekBody(Long.MAX_VALUE)
            try {
                val jsonObject = JsonParser.parseString(responseBody.string())
                val gson = Gson()
                val errorResponse = gson.fromJson(jsonObject, com.mobile.android.infocert.network.response.Response::class.java)
                if (errorResponse?.errorCode != null) {
                    // Any code other than these three leaves the 406 untouched, and it is passed
                    // on to the caller below.
                    when (errorResponse.errorCode!!) {
                        "204" -> AuthenticationManager.getInstance().logout(
                            true,
                            AuthenticationManager.DeleteAccountReason.INVALID_CREDENTIALS
                        )
                        "205" -> AuthenticationManager.getInstance().logout(
                            true,
                            AuthenticationManager.DeleteAccountReason.PASSWORD_LOCKED
                        )
                        "206" -> {
                            // The change-password token is copied from the response header into
                            // the session before logout runs.
                            getChangePasswordTmpAccessToken(response)

                            AuthenticationManager.getInstance().logout(
                                true,
                                AuthenticationManager.DeleteAccountReason.PASSWORD_EXPIRED
                            )
                        }
                    }
                }
            } catch (e: JsonSyntaxException) {
                // Body is not JSON: pass the response through unchanged
                return response
            }
        }

        // Serve the verify response body as plain text
        if (NetworkManager.isVerifyPostRequest(request)) {
            try {
                // Any failure while copying the body leaves the original response to be returned
                // at the end.
                val body = response.peekBody(Long.MAX_VALUE)
                // Both the header and the body media type are replaced, so callers read the body
                // as text rather than JSON.
                return response
                    .newBuilder()
                    .header("Content-Type", "text/plain; charset=utf-8")
                    .body(
                        body.string().toResponseBody(
                            "text/plain; charset=utf-8".toMediaType()
                        )
                    )
                    .build()
            } catch (e: Exception) {

            }
        }
        return response
    }

    /**
     * A missing X-change-password-token header stores null in the session, and any exception is
     * logged rather than failing the call.
     */
    private fun getChangePasswordTmpAccessToken(response: okhttp3.Response) {
        try {
            AuthenticationManager.getInstance().session.changePasswordTmpAccessToken = response.header("X-change-password-token")
        } catch (e: Exception) {
            Log.e(TAG, "Error during change password result", e)
        }
    }

    companion object {
        private val TAG = TokenInterceptor::class.java.simpleName
    }
}
