/*
 * Declares the view and session contract that CoreFlowHelper drives: state queries such as face
 * found, session active and capture ready; UI commands for feedback, instructions and progress;
 * and flow control such as startCapture and finishWithError. Implementations expose the timer,
 * step index and selfie bitmap that the helper reads and writes.
 */
package it.ixritia.assistedSelfieSDK.flow;

import android.graphics.Bitmap;
import android.os.CountDownTimer;

import it.ixritia.assistedSelfieSDK.customization.CustomAnimation;
import it.ixritia.assistedSelfieSDK.customization.CustomDrawable;
import it.ixritia.assistedSelfieSDK.exception.AssistedSelfieErrorCode;
import it.ixritia.assistedSelfieSDK.exception.AssistedSelfieException;
import it.ixritia.assistedSelfieSDK.models.input.AssistedSelfieCheck;
import it.ixritia.assistedSelfieSDK.internal.state.SelfieState;

public interface FlowView {

    /**
     * CoreFlowHelper writes -1 after a failed or timed-out check or a cancelled liveness step, and
     * -2 when several faces are seen.
     */
    public void setStepIndex(int index);

    public int getStep();

    public void setCapturing(boolean capturing);

    public boolean isHeadPoseValid();

    public boolean isFaceFound();

    public boolean isFaceVisible();

    public boolean isAnalyzing();

    public void setAnalyzing(boolean b);

    public void setTimerActive(boolean activeTimer);

    /**
     * CoreFlowHelper checks this for null before cancelling it in its failure and timeout
     * handlers, but not in cancelLiveness.
     */
    public CountDownTimer getTimer();

    public void setButtonEnabled(boolean flag);

    public boolean isCameraReady();

    public boolean isCaptureReady();

    public void stopPreview();

    public void releaseCamera();

    public boolean isPreviewRunning();

    public void setCaptureEnabled(boolean captureEnabled);

    public void setProgress(int i);

    public void clearFeedback();

    public void showFeedback(String message, String desc);

    public void setPreviewVisible(boolean b);

    public void setLivenessEnabled(boolean visible);

    /**
     * CoreFlowHelper relies on this to move its failure and timeout handling onto the UI thread.
     */
    public void runOnUiThread(Runnable runnable);

    public boolean isActive();

    public long getStartTime();

    public boolean isTimerExpired();

    public boolean isLivenessStarted();

    public void clearOverlay();

    public long getElapsedTime();

    public void setFlashEnabled(boolean enabled);

    /**
     * CoreFlowHelper passes the liveness timeout as progressValue.
     */
    public void showInstruction(String subtitle, String title, int progressValue);

    public boolean isSaveDebugImage();

    public void setSession(SelfieState sessionState);

    public AssistedSelfieCheck getCheck(int animationStepIndex) throws AssistedSelfieException;

    public void setDisplayMode(int mode);

    public void showInstructionMedia(CustomAnimation customAnimation, CustomDrawable livenessTiltRight);

    public void startCapture();

    public boolean isLivenessDone();

    public void setSelfie(Bitmap scaleBitmap);

    public boolean isSelfieTaken();

    public void resetCapture();

    public void showProgress();

    public void hideProgress();

    public boolean isSessionActive();

    public void setLoading(boolean b);

    public boolean isTimedOut();

    public void setResultCode(int timeoutAttempt);

    public boolean isTimeout();

    /**
     * CoreFlowHelper passes true, no error code and the captured bitmap to finish successfully,
     * and false, an error code and null bitmap for every error.
     */
    public void finishWithError(boolean code, AssistedSelfieErrorCode errorCode, Bitmap bitmap);

    public Bitmap getSelfieBitmap();

    public int getRetryCount();

    /**
     * Checked exception; the CoreFlowHelper handlers that call this catch and log it.
     */
    public void showMessage(String message) throws AssistedSelfieException;

    public SelfieState getSession();

    public boolean isFlowRunning();

    public boolean isEnabled();

    public boolean isValidationRunning();

    public boolean isCountdownActive();
}
