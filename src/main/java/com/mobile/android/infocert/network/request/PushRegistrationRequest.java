/*
 * Body for push registration; channel and token are set separately through setters.
 */
package com.mobile.android.infocert.network.request;

public class PushRegistrationRequest {

    String channel;
    String token;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
