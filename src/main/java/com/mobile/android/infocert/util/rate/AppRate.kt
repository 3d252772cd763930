/*
 * Decides when to ask the user for an in-app review through the Play review API, and keeps the
 * state for that decision in the default SharedPreferences. Callers use the single instance:
 * monitor() on each launch bumps a launch counter, and showRate() checks isValidCondition before
 * requesting and launching the review flow. The check combines the launch count, the time since
 * installation, the time since the last finished flow, whether the version differs from the one
 * stored at the last reset, and a cap of three recorded prompts. resetSharedPreferences() records
 * a prompt for the current version and blocks further prompts until the version changes.
 */
package com.mobile.android.infocert.util.rate

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.preference.PreferenceManager
import android.util.Log
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.mobile.android.infocert.App
import com.mobile.android.infocert.util.analytics.AnalyticsHelper
import com.mobile.android.infocert.util.analytics.Event
import com.mobile.android.infocert.util.analytics.EventBuilder
import com.mobile.android.infocert.util.analytics.Type

/**
 * The constructor is private; the only instance is created by SingletonHelper on first access to
 * instance, and that runs init, which reads App.context.
 */
class AppRate private constructor() {

    companion object {
        internal val TAG = AppRate::class.java.simpleName

        private const val REMIND_INTERVAL = 7776000000L // day*hour*min*sec*milli = 90*24*60*60*1000 =  3 months
        /**
         * showRate passes this as the minimum number of days since first install, and the next
         * constant as the minimum number of recorded launches.
         */
        private const val DAYS_FROM_FIRST_INSTALLATION = 10
        private const val NUM_OF_APP_LAUNCH = 10
        private const val PREF_RATE_LAUNCH_TIME_KEY = "PREF_RATE_LAUNCH_TIME_KEY"
        private const val PREF_RATE_NOT_SHOW_AGAIN_KEY = "PREF_RATE_NOT_SHOW_AGAIN_KEY"
        private const val PREF_RATE_REMIND_INTERVAL_KEY = "PREF_RATE_REMIND_INTERVAL_KEY"
        private const val PREF_RATE_LAST_VERSION_DIALOG_FOR_REVIEW_KEY =
            "PREF_RATE_LAST_VERSION_DIALOG_FOR_REVIEW_KEY"
        private const val PREF_RATE_TOTAL_COUNT_DIALOG_FOR_REVIEW_KEY =
            "PREF_RATE_TOTAL_COUNT_DIALOG_FOR_REVIEW_KEY"


        val instance: AppRate
            get() = SingletonHelper.INSTANCE
    }

    /**
     * Stays null until showRate passes the check, and is replaced by a new ReviewManager on each
     * such call.
     */
    var manager: ReviewManager? = null

    private object SingletonHelper {
        internal val INSTANCE = AppRate()
    }

    /**
     * Stays 0 if the package lookup fails, so the days-since-install check is then measured from
     * the epoch and passes.
     */
    private var firstInstallTime: Long = 0

    /**
     * If this is null, isDifferentVersion treats it as differing from any non-null stored value.
     */
    var currentVersion: String? = null

    init {
        val packageManager = App.context.packageManager
        try {
            val packageInfo = packageManager.getPackageInfo(App.context.packageName, 0)
            currentVersion = packageInfo.versionName
            firstInstallTime = packageInfo.firstInstallTime
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(TAG, "PackageManager error", e)
        }
    }

    /**
     * Call once per app launch; updateCounter decides whether the launch is counted.
     */
    fun monitor() {
        updateCounter()
    }

    /**
     * Only the check runs synchronously; the request and the flow finish later on listeners, so
     * "showRate - done" is logged before either result. context must be an Activity, because
     * launchReviewFlow needs one, and any other Context makes the cast throw.
     */
    fun showRate(context: Context) {
        Log.d(TAG, "showRate - init")
        val activity = context as Activity

        if (isValidCondition(DAYS_FROM_FIRST_INSTALLATION, NUM_OF_APP_LAUNCH, System.currentTimeMillis())) {
            manager = ReviewManagerFactory.create(context)
            val request = manager!!.requestReviewFlow()
            request.addOnCompleteListener { request_result ->
                if (request_result.isSuccessful) {
                    // We can get the ReviewInfo object
                    val reviewInfo = request_result.result
                    val flow = manager!!.launchReviewFlow(activity, reviewInfo)
                    // Runs whether or not the flow succeeded and stamps the current time, so
                    // isAllConditionsSatisfy blocks another prompt for REMIND_INTERVAL; the
                    // analytics event is sent only on success.
                    flow.addOnCompleteListener {
                        setRemindInterval()
                        if (it.isSuccessful) {
                            AnalyticsHelper.getInstance(activity).sendEvent(EventBuilder(Event.APP_RATING_POPUP, Type.SHOW))
                        }
                        Log.d(TAG, "Review completed with result ${it.isSuccessful}")
                    }
                } else {
                    // There was some problem, continue regardless of the result.
                    Log.d(TAG, "ReviewInfo task is failed")
                }
            }
        } else {
            Log.d(TAG, "showRate - condition is not valid")
        }

        Log.d(TAG, "showRate - done")
    }

    /**
     * Looked up on each access instead of being cached.
     */
    private val defaultSharedPreferences: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(App.context)

    private fun incLaunchCounter() {
        val sharedPreferences = defaultSharedPreferences
        val prevLaunchCounter = sharedPreferences.getInt(PREF_RATE_LAUNCH_TIME_KEY, 0)

        sharedPreferences.edit().putInt(
            PREF_RATE_LAUNCH_TIME_KEY, prevLaunchCounter + 1
        ).apply()
    }

    private fun getLaunchCounter(): Int {
        return defaultSharedPreferences.getInt(PREF_RATE_LAUNCH_TIME_KEY, 0)
    }

    private fun getNoShowAgain(): Boolean {
        return defaultSharedPreferences.getBoolean(PREF_RATE_NOT_SHOW_AGAIN_KEY, false)
    }

    private fun setNoShowAgain(noShowAgain: Boolean) {
        defaultSharedPreferences.edit().putBoolean(
            PREF_RATE_NOT_SHOW_AGAIN_KEY, noShowAgain
        ).apply()
    }

    /**
     * Stores a timestamp, not a length; REMIND_INTERVAL is measured from it, and the default 0
     * lets that check pass on a fresh install.
     */
    internal fun setRemindInterval() {
        defaultSharedPreferences.edit().putLong(
            PREF_RATE_REMIND_INTERVAL_KEY, System.currentTimeMillis()
        )
            .apply()
    }

    private fun getRemindInterval(): Long {
        return defaultSharedPreferences.getLong(PREF_RATE_REMIND_INTERVAL_KEY, 0)
    }


    private fun setRateLastVersionDialogForReview() {
        defaultSharedPreferences.edit().putString(
            PREF_RATE_LAST_VERSION_DIALOG_FOR_REVIEW_KEY, currentVersion
        )
            .apply()
    }

    /**
     * Returns "" when nothing is stored, which updateCounter and isDifferentVersion treat as no
     * recorded version.
     */
    private fun getRateLastVersionDialogForReviewKey(): String? {
        return defaultSharedPreferences.getString(PREF_RATE_LAST_VERSION_DIALOG_FOR_REVIEW_KEY, "")
    }


    private fun incRateTotalCountDialogShowed() {
        val sharedPreferences = defaultSharedPreferences
        val prevCountDialogForReview =
            sharedPreferences.getInt(PREF_RATE_TOTAL_COUNT_DIALOG_FOR_REVIEW_KEY, 0)

        sharedPreferences.edit().putInt(
            PREF_RATE_TOTAL_COUNT_DIALOG_FOR_REVIEW_KEY, prevCountDialogForReview + 1
        ).apply()
    }


    private fun getRateTotalCountDialogShowed(): Int {
        return defaultSharedPreferences.getInt(PREF_RATE_TOTAL_COUNT_DIALOG_FOR_REVIEW_KEY, 0)
    }

    /**
     * For example, once resetSharedPreferences has stored "2.1" and the app still runs 2.1,
     * launches are not counted; after an update to 2.2, counting resumes from the 0 that the reset
     * left.
     */
    private fun updateCounter() {
        if (!isDifferentVersion() && getRateLastVersionDialogForReviewKey()!!.isNotEmpty()) {
            // skip launch counter increment
            return
        }

        incLaunchCounter()
    }


    fun isValidCondition(
        installDate: Int,
        launchTimes: Int,
        currentTime: Long
    ): Boolean {
        // A version change bypasses the no-show flag and then clears it. With the flag set and the
        // same version, the result is false and no other condition is evaluated.
        return if (!getNoShowAgain() || isDifferentVersion()) {
            setNoShowAgain(false)
            isAllConditionsSatisfy(installDate, launchTimes, currentTime)
        } else
            false
    }


    fun isAllConditionsSatisfy(
        installDate: Int,
        launchTimes: Int,
        currentTime: Long
    ): Boolean {


        // All five must hold. With showRate's values that means 10 launches, 10 * 24 * 60 * 60 *
        // 1000 = 864,000,000 ms since install, 7,776,000,000 ms since the last stamped flow, a
        // version other than the recorded one, and fewer than 3 recorded prompts.
        return getLaunchCounter() >= launchTimes
                &&
                currentTime - firstInstallTime >= installDate * 24 * 60 * 60 * 1000
                &&
                currentTime - getRemindInterval() >= REMIND_INTERVAL
                && isDifferentVersion() && getRateTotalCountDialogShowed() < 3
    }


    /**
     * Sets every key back to the default its getter uses, so the state then reads like a fresh
     * install; each write is applied separately.
     */
    fun clearAllPreferences() {
        val sharedPreferences = defaultSharedPreferences

        sharedPreferences.edit().putInt(PREF_RATE_LAUNCH_TIME_KEY, 0).apply()
        sharedPreferences.edit().putBoolean(PREF_RATE_NOT_SHOW_AGAIN_KEY, false).apply()
        sharedPreferences.edit().putLong(PREF_RATE_REMIND_INTERVAL_KEY, 0).apply()
        sharedPreferences.edit().putString(PREF_RATE_LAST_VERSION_DIALOG_FOR_REVIEW_KEY, "")
            .apply()
        sharedPreferences.edit().putInt(PREF_RATE_TOTAL_COUNT_DIALOG_FOR_REVIEW_KEY, 0).apply()
    }


    /**
     * Records a prompt for currentVersion: stores the version, adds one to the prompt total and
     * sets the no-show flag, so isValidCondition refuses until the version changes. Zeroing the
     * launch counter and the stamp means that after an update ten new launches are needed, while
     * the remind check passes at once.
     */
    fun resetSharedPreferences() {

        val sharedPreferences = defaultSharedPreferences

        setRateLastVersionDialogForReview()
        incRateTotalCountDialogShowed()
        setNoShowAgain(true)

        sharedPreferences.edit().putInt(PREF_RATE_LAUNCH_TIME_KEY, 0).apply()
        sharedPreferences.edit().putLong(PREF_RATE_REMIND_INTERVAL_KEY, 0).apply()
    }


    /**
     * A stored "" differs from any real version name, so before any reset this is true unless
     * currentVersion is itself "".
     */
    private fun isDifferentVersion(): Boolean {

        return currentVersion != getRateLastVersionDialogForReviewKey()

    }
}
