package com.mobile.android.infocert

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.mobile.android.infocert.authenticator.AccountAuthenticator
import com.mobile.android.infocert.util.EndpointHelper
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAccountManager
import stubs.inga.IngaServer

/** The gateway stand-in, started once per test JVM; the app's setting "server.url" points at it. */
object LocalGateway {
    val server: IngaServer by lazy {
        IngaServer(0, 15 * 60 * 1000L).also { System.setProperty(EndpointHelper.SERVER_URL_PROPERTY, it.url()) }
    }
}

/**
 * AccountManager as on a device: a missing token is asked of the app's authenticator
 * (Robolectric's own AccountManager never calls authenticators).
 */
@Implements(AccountManager::class)
class AppAuthenticatorAccountManager : ShadowAccountManager() {
    @Implementation
    override fun getAuthToken(account: Account, authTokenType: String, options: Bundle?, activity: Activity?,
                              callback: AccountManagerCallback<Bundle>?, handler: Handler?): AccountManagerFuture<Bundle> {
        addAuthenticator(account.type)
        if (peekAuthToken(account, authTokenType) == null) {
            AccountAuthenticator(RuntimeEnvironment.getApplication()).getAuthToken(null, account, authTokenType, options)
                .getString(AccountManager.KEY_AUTHTOKEN)?.let { setAuthToken(account, authTokenType, it) }
        }
        return super.getAuthToken(account, authTokenType, options, activity, callback, handler)
    }

    /** A callback without a handler runs on the main thread (Robolectric's would have none). */
    @Implementation
    override fun removeAccount(account: Account, activity: Activity?, callback: AccountManagerCallback<Bundle>?,
                               handler: Handler?): AccountManagerFuture<Bundle> =
        super.removeAccount(account, activity, callback, handler ?: Handler(Looper.getMainLooper()))
}
