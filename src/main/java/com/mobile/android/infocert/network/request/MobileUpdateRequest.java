/*
 * Body holding the new mobile phone number passed to its constructor.
 */
package com.mobile.android.infocert.network.request;

public class MobileUpdateRequest {

    String mobilePhone;

    public MobileUpdateRequest(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
