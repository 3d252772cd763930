package com.mobile.android.infocert.section.push.dto;

/**
 * The request that a push or a QR code carries (base64 JSON): the user it is for, the system that
 * confirms it ("TRIAL" or STS), its transaction id, when it was made (epoch ms) and whether the
 * signature PIN is asked.
 */
public class PushData {

    String userid;
    String system;
    String tid;
    String date;
    boolean pinRequired;

    public String getUserid() {
        return userid;
    }

    public String getSystem() {
        return system;
    }

    public String getTid() {
        return tid;
    }

    public String getDate() {
        return date;
    }

    public boolean isPinRequired() {
        return pinRequired;
    }
}
