/*
 * Builds and posts push notifications and an optional app shortcut. Callers get an instance from
 * from, call createNotification to prepare a builder for a PushAction, and can chain
 * addDynamicsPendingNotificationShortcut. They finish with notifyPush, which depends on
 * createNotification having run earlier on the same instance.
 */
package com.mobile.android.infocert.util.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.mobile.android.infocert.R;
import com.mobile.android.infocert.section.push.dto.PushAction;
import com.mobile.android.infocert.section.push.ui.PushActivity;
import com.mobile.android.infocert.util.AuthenticationManager;
import com.mobile.android.infocert.util.StringValidator;

import java.util.Collections;

class NotificationHelper extends ContextWrapper {

    public static final String PRIMARY_CHANNEL_ID = "myinfocert_channel_id";
    public static final String PRIMARY_CHANNEL_NAME = "myinfocert";
    /**
     * Used as both the notification id and the PendingIntent request code, so a new push replaces
     * the notification already shown and reuses the same pending intent.
     */
    private static final int ID = 19842;
    /**
     * Set in the constructor only on API 26 and above; getManager fills it lazily on older
     * versions.
     */
    private NotificationManager manager;
    private NotificationCompat.Builder builder;


    private NotificationHelper(Context base) {
        super(base);
        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // leaves its user-visible settings unchanged, so building a new instance for every message
        // does not reset them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    PRIMARY_CHANNEL_ID,
                    PRIMARY_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH
            );

            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            manager = getSystemService(NotificationManager.class);

            manager.createNotificationChannel(channel);
        }

    }

    public static NotificationHelper from(Context base) {
        return new NotificationHelper(base);
    }

    public NotificationHelper createNotification(PushAction action) {

        builder = new NotificationCompat.Builder(getApplicationContext(), PRIMARY_CHANNEL_ID)
                .setContentTitle(getString(R.string.soltariaAppName))
                .setContentText(action.getBarMessage())
                .setSmallIcon(getSmallIcon())
                .setAutoCancel(true);


        // Tapping the notification opens PushActivity with the raw data string under "data" and a
        // boolean flag that StringValidator computes from the bar message.
        Intent pushAction = new Intent(getApplicationContext(), PushActivity.class);

        Bundle b = new Bundle();

        b.putString("data", action.getData());
        b.putBoolean("implicit_sign_enel", StringValidator.isEnelPush(action.getBarMessage()));

        pushAction.putExtras(b);

        // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with this request
        // code, so a tap carries the newest push's data. FLAG_IMMUTABLE is required for pending
        // intents on Android 12 and later.
        PendingIntent pi = PendingIntent.getActivity(getApplicationContext(),
                ID,
                pushAction,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        builder.setContentIntent(pi);

        return this;
    }

    /**
     * Dynamic shortcuts need API 25, so on older versions, or when no ShortcutManager is
     * available, the instance is returned unchanged. setDynamicShortcuts replaces every existing
     * dynamic shortcut with this single one, and the action is also stored in
     * AuthenticationManager.
     */
    public NotificationHelper addDynamicsPendingNotificationShortcut(PushAction action) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return this;
        }

        ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);

        if (shortcutManager == null) {
            return this;
        }

        Intent intent = new Intent(getApplicationContext(), PushActivity.class);
        intent.setAction("com.mobile.android.infocert.notification");

        ShortcutInfo directShareShortcut = new ShortcutInfo.Builder(getApplicationContext(), "shortcut.soltaria.notification")
                .setShortLabel(getString(R.string.shortcuts_pending_request))
                .setIcon(Icon.createWithResource(getApplicationContext(), R.drawable.ic_shortcuts_icon_notification))
                .setIntent(intent)
                .build();

        shortcutManager.setDynamicShortcuts(Collections.singletonList(directShareShortcut));

        AuthenticationManager.getInstance().setPushAction(action);

        return this;
    }

    /**
     * Throws NullPointerException if createNotification was never called, because builder is still
     * null.
     */
    public void notifyPush() {
        getManager().notify(ID, builder.build());
    }

    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(NotificationManager.class);
        }
        return manager;
    }

    private int getSmallIcon() {
        return R.drawable.ic_stat_mi_logo;
    }
}
