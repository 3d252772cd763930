package it.ixritia.assistedSelfieSDK.userInterfaces;

import android.os.CountDownTimer;
import android.util.Log;

import it.ixritia.assistedSelfieSDK.utilities.Constants;

class PhotoCountdownTimer extends CountDownTimer{

    /**
     * Activity object reference
     */
    final AssistedSelfieMainX activity;

    /**
     * Time counter.
     * Example: if 'param 2' equals 3000 and param 3 equels 500 you can watch 3000 ms for 3 second. the second describe the interval in which onTick will be triggered.
     *
     * @param millisInFuture millisecond to be shown
     * @param countDownInterval interval of time declared in ms
     */
    PhotoCountdownTimer(AssistedSelfieMainX activity, long millisInFuture, long countDownInterval, String callerProvider) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.logPrefix = callerProvider;
    }

    /**
     * Used in log for better stack identification
     */
    final String logPrefix;

    @Override
    public void onFinish() {

        if (!activity.isNoActionTimerRunning)
            activity.previewTimer.cancel();

        activity.isTakingPicture = true;

        //take still image
        activity.imageCapture.takePicture(activity.cameraExecutor , new ImageCaptureCallback(this));

    }

    @Override
    public void onTick(long l) {
        Log.d("MAIN_LOG", logPrefix + Constants.decodeString(""));

        activity.updateCountdown((int) (l / 500));
    }
}
