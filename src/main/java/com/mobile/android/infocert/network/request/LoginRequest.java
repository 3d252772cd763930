/*
 * Credentials for POST 2.0/token; AccountAuthenticator builds this from the account name and the
 * stored password.
 */
package com.mobile.android.infocert.network.request;

public class LoginRequest {

    String username;
    String password;

    public static class Builder {
        public static LoginRequest create(String username, String password) {
            LoginRequest request = new LoginRequest();
            request.username = username;
            request.password = password;
            return request;
        }
    }
}
