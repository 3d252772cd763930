/*
 * Implements OkHttp's Authenticator, the hook OkHttp calls after a 401 to obtain a retry request.
 */
package com.mobile.android.infocert.network.authenticator

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class TokenAuthenticator : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        TODO("Not yet implemented")
    }
}
