package it.ixritia.assistedSelfieSDK.userInterfaces;

import android.os.CountDownTimer;
import android.util.Log;

import androidx.fragment.app.DialogFragment;

import it.ixritia.assistedSelfieSDK.customization.CustomString;
import it.ixritia.assistedSelfieSDK.utilities.Constants;
import it.ixritia.assistedSelfieSDK.utilities.LayoutUtilities2;

class NoActionTimer extends CountDownTimer {

    /**
     * Activity object reference
     */
    final AssistedSelfieMainX activity;
    /**
     * Time counter.
     * The second parameter describes the interval in which onTick will be triggered.
     *
     * @param millisInFuture    millisecond to be shown
     * @param countDownInterval interval of time declared in ms
     */
    NoActionTimer(AssistedSelfieMainX activity, long millisInFuture, long countDownInterval, String callerPrefix) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.logPrefix = callerPrefix;
    }

    /**
     * Variable used in Logs to describe the part of the code where the logs
     * are grabbed.
     */
    final String logPrefix;

    @Override
    public void onFinish() {
        Log.d("MAIN_LOG", logPrefix + Constants.decodeString(""));

        activity.isNoActionTimerRunning = false;
        activity.noActionTimer.cancel();
        activity.noActionTimer = null;

        activity.isWaiting = false;

        if (!activity.noActionDialogShown) {
            DialogFragment dialog = new MessageDialogFragment(CustomString.PHOTO_NO_ACTION_TIMER_TITLE.getString(),
                    CustomString.PHOTO_NO_ACTION_TIMER_MSG.getString(),
                    CustomString.PHOTO_NO_ACTION_TIMER_OK.getString(),
                    null);
            dialog.setCancelable(false);

            dialog.show(activity.getSupportFragmentManager(), LayoutUtilities2.decodeString(""));

            activity.noActionDialogShown = true;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Log.d("MAIN_LOG", logPrefix + LayoutUtilities2.decodeString("") + millisUntilFinished);
    }
}
