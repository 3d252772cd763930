package com.mobile.android.infocert.network.response;

/**
 * Base of the gateway's responses; an error body is {errorCode, description}.
 */
public class Response {

    String errorCode;
    String description;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
