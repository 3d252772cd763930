/*
 * Static helpers that build an Intent for a screen or an outside app and start it from the given
 * Context. Arguments travel as extras under string keys, so each key here must match what the
 * receiving activity reads. ModifyActivity serves password, signature PIN and passcode changes,
 * and the int "modifyMode" extra tells them apart. resetTask and launchPasscode clear the whole
 * task first, so Back cannot return to earlier screens.
 */
package com.mobile.android.infocert.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.mobile.android.infocert.section.biometric.ui.PasscodeActivity;
import com.mobile.android.infocert.section.login.ui.LoginActivity;
import com.mobile.android.infocert.section.main.MainActivity;
import com.mobile.android.infocert.section.modify.ui.ModifyActivity;
import com.mobile.android.infocert.section.modify.ui.alias.ChangeAliasActivity;
import com.mobile.android.infocert.section.push.ui.PushActivity;
import com.mobile.android.infocert.section.spidonboarding.ui.OnBoardingActivity;
import com.pixplicity.easyprefs.library.Prefs;

import javax.annotation.Nullable;

public class NavUtil {

    public static void resetTask(Activity activity) {
        Intent intent = CommonUtil.loginResolver(activity, null);
        // NEW_TASK combined with CLEAR_TASK finishes every activity in the task before the
        // resolved one starts, leaving it as the only screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * tokenValidationEnabled is a boxed Boolean that putBoolean unboxes, so a null value throws
     * NullPointerException here.
     */
    public static void launchChangePassword(Context context, Boolean tokenValidationEnabled, @Nullable String identityIdOfPasswordExpired) {
        Intent intent = new Intent(context, ModifyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("modifyMode", Constants.PASSWORD_MODE);
        bundle.putBoolean("KEY_TOKEN_VALIDATION_ENABLED", tokenValidationEnabled);
        // A null identity id is stored as a null extra; the one-argument overload always passes
        // null.
        bundle.putString("KEY_IDENTITY_ID_OF_PASSWORD_EXPIRED", identityIdOfPasswordExpired);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The password-expired dialog's entry: the signed-in user's own password, token validation on.
     */
    public static void launchChangePassword(Context context) {
        launchChangePassword(context, true, null);
    }

    public static void launchChangeSignaturePIN(Context context, String serviceId) {
        Intent intent = new Intent(context, ModifyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("modifyMode", Constants.PIN_MODE);
        bundle.putString("serviceId", serviceId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launchChangePasscode(Context context) {
        Intent intent = new Intent(context, ModifyActivity.class);
        Bundle bundle = new Bundle();
        // Passcode mode has no Constants entry; 2 follows PASSWORD_MODE 0 and PIN_MODE 1.
        bundle.putInt("modifyMode", 2);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }

    public static void launchChangeAlias(Context context) {
        Intent intent = new Intent(context, ChangeAliasActivity.class);
        context.startActivity(intent);
    }

    public static void launchLogin(Context context, boolean isAddKey) {
        Intent intent = new Intent(context, LoginActivity.class);
        // When isAddKey is false the extra is left out entirely, so the receiver gets whatever
        // default it reads it with.
        if (isAddKey)
            intent.putExtra("IS_ADD_KEY", true);
        context.startActivity(intent);
    }

    public static void launchHomeActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    public static void launchNotificationSettings(Context context) {
        Intent intent = new Intent();
        // This settings action, together with the package-name extra, opens the system
        // notification settings for this app.
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        context.startActivity(intent);
    }

    public static void launchURL(Context context, String url) {
        // ACTION_VIEW lets the system pick a handler for the URL's scheme; startActivity throws
        // ActivityNotFoundException when no handler exists.
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(url)));
    }

    public static void launchPasscode(Context context, @Nullable String action) {
        Intent i = new Intent(context, PasscodeActivity.class);
        // As in resetTask, clearing the task makes the passcode screen the only one left on the
        // stack.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (action != null)
            i.setAction(action);
        context.startActivity(i);
    }

    public static void launchPush(Context context) {
        Intent intent = new Intent(context, PushActivity.class);
        intent.setAction(Constants.SHORTCUT_PENDING_NOTIFICATION);
        context.startActivity(intent);
    }

    public static void launchOnBoardingSpid(Context context, String processInstanceId, @Nullable  String evidenceSentDate, boolean isInWaiting) {
        // The flag is written before the screen starts and stays true until other code resets it.
        Prefs.putBoolean(Constants.REFRESH_SERVICES,true);

        Intent intent = new Intent(context, OnBoardingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("keyProcessInstanceId", processInstanceId);
        // A null evidence date is allowed and is stored as a null extra.
        bundle.putString("keyEvidenceSentDate", evidenceSentDate);
        bundle.putBoolean("keyIsInWaiting", isInWaiting);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launchPlayStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
                + context.getPackageName()));
        // setPackage limits resolution to the Play Store app; if that app is missing or disabled,
        // startActivity throws ActivityNotFoundException instead of falling back to a browser.
        intent.setPackage("com.android.vending");
        context.startActivity(intent);
    }

}
