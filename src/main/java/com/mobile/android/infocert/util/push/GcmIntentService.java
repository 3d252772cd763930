/*
 * Receives Firebase Cloud Messaging callbacks. An incoming message's "message" data entry is
 * parsed from JSON into a PushAction and posted as a notification through NotificationHelper. A
 * missing body, or any failure while parsing or displaying, is reported as an analytics error
 * event instead of propagating. A new token is saved with the current app version through
 * PushUtils, and for a bound device it is also marked for resending.
 */
package com.mobile.android.infocert.util.push;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.mobile.android.infocert.section.push.dto.PushAction;
import com.mobile.android.infocert.util.CommonUtil;
import com.mobile.android.infocert.util.analytics.AnalyticsHelper;
import com.mobile.android.infocert.util.analytics.Event;
import com.mobile.android.infocert.util.analytics.EventBuilder;
import com.mobile.android.infocert.util.analytics.Type;

public class GcmIntentService extends FirebaseMessagingService {

    public static final String TAG = "GcmIntentService";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        Log.d(TAG, "onMessageReceived");

        String messageToSend = message.getData().get("message");

        if (messageToSend != null) {
            try {
                Gson gson = new Gson();

                PushAction a = gson.fromJson(messageToSend, PushAction.class);

                NotificationHelper nf = NotificationHelper.from(getApplicationContext());
                nf.createNotification(a).notifyPush();
            } catch (Exception e) {
                AnalyticsHelper.Companion.getInstance(getApplicationContext()).sendEvent(new EventBuilder(Event.PUSH_NOTIFICATION, Type.ACTION, new com.mobile.android.infocert.util.analytics.Error(e.getMessage())));
            }
        } else {
            AnalyticsHelper.Companion.getInstance(getApplicationContext()).sendEvent(new EventBuilder(Event.PUSH_NOTIFICATION, Type.ACTION, new com.mobile.android.infocert.util.analytics.Error("No push notification message body")));
        }

    }

    // called when the token is refreshed: store it locally and flag it for resync to the server
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        Log.d(TAG, "onNewToken received: " + token);

        PushUtils.storeRegistrationId(getApplicationContext(), token);

        // An unbound device gets no resend flag, and the stored version now matches, so
        // checkUpdatePushRegistrationId reports true for it only when forced.
        if (CommonUtil.isDeviceBinded()) {
            PushUtils.updateTokenToServer();
        }
    }
}
