/*
 * Keeps the push registration token and its resend state in shared preferences through Prefs, and
 * checks Google Play Services availability. storeRegistrationId records the token together with
 * the app version at storage time. updateTokenToServer sets a resend flag and tokenRefreshed
 * clears it. checkUpdatePushRegistrationId combines the stored version and that flag to decide
 * whether the token must be sent again.
 */
package com.mobile.android.infocert.util.push;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.mobile.android.infocert.R;
import com.mobile.android.infocert.util.AlertUtils;
import com.pixplicity.easyprefs.library.Prefs;

public class PushUtils {

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String PROPERTY_APP_VERSION = "appVersion";
    private static final String FORCE_RESEND_TOKEN_AFTER_REFRESH = "resyncToken";

    public static final String PROPERTY_REG_ID = "registration_id";
    public static final String TAG = "PUSH_NOTIFICATION";


    /**
     * Returns true only when Play Services reports SUCCESS. A user-resolvable problem shows
     * Google's own fix dialog, tagged with PLAY_SERVICES_RESOLUTION_REQUEST. Any other failure
     * shows the app's not-supported error dialog.
     */
    public static boolean checkPlayServices(Activity activity) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(activity);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(activity, result,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                AlertUtils.showErrorDialog(activity, activity.getString(R.string.attention), activity.getString(R.string.google_play_services_not_supported), null);
            }
            return false;
        }

        return true;
    }

    public static String getRegistrationId() {
        // Returns an empty string when no token has been stored.
        return Prefs.getString(PROPERTY_REG_ID, "");
    }

    public static void updateTokenToServer() {
        Prefs.putBoolean(FORCE_RESEND_TOKEN_AFTER_REFRESH, true);
    }

    public static void tokenRefreshed() {
        Prefs.putBoolean(FORCE_RESEND_TOKEN_AFTER_REFRESH, false);
    }

    /**
     * True when the stored version differs from the installed one, when forceStore is set, or when
     * the resend flag is up. The Integer.MIN_VALUE default never equals a real versionCode, which
     * Android requires to be positive. So a first run with nothing stored returns true, and stored
     * 41 against installed 42 also returns true.
     */
    public static boolean checkUpdatePushRegistrationId(Context context, boolean forceStore) {
        final int registeredVersion = Prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);

        int currentVersion = getAppVersion(context);

        boolean forceResendTokenAfterRefresh = Prefs.getBoolean(FORCE_RESEND_TOKEN_AFTER_REFRESH, false);

        return (registeredVersion != currentVersion || forceStore || forceResendTokenAfterRefresh);
    }


    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Writing the current version alongside the token means checkUpdatePushRegistrationId then
     * returns true only if forced or flagged.
     */
    public static void storeRegistrationId(Context context, String regId) {

        int appVersion = getAppVersion(context);
        Prefs.putString(PROPERTY_REG_ID, regId);
        Prefs.putInt(PROPERTY_APP_VERSION, appVersion);
    }
}
