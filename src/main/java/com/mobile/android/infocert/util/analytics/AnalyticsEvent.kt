/*
 * Event name plus parameter bundle, the pair AnalyticsHelper.sendEvent hands to Firebase.
 */
package com.mobile.android.infocert.util.analytics

import android.os.Bundle

interface AnalyticsEvent {
    val event: String
    val bundle: Bundle
}
