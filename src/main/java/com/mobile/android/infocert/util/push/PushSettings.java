package com.mobile.android.infocert.util.push;

/**
 * Constants for push registration.
 */
public class PushSettings {

    // this is the iD number of our Google API project ( Project Number )
    public static final String PROJECT_ID = "YOUR_GCM_PROJECT_NUMBER";
}
