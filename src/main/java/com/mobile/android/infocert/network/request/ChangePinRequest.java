/*
 * Body for a PIN change, holding the old and new PIN and built through Builder.create.
 */
package com.mobile.android.infocert.network.request;

public class ChangePinRequest {

    String oldPin;
    String newPin;

    public static class Builder {
        public static ChangePinRequest create(String oldPin, String newPin) {
            ChangePinRequest request = new ChangePinRequest();
            request.oldPin = oldPin;
            request.newPin = newPin;
            return request;
        }
    }
}
