package com.mobile.android.infocert.manager;

/**
 * Authenticator server of an OTP; its name is sent as the ?auth= of the token request.
 */
public enum OTPType {
    TRIAL,
    STTP
}
