package com.mobile.android.infocert.network.request;

/**
 * Body of PUT iqp/process/instance/action (SPID onboarding).
 */
public class IQPRequest {
}
