/*
 * Drives the per-frame selfie and liveness flow over a FlowView. processFrame gets the face box,
 * head Euler angles and eye and smile probabilities, keeps the oval graphic updated, and picks a
 * path from the session's state. One path is capture evaluation: onFrameReady, then
 * scheduleCapture, then evaluateCapture on the UI thread, plus a FlowTimer. Another is liveness
 * checking: runFrameChecks, then checkTimeout, then applyCheckResult. The third moves to the next
 * step through runCheckStep until the step count reaches the retry count. checkOrdinal carries the
 * current check from runCheckStep into the SelfieState whose status applyCheckResult switches on.
 * The CoreFlowHelper detector shows steps and judges face position.
 */
package it.ixritia.assistedSelfieSDK.coreCommon;

import android.graphics.Rect;
import android.os.CountDownTimer;
import android.util.Log;

import it.ixritia.assistedSelfieSDK.flow.FlowView;
import it.ixritia.assistedSelfieSDK.customization.CustomString;
import it.ixritia.assistedSelfieSDK.exception.AssistedSelfieErrorCode;
import it.ixritia.assistedSelfieSDK.exception.AssistedSelfieException;
import it.ixritia.assistedSelfieSDK.utilities.Constants;
import it.ixritia.assistedSelfieSDK.utilities.LayoutUtilities2;
import it.ixritia.assistedSelfieSDK.internal.state.SelfieState;

public class CoreFlowController {

    /**
     * Class simple name joined with the result of Constants.decodeString; every method's TAG
     * starts with this prefix.
     */
    private static final String logPrefix =  CoreFlowController.class.getSimpleName() + Constants.decodeString("");

    private FlowView session;
    /**
     * Null until startTimer first runs; each later call replaces it with a new FlowTimer.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * Milliseconds since session.getStartTime(), recomputed on every checkTimeout call.
     */
    private long elapsedMillis;
    /**
     * Ordinal of the current step's check, set by runCheckStep's first branch and later stored as
     * the status of a new SelfieState.
     */
    private int checkOrdinal;
    /**
     * Package-private so FlowTimer can reach it from onFinish.
     */
    CoreFlowHelper detector;

    public CoreFlowController(FlowView view) {
        session = view;
        detector = new CoreFlowHelper(view);
    }


    /**
     * Returns true only when capture is ready, the session is not active, liveness has not started
     * and the step has reached the retry count; it then also sets analyzing to false. Every other
     * path returns false. For example, getStep() 3 with getRetryCount() 3 returns true, while step
     * 2 runs the next check instead.
     */
    public boolean processFrame(FaceBoxGraphic ovalGraphics, GraphicOverlay mGraphicOverlay, Rect box,float getEulerY, float getEulerZ, float leftEyeOpen, float rightEyeOpen, float smilingProbability) {
        String TAG = logPrefix + LayoutUtilities2.decodeString("");

        // The graphic is added and given the face box on every frame, before any state test, so
        // its face rect tracks the latest detection even while capture is not ready.
        mGraphicOverlay.add(ovalGraphics);
        ovalGraphics.setFaceRect(box);

        if (session.isCaptureReady()) {

            if (session.isSessionActive()) {//the session is active
                onFrameReady(box.width(), box.height(), getEulerY, ovalGraphics);
                return false;

            } else {
                // Result code 8 is set on every frame that reaches this branch, before choosing
                // between liveness checks and the next step.
                session.setResultCode(8);
                // The session is not active yet
                if (session.isLivenessStarted()) {

                    runFrameChecks(getEulerY, getEulerZ, leftEyeOpen, rightEyeOpen, smilingProbability);
                    return false;
                } else {
                    if (session.getStep() < session.getRetryCount()) {
                        //analyzing next step
                        runCheckStep(getEulerY, getEulerZ, leftEyeOpen, rightEyeOpen, smilingProbability);
                        return false;
                    }
                    else {
//no more retryX
                        session.setAnalyzing(false);
                        return true;
                    }
                }
            }
        }
        // capture not ready yet
        return false;
    }

    /**
     * Does nothing once timed out or while the face is reported visible. Otherwise it posts
     * capture evaluation, enables capture and starts a FlowTimer on the UI thread, so the timer's
     * Android Looper is the main one.
     */
    public void onFrameReady(int width, int height, float angle, FaceBoxGraphic mOvalGraphic) {
        String TAG = logPrefix + LayoutUtilities2.decodeString("");

        if(session.isTimedOut()) {
            return;
        }

        if(session.isFaceVisible()){
            return;
        }
        scheduleCapture( width,  height, angle, mOvalGraphic);
        session.setCaptureEnabled(true);
        session.runOnUiThread(() -> {
            startTimer(TAG);
        });
    }

    /**
     * evaluateCapture is handed to runOnUiThread with the frame size and angle. The button is
     * enabled before the hand-off and disabled after it returns.
     */
    public void scheduleCapture(int width, int height, float angle, FaceBoxGraphic boxOverlay) {
        String TAG = logPrefix + LayoutUtilities2.decodeString("");
        session.setButtonEnabled(true);
        session.runOnUiThread(() -> {
            evaluateCapture(TAG, angle, boxOverlay, width, height);
        });
        session.setButtonEnabled(false);
    }

    /**
     * A 1000 ms countdown with 500 ms ticks; only its onFinish acts, disabling face detection
     * through detector.
     */
    private void startTimer(String TAG){
        countDownTimer = new FlowTimer(this,1000,500,TAG);
        countDownTimer.start();
    }

    /**
     * Before the session times out, looks up the current step's check, stores its ordinal and has
     * detector show that step and enable capture. After the timeout, it acts only while validation
     * is running: it shows the preview and stores a new not-ready SelfieState stamped now with
     * status checkOrdinal. It then evaluates that state against this frame at once.
     */
    private void runCheckStep(float getEulerY, float getEulerZ, float leftEyeOpen, float rightEyeOpen, float smilingProbability) {
        String TAG = logPrefix + LayoutUtilities2.decodeString("");

        if(!session.isTimeout()) {
            //calling next check
            try {
                checkOrdinal = session.getCheck(session.getStep()).ordinal();
            } catch (AssistedSelfieException e) {
                // A failed lookup ends the flow with the exception's own error code.
                Log.e("CORE_FLOW_H_LOG", TAG + e.getMessage());
                session.finishWithError(false, e.getErrorCode(), null);
            }
            detector.showLivenessStep(checkOrdinal, session.getStep());
            detector.enableCapture();
        }
        else {
            if(!session.isValidationRunning())
                return;
            session.setPreviewVisible(true);

            SelfieState checkResult = new SelfieState();
            checkResult.setStatus(checkOrdinal);
            checkResult.setTimestamp(System.currentTimeMillis());
            checkResult.setReady(false);
            session.setSession(checkResult);

            applyCheckResult(checkResult,getEulerY,getEulerZ, leftEyeOpen, rightEyeOpen, smilingProbability);
        }
    }
    /**
     * session.getElapsedTime() serves as the limit here. With start 10000, now 25000 and limit
     * 15000, elapsed is 15000, which is at the limit, so analyzing stops and the flow finishes
     * with ERROR_TIME_OUT_FOR_VERIFICATION_STEP. Below the limit, the stored SelfieState is
     * checked again against this frame.
     */
    public void checkTimeout(float getEulerY, float getEulerZ, float leftEyeOpen, float rightEyeOpen, float smilingProbability){
        String TAG = logPrefix + Constants.decodeString("");
        elapsedMillis = System.currentTimeMillis() - session.getStartTime();
        if(elapsedMillis >= session.getElapsedTime()) {
            session.setAnalyzing(false);
            session.finishWithError(false, AssistedSelfieErrorCode.ERROR_TIME_OUT_FOR_VERIFICATION_STEP, null);
            return;
        }
        applyCheckResult(session.getSession(), getEulerY, getEulerZ, leftEyeOpen, rightEyeOpen, smilingProbability);

    }
    /**
     * Sets the ready flag of result from the check named by its status and the current frame's
     * values. A null result returns right after setButtonEnabled(true), skipping the closing
     * setButtonEnabled(false).
     */
    private void applyCheckResult(SelfieState result, float getEulerY, float getEulerZ, float leftEyeOpen, float rightEyeOpen, float smilingProbability) {
        String TAG = logPrefix + LayoutUtilities2.decodeString("");

        session.setButtonEnabled(true);
        if(result == null)
            return;
        Log.d("CORE_FLOW_H_LOG", TAG + Constants.decodeString("") + result.getStatus());
        // the status holds the ordinal of the requested check
        switch(result.getStatus()) {
            case 0: {
                Log.d("CORE_FLOW_H_LOG", TAG + LayoutUtilities2.decodeString("") + getEulerY);
                // -3 * 10 is -30; only yaw strictly below it counts, so -30 itself is not ready
                // and -31 is.
                if (getEulerY < -3 * 10) {
                    Log.d("CORE_FLOW_H_LOG", TAG + Constants.decodeString(""));
                    result.setReady(true);
                } else {
                    Log.d("CORE_FLOW_H_LOG", TAG + LayoutUtilities2.decodeString(""));
                    result.setReady(false);
                }
                break;
            }
            case 1: {
                Log.d("CORE_FLOW_H_LOG", TAG + Constants.decodeString("") + getEulerY);
                // Mirror of case 0: yaw must be strictly above 30, so 30 is not ready.
                if (getEulerY > 3 * 10) {
                    Log.d("CORE_FLOW_H_LOG", TAG + LayoutUtilities2.decodeString(""));
                    result.setReady(true);
                } else {
                    Log.d("CORE_FLOW_H_LOG", TAG + Constants.decodeString(""));
                    result.setReady(false);
                }
                break;
            }
            case 2: {
                Log.d("CORE_FLOW_H_LOG", TAG + LayoutUtilities2.decodeString("") + leftEyeOpen);
                Log.d("CORE_FLOW_H_LOG", TAG + Constants.decodeString("") + rightEyeOpen);
                // A value of -1 means no probability is available and fails the check. Both eyes
                // need a value of at most 0.4 each, so 0.4 and 0.2 pass, while 0.41 on either eye
                // fails.
                if (leftEyeOpen == -1) {
                    Log.d("CORE_FLOW_H_LOG", TAG + LayoutUtilities2.decodeString(""));
                    result.setReady(false);
                } else if (leftEyeOpen > 0.4F) {
                    Log.d("CORE_FLOW_H_LOG", TAG + Constants.decodeString(""));
                    result.setReady(false);
                } else if (rightEyeOpen == -1) {
                    Log.d("CORE_FLOW_H_LOG", TAG + LayoutUtilities2.decodeString(""));
                    result.setReady(false);
                } else if (rightEyeOpen > 0.4F) {
                    Log.d("CORE_FLOW_H_LOG", TAG + Constants.decodeString(""));
                    result.setReady(false);
                } else {
                    Log.d("CORE_FLOW_H_LOG", TAG + LayoutUtilities2.decodeString(""));
                    result.setReady(true);
                }
                break;
            }
            case 3: {
                Log.d("CORE_FLOW_H_LOG", TAG + Constants.decodeString("") + smilingProbability);
                // -1 fails; a value of 0.7 or more passes, so 0.7 is ready and 0.69 is not.
                if (smilingProbability == -1) {
                    Log.d("CORE_FLOW_H_LOG", TAG + LayoutUtilities2.decodeString(""));
                    result.setReady(false);
                } else if (smilingProbability < 0.7F) {
                    Log.d("CORE_FLOW_H_LOG", TAG + Constants.decodeString(""));
                    result.setReady(false);
                } else {
                    Log.d("CORE_FLOW_H_LOG", TAG + LayoutUtilities2.decodeString(""));
                    result.setReady(true);
                }
                break;
            }
            case 4: {
                Log.d("CORE_FLOW_H_LOG", TAG + Constants.decodeString("") + getEulerZ);
                // Roll of 22 or more passes; 22 itself counts, 21.9 does not.
                if (getEulerZ >= 22) {
                    Log.d("CORE_FLOW_H_LOG", TAG + LayoutUtilities2.decodeString(""));
                    result.setReady(true);
                } else {
                    Log.d("CORE_FLOW_H_LOG", TAG + Constants.decodeString(""));
                    result.setReady(false);
                }
                break;
            }
            case 5: {
                Log.d("CORE_FLOW_H_LOG", TAG + LayoutUtilities2.decodeString("") + getEulerZ);

                // Mirror of case 4: roll of -22 or less passes.
                if (getEulerZ <= -22) {
                    Log.d("CORE_FLOW_H_LOG", TAG + Constants.decodeString(""));

                    result.setReady(true);
                } else {
                    Log.d("CORE_FLOW_H_LOG", TAG + LayoutUtilities2.decodeString(""));
                    result.setReady(false);
                }
                break;

            }
            // Any other status leaves the ready flag as it was.
            default:
                break;
        }
        Log.d("CORE_FLOW_H_LOG", TAG + Constants.decodeString(""));
        session.setButtonEnabled(false);
    }

    /**
     * Runs on the UI thread. It turns the face angle, the oval bounds and the face size into one
     * user message or a capture start. The checks run in order: angle first, then whether an oval
     * exists, then whether the face is in bounds, then distance.
     */
    private void evaluateCapture(String TAG, float angle, FaceBoxGraphic boxOverlay, int width, int height) {
        try {
            Log.d("CORE_FLOW_H_LOG", TAG + Constants.decodeString(""));

            // A ready camera has its capture state reset before each evaluation.
            if (session.isCameraReady())
                session.resetCapture();

            // Angles from -20 to 20 inclusive pass; -21 or 21 show the alignment message and
            // disable the button. A running countdown is also stopped: step index -1, timer
            // cancelled, capturing false.
            if ((angle < -20) || (angle > 20)) {
                Log.d("CORE_FLOW_H_LOG", TAG + LayoutUtilities2.decodeString(""));

                if (session.isCountdownActive()) {
                    session.setStepIndex(-1);
                    session.getTimer().cancel();
                    session.setCapturing(false);

                }
                session.showMessage(CustomString.PHOTO_NOT_ALIGNED.getString());
                session.setButtonEnabled(false);
                return;
            }
            Log.d("CORE_FLOW_H_LOG", TAG + Constants.decodeString("") );
            // The bounding box stays null until FaceBoxGraphic.onDraw has run with a face rect, so
            // early frames only disable the button.
            if (boxOverlay.getBoundingBox() == null) {
                Log.e("CORE_FLOW_H_LOG", TAG + LayoutUtilities2.decodeString(""));

                session.setButtonEnabled(false);
            } else {
                    if (detector.isFaceInBounds(boxOverlay)) {
                        Log.d("CORE_FLOW_H_LOG", TAG + LayoutUtilities2.decodeString(""));

                        // Status 1 and 2 cancel liveness and show the too-far or too-close hint.
                        // Status 3 clears the overlay and starts capturing. Any other value
                        // changes nothing.
                        int faceStatus = detector.getFaceStatus(width, height, 320, 192);
                        switch (faceStatus) {
                            case 1://too far
                                Log.d("CORE_FLOW_H_LOG", Constants.decodeString(""));

                                detector.cancelLiveness();
                                session.showMessage(CustomString.PHOTO_TOO_FAR.getString());
                                break;
                            case 2://too close
                                Log.d("CORE_FLOW_H_LOG", LayoutUtilities2.decodeString(""));

                                detector.cancelLiveness();
                                session.showMessage(CustomString.PHOTO_TOO_CLOSE.getString());
                                break;
                            case 3://take photo
                                Log.d("CORE_FLOW_H_LOG", Constants.decodeString(""));
                                session.clearOverlay();
                                session.setCapturing(true);
                                break;
                            default:
                                break;
                        }
                        Log.e("CORE_FLOW_H_LOG", TAG + LayoutUtilities2.decodeString(""));
                    } else {
                        Log.d("CORE_FLOW_H_LOG", TAG + Constants.decodeString(""));

                        detector.cancelLiveness();
                        session.showMessage(CustomString.PHOTO_FACE_OUTSIDE_OVAL.getString());
                        session.setButtonEnabled(false);
                }
            }

        }catch(Exception e){
            // Any exception is logged and its stack printed but not rethrown, so a failing
            // evaluation does not stop later frames.
            Log.e("CORE_FLOW_H_LOG", TAG + Constants.decodeString("") + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Only shows the progress indicator; no timer or detector state is touched.
     */
    public void stopSession() {
        session.showProgress();
    }

    /**
     * Reports session.isHeadPoseValid(), while processFrame tests session.isSessionActive()
     * directly.
     */
    public boolean isSessionActive() {
        return session.isHeadPoseValid();
    }

    /**
     * Once timed out nothing runs. While analyzing, detector restarts the flow; otherwise the
     * stored check is timed and evaluated through checkTimeout.
     */
    public void runFrameChecks(float eulerY, float eulerZ, float leftEyeOpen, float rightEyeOpen, float smilingProbability) {

        String TAG = logPrefix + Constants.decodeString("");


        if (session.isTimedOut())
        {
            Log.d("CORE_FLOW_H_LOG", TAG + LayoutUtilities2.decodeString(""));
            return;
        }
        if(session.isAnalyzing()) {
            Log.d("CORE_FLOW_H_LOG", TAG + Constants.decodeString(""));
            detector.restartFlow();
        }
        else {
            Log.d("CORE_FLOW_H_LOG", TAG + LayoutUtilities2.decodeString(""));
            checkTimeout( eulerY, eulerZ, leftEyeOpen, rightEyeOpen, smilingProbability);

        }
    }

    public CoreFlowHelper getDetector() {
        return detector;
    }

}
