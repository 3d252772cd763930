package com.mobile.android.infocert.network.response;

/**
 * Error body of the TOP registration service: a business error carries errorKey and, when the
 * server words it, errorMessage.
 */
public class TopErrorResponse extends Response {

    String errorKey;
    String errorMessage;

    public boolean isBusinessError() {
        return errorKey != null;
    }

    public String getErrorKey() {
        return errorKey;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
