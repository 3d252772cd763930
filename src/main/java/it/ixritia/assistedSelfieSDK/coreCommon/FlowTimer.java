/*
 * One-shot countdown created by CoreFlowController.startTimer. Its ticks do nothing; when it
 * finishes, it disables face detection on the owner's detector and logs with the TAG given at
 * construction.
 */
package it.ixritia.assistedSelfieSDK.coreCommon;

import android.os.CountDownTimer;
import android.util.Log;

import it.ixritia.assistedSelfieSDK.utilities.LayoutUtilities2;

class FlowTimer extends CountDownTimer {

    final CoreFlowController owner;
    final String message;

    FlowTimer(CoreFlowController owner, long millisInFuture, long countDownInterval, String TAG) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.message = TAG;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        owner.detector.setFaceDetectionEnabled(false);
        String TAG = message + LayoutUtilities2.decodeString("");
        Log.d("CORE_FLOW_H_LOG", TAG);
    }

}
