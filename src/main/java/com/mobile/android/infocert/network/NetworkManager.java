package com.mobile.android.infocert.network;

import com.mobile.android.infocert.network.service.INGAService;

import java.util.List;

import okhttp3.Request;

/**
 * Holds the one INGA (gateway) client and the request rules TokenInterceptor applies.
 */
public class NetworkManager {

    private static NetworkManager instance;
    private INGAService ingaService;

    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    public synchronized INGAService getIngaService() {
        if (ingaService == null) {
            ingaService = new INGAService();
        }
        return ingaService;
    }

    /**
     * Every call but the login (POST 2.0/token) carries the token.
     */
    public static boolean isAuthenticationRequired(Request request) {
        return !(request.method().equals("POST") && request.url().encodedPath().endsWith("/2.0/token"));
    }

    /**
     * True when the path names the account by its username or identity id.
     */
    public static boolean isRequestForCurrentAccount(Request request, String username, String identityId) {
        List<String> segments = request.url().pathSegments();
        return (username != null && segments.contains(username)) || (identityId != null && segments.contains(identityId));
    }

    /**
     * The password change (PUT 2.0/account/{user}/password) may carry the token of an expired
     * password.
     */
    public static boolean isChangePasswordRequired(Request request) {
        return request.method().equals("PUT") && request.url().encodedPath().endsWith("/password");
    }

    /**
     * POST account/{user}/verify answers with the SMS transaction id as plain text.
     */
    public static boolean isVerifyPostRequest(Request request) {
        return request.method().equals("POST") && request.url().encodedPath().endsWith("/verify");
    }
}
