/*
 * Wraps FirebaseAnalytics in a lazily created process-wide singleton: getInstance uses
 * double-checked locking on a volatile field so concurrent callers share one helper, and sendEvent
 * forwards an AnalyticsEvent's name and bundle to logEvent.
 */
package com.mobile.android.infocert.util.analytics

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsHelper private constructor(private val analytics: FirebaseAnalytics) {

    fun sendEvent(analyticsEvent: AnalyticsEvent) {
        analytics.logEvent(analyticsEvent.event, analyticsEvent.bundle)
    }

    companion object {
        @Volatile
        private var INSTANCE: AnalyticsHelper? = null

        fun getInstance(context: Context): AnalyticsHelper {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: initFirebase(context).also { INSTANCE = it }
            }
        }

        private fun initFirebase(context: Context): AnalyticsHelper {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
            return AnalyticsHelper(firebaseAnalytics)
        }
    }
}
