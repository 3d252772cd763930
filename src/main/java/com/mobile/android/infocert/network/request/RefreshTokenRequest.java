package com.mobile.android.infocert.network.request;

/**
 * Body of PUT 2.0/token; the app never sends it.
 */
public class RefreshTokenRequest {
}
