package com.mobile.android.infocert.section.push.dto;

/**
 * The "message" of a push: the text shown in the notification bar and the request data
 * (base64 JSON of a PushData).
 */
public class PushAction {

    String barMessage;
    String data;

    public String getBarMessage() {
        return barMessage;
    }

    public String getData() {
        return data;
    }
}
