/*
 * Login answer; AccountAuthenticator hands accessToken to AccountManager as the auth token.
 */
package com.mobile.android.infocert.network.response;

public class ResponseLogin extends Response {

    String accessToken;
    String tokenType;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }
}
