package com.mobile.android.infocert.network.response;

public class IQPResponse extends Response {

    String status;

    public String getStatus() {
        return status;
    }
}
