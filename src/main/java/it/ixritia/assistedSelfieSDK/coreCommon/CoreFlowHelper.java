/*
 * Drives the selfie-capture screen by turning face-detection results into calls on one FlowView,
 * which exposes the UI and session state queried here; the helper keeps no state beyond that
 * reference. getFaceStatus, getFaceStatusInRange and validatePose decide whether to show feedback
 * or call startCapture. processSelfie turns the captured bitmap into a final copy and a preview
 * copy, and showResult or finishWithError ends the flow. Failure and timeout reports arrive
 * through postCheckFailure and postTimeout, which move the work onto the UI thread before touching
 * the view. showLivenessStep and cancelLiveness start and abort each liveness challenge.
 */
package it.ixritia.assistedSelfieSDK.coreCommon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.Log;

import it.ixritia.assistedSelfieSDK.customization.CustomAnimation;
import it.ixritia.assistedSelfieSDK.customization.CustomDrawable;
import it.ixritia.assistedSelfieSDK.customization.CustomString;
import it.ixritia.assistedSelfieSDK.exception.AssistedSelfieErrorCode;
import it.ixritia.assistedSelfieSDK.exception.AssistedSelfieException;
import it.ixritia.assistedSelfieSDK.flow.FlowView;
import it.ixritia.assistedSelfieSDK.models.input.AssistedSelfieCheck;
import it.ixritia.assistedSelfieSDK.utilities.LayoutUtilities2;
import it.ixritia.assistedSelfieSDK.utilities.Utilities;

import java.util.ArrayList;

public class CoreFlowHelper {

    /**
     * Log prefix built from the simple class name plus a decoded suffix; each method appends a
     * further decoded segment to it to form its logCheckPart.
     */
    private static final String TAG = CoreFlowHelper.class.getSimpleName() + LayoutUtilities2.decodeString("");

    private static final String LOG_TAG = "CORE_FLOW_HLP_LOG";

    /**
     * Every UI update and state query goes through this view. It is set once in the constructor
     * and never null-checked, so a null view fails with a NullPointerException on first use.
     */
    private FlowView flowView;

    public CoreFlowHelper(FlowView flowView) {
        this.flowView = flowView;
    }

    /**
     * animationStepIndex picks the strings through the first switch and the media as an ordinal
     * into AssistedSelfieCheck.values(). An index outside 0–5 leaves both strings empty, and an
     * index past the end of values() throws ArrayIndexOutOfBoundsException. livenessTimeout is
     * passed on as showInstruction's third argument.
     */
    public void showLivenessStep(int animationStepIndex, int livenessTimeout) {

        // Analysis stays off while progress, text and media are replaced, and is switched back on
        // only as the final step.
        flowView.setLivenessEnabled(true);
        flowView.setLoading(false);
        flowView.setAnalyzing(false);
        String liveMessageTitle = "";
        String liveMessageSubTitle = "";
        switch (animationStepIndex) {
            case 0: {
                liveMessageTitle = CustomString.LIVENESS_TITLE_TURN_RIGHT.getString();
                liveMessageSubTitle = CustomString.LIVENESS_SUBTITLE_TURN_RIGHT.getString();
                break;
            }
            case 1: {
                liveMessageTitle = CustomString.LIVENESS_TITLE_TURN_LEFT.getString();
                liveMessageSubTitle = CustomString.LIVENESS_SUBTITLE_TURN_LEFT.getString();
                break;
            }
            case 2: {
                liveMessageTitle = CustomString.LIVENESS_TITLE_CLOSE_EYES.getString();
                liveMessageSubTitle = CustomString.LIVENESS_SUBTITLE_CLOSE_EYES.getString();
                break;
            }
            case 3: {
                liveMessageTitle = CustomString.LIVENESS_TITLE_SMILE.getString();
                liveMessageSubTitle = CustomString.LIVENESS_SUBTITLE_SMILE.getString();
                break;
            }
            case 4: {
                liveMessageTitle = CustomString.LIVENESS_TITLE_TILT_RIGHT.getString();
                liveMessageSubTitle = CustomString.LIVENESS_SUBTITLE_TILT_RIGHT.getString();
                break;
            }
            case 5: {
                liveMessageTitle = CustomString.LIVENESS_TITLE_TILT_LEFT.getString();
                liveMessageSubTitle = CustomString.LIVENESS_SUBTITLE_TILT_LEFT.getString();
                break;
            }
        }
        flowView.setProgress(0);
        flowView.showInstruction(liveMessageSubTitle, liveMessageTitle, livenessTimeout);
        // Media is chosen by enum constant rather than by the index cases above, so text and media
        // match only while the enum order lines up with those cases; a constant with no case
        // changes the display mode instead.
        switch (AssistedSelfieCheck.values()[animationStepIndex]) {
            case TURN_RIGHT_CONTROL:
                flowView.showInstructionMedia(CustomAnimation.LIVENESS_TURN_RIGHT, CustomDrawable
                        .LIVENESS_TURN_RIGHT);
                break;
            case TURN_LEFT_CONTROL:
                flowView.showInstructionMedia(CustomAnimation.LIVENESS_TURN_LEFT, CustomDrawable
                        .LIVENESS_TURN_LEFT);
                break;
            case CLOSE_EYES_CONTROL:
                flowView.showInstructionMedia(CustomAnimation.LIVENESS_BLINK, CustomDrawable.LIVENESS_BLINK);
                break;
            case SMILING_CONTROL:
                flowView.showInstructionMedia(CustomAnimation.LIVENESS_SMILE, CustomDrawable.LIVENESS_SMILE);
                break;
            case TILT_RIGHT_CONTROL:
                flowView.showInstructionMedia(CustomAnimation.LIVENESS_TILT_RIGHT, CustomDrawable.LIVENESS_TILT_RIGHT);
                break;
            case TILT_LEFT_CONTROL:
                flowView.showInstructionMedia(CustomAnimation.LIVENESS_TILT_LEFT, CustomDrawable.LIVENESS_TILT_LEFT);
                break;
            default:
                flowView.setDisplayMode(8);
                break;
        }
        flowView.setAnalyzing(true);
    }

    /**
     * Stops the camera pipeline and hides the preview and liveness UI; it does not change the step
     * index or the session.
     */
    public void restartFlow() {
        String logCheckPart = TAG + LayoutUtilities2.decodeString("");
        Log.d(LOG_TAG, logCheckPart + LayoutUtilities2.decodeString(""));
        flowView.setProgress(8);
        flowView.releaseCamera();
        flowView.stopPreview();
        flowView.setPreviewVisible(false);
        flowView.setLivenessEnabled(false);
    }

    public void showMultipleFacesError() {
        flowView.showFeedback(CustomString.TITLE_ERROR_MULTIPLE_FACES.getString(), CustomString.SUBTITLE_ERROR_MULTIPLE_FACES.getString());
    }

    public void showNoFaceError() {
        flowView.showFeedback(CustomString.TITLE_ERROR_NO_FACE_FOUND.getString(), CustomString.SUBTITLE_ERROR_NO_FACE_FOUND.getString());
    }

    /**
     * Returns 1 when both coordinates are below (h, w) and 2 when both are above; otherwise it
     * returns 3 if flowView reports no face and 0 if it does. Example: cx=100, cy=50, h=200, w=300
     * gives 1, while cx=100, cy=400 is neither below nor above, so the result depends on
     * isFaceFound.
     */
    public int getFaceStatus(int cx, int cy, int h, int w) {
        if (isBelowBounds(cx, cy, h, w)) {
            return 1;
        } else if (isAboveBounds(cx, cy, h, w)) {
            return 2;
        } else if (!flowView.isFaceFound()) {
            return 3;
        }
        return 0;
    }

    /**
     * Returns 1 when the point is below the minimum corner on either axis, 3 when it lies inside
     * the inclusive box and 2 when it is past the maximum on either axis. Example with x 100–500
     * and y 100–400: (300,200) gives 3, (600,200) gives 2 and (50,200) gives 1.
     */
    public int getFaceStatusInRange(int cx, int cy, int xMinRange, int yMinRange, int xMaxRange, int yMaxRange) {
        int status = 0;
        if (isBelowBounds(cx, cy, xMinRange, yMinRange)) {
            status = 1;
        } else if (cx >= xMinRange && cy >= yMinRange) {
            if (!isAboveBounds(cx, cy, xMaxRange, yMaxRange)) {
                if (cx <= xMaxRange && cy <= yMaxRange) {
                    status = 3;
                } else {
                    status = 2;
                }
            } else {
                status = 2;
            }
        } else {
            status = 1;
        }
        return status;
    }

    /**
     * Strict comparisons, so a coordinate equal to its threshold counts as neither below nor
     * above.
     */
    public boolean isBelowBounds(int cx, int cy, int h, int w) {
        return cx < h && cy < w;
    }

    public boolean isAboveBounds(int cx, int cy, int h, int w) {
        return cx > h && cy > w;
    }

    public void setFaceDetectionEnabled(boolean enabled) {
        flowView.setCaptureEnabled(enabled);
    }

    public void validatePose(Bitmap bitmap, float rotAngle, float leftEyeRatio, float rightEyeRatio, float smileRatio) {
        try {
            String logCheckPart = TAG + LayoutUtilities2.decodeString("");
            Log.d(LOG_TAG, logCheckPart + LayoutUtilities2.decodeString(""));
            Log.d(LOG_TAG, logCheckPart + LayoutUtilities2.decodeString("") + rotAngle);
            // A rotation beyond ±20 ends the check with alignment feedback before the eyes or
            // smile are looked at.
            if ((rotAngle < (-20f)) || (rotAngle > 20f)) {
                Log.d(LOG_TAG, logCheckPart + LayoutUtilities2.decodeString(""));
                flowView.showFeedback(CustomString.TITLE_ERROR_FACE_NOT_ALIGNED.getString(), CustomString.SUBTITLE_ERROR_FACE_NOT_ALIGNED.getString());
                return;
            }
            // At least one eye ratio must reach 0.6; if both are lower, control falls through to
            // the eye error below.
            if ((leftEyeRatio >= 0.6f && leftEyeRatio != -1) || (rightEyeRatio >= 0.6f && rightEyeRatio != -1)) {
                Log.d(LOG_TAG, logCheckPart + LayoutUtilities2.decodeString("") + smileRatio);
                // Capture goes ahead only for a smile ratio in (0, 0.7]. For example, 0.5
                // captures, while 0.75 or 0 shows the too-smiling feedback.
                if (!((smileRatio > 0.7f) || (smileRatio <= 0))) {
                    // Guards against calling startCapture again on later frames once a selfie
                    // exists.
                    if (!flowView.isSelfieTaken()) {
                        Log.d(LOG_TAG, logCheckPart + LayoutUtilities2.decodeString(""));
                        flowView.startCapture();
                    }
                } else {
                    Log.d(LOG_TAG, logCheckPart + LayoutUtilities2.decodeString(""));
                    flowView.showFeedback(CustomString.TITLE_ERROR_TOO_SMILING.getString(), CustomString.SUBTITLE_ERROR_TOO_SMILING.getString());
                }
                return;
            }
            Log.d(LOG_TAG, logCheckPart + LayoutUtilities2.decodeString("") + AssistedSelfieErrorCode.ERROR_ON_SELFIE_ONE_OR_MORE_EYE_CLOSED_OR_NOT_REACHABLE.toString());
            flowView.showFeedback(CustomString.TITLE_ERROR_ON_EYES.getString(), CustomString.SUBTITLE_ERROR_ON_EYES.getString());
        } catch (Exception e) {
            flowView.finishWithError(false, AssistedSelfieErrorCode.ERROR_NO_FACE_IN_TAKEN_SELFIE, null);
        }
    }

    /**
     * Returns true only when the graphic's center lies inside its own bounding box, using
     * RectF.contains, which includes the left and top edges and excludes the right and bottom
     * edges. A null graphic or null box logs an error and returns false.
     */
    public boolean isFaceInBounds(FaceBoxGraphic faceBoxGraphic) {
        String logCheckPart = TAG + LayoutUtilities2.decodeString("");
        if (faceBoxGraphic == null) {
            Log.e(LOG_TAG, logCheckPart + LayoutUtilities2.decodeString(""));
            return false;
        }
        RectF boundingBox = faceBoxGraphic.getBoundingBox();
        if (boundingBox == null) {
            Log.e(LOG_TAG, logCheckPart + LayoutUtilities2.decodeString(""));
            return false;
        }
        if (boundingBox.contains(faceBoxGraphic.center.x, faceBoxGraphic.center.y)) {
            Log.d(LOG_TAG, LayoutUtilities2.decodeString(""));
            return true;
        }
        Log.d(LOG_TAG, LayoutUtilities2.decodeString(""));
        return false;
    }

    /**
     * Returns a list holding the rotated selfie first and its preview copy second. It returns null
     * after finishWithError when the input is null or an AssistedSelfieException is thrown; other
     * exceptions propagate.
     */
    public ArrayList<Bitmap> processSelfie(Bitmap bitmap, DisplayMetrics size, Context context) {
        String logCheckPart = TAG + LayoutUtilities2.decodeString("");
        if (bitmap == null) {
            Log.e(LOG_TAG, logCheckPart + LayoutUtilities2.decodeString(""));
            flowView.finishWithError(false, AssistedSelfieErrorCode.ERROR_ON_VALIDATE_TAKEN_SELFIE, null);
            return null;
        }
        ArrayList<Bitmap> result = null;
        try {
            // The final image is built from the input scaled with 640 and 480, then passed through
            // checkRotation.
            Bitmap selfieBitmap = Utilities.scaleBitmap(bitmap, 640, 480);
            Bitmap rotatedSelfieBitmap = Utilities.checkRotation(context, selfieBitmap, true);
            // The debug save uses the unrotated input scaled to the screen width and 60% of the
            // screen height, so a 1080×2340 screen gives 1080×1404. It does not affect the
            // returned list.
            if (flowView.isSaveDebugImage()) {
                bitmap = Utilities.scaleBitmap(bitmap, size.widthPixels, (int) (size.heightPixels * 0.6));
                Utilities.saveBitmapToInternalStorage(bitmap, context, "checkSelfie.jpg", 60);
            }
            // copy(..., false) makes a separate immutable bitmap, so the view and the first list
            // entry hold different instances.
            Bitmap selfieBitmapForPreview = rotatedSelfieBitmap.copy(rotatedSelfieBitmap.getConfig(), false);
            flowView.setSelfie(selfieBitmapForPreview);
            result = new ArrayList<Bitmap>();
            result.add(rotatedSelfieBitmap);
            result.add(selfieBitmapForPreview);
        } catch (AssistedSelfieException e) {
            Log.e(LOG_TAG, logCheckPart + LayoutUtilities2.decodeString(""));
            flowView.finishWithError(false, AssistedSelfieErrorCode.ERROR_ON_SAVING_SELFIE, null);
        }
        return result;
    }

    public Bitmap getCapturedBitmap() {
        return flowView.getSelfieBitmap();
    }

    /**
     * Without debug mode the flow ends at once with true, no error code and the captured bitmap.
     * In debug mode it only shows feedback with null title and subtitle.
     */
    public void showResult() {
        if (!flowView.isSaveDebugImage()) {
            flowView.finishWithError(true, null, getCapturedBitmap());
            return;
        }
        flowView.showFeedback(null, null);
    }

    /**
     * Has an effect only while a face is found: it resets the step index to -1, cancels the timer
     * and clears the capturing and timer flags.
     */
    public void cancelLiveness() {
        if (flowView.isFaceFound()) {
            flowView.setStepIndex(-1);
            flowView.getTimer().cancel();
            flowView.setCapturing(false);
            flowView.setTimerActive(false);
        }
    }

    /**
     * Capturing is stopped right away on the calling thread; the rest is posted to the UI thread
     * with logCheckPart already built.
     */
    public void postCheckFailure(boolean isMultipleFaces) {
        String logCheckPart = TAG + LayoutUtilities2.decodeString("");
        if(flowView.isSessionActive()) {
            flowView.setCapturing(false);
        }
        flowView.runOnUiThread(() -> handleCheckFailure(isMultipleFaces, logCheckPart));
    }

    /**
     * Does nothing unless capture is ready. Multiple faces only show a message and set step -2,
     * which keeps the flow alive. Otherwise it clears the message, sets step -1 and ends the flow
     * with the face-changed error when the flow is running and active.
     */
    private void handleCheckFailure(boolean isMultipleFaces, String logCheckPart) {
        try {
            if (!flowView.isCaptureReady()) {
                return;
            }
            if (isMultipleFaces) {
                flowView.showMessage(CustomString.PHOTO_MULTIPLE_FACES_DETECTED.getString());
                flowView.setStepIndex(-2);
                return;
            }
            flowView.showMessage("");
            flowView.setStepIndex(-1);
            if (flowView.getTimer() != null) {
                // The result code is set only when a timer exists.
                flowView.setResultCode(8);
            }
            if (flowView.isFlowRunning() && flowView.isActive()) {
                Log.e(LOG_TAG, logCheckPart + LayoutUtilities2.decodeString(""));
                flowView.setAnalyzing(false);
                flowView.finishWithError(false, AssistedSelfieErrorCode.ERROR_FACE_CHANGED_DURING_VERIFICATION_STEP, null);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, logCheckPart + LayoutUtilities2.decodeString("") + e.getMessage());
            e.printStackTrace();
        }
    }

    public void postTimeout() {
        String logCheckPart = TAG + LayoutUtilities2.decodeString("");
        flowView.runOnUiThread(() -> handleTimeout(logCheckPart));
    }

    /**
     * Acts only when capture is ready and a session is active. It cancels any timer, resets
     * capture only when the camera is not ready and liveness is not done, then clears the message
     * and sets step -1.
     */
    private void handleTimeout(String logCheckPart) {
        if (!flowView.isCaptureReady()) {
            return;
        }
        if (flowView.isSessionActive()) {
            if (flowView.getTimer() != null) {
                flowView.getTimer().cancel();
            }
            if (!flowView.isCameraReady() && !flowView.isLivenessDone()) {
                flowView.resetCapture();
            }
            try {
                flowView.showMessage("");
                flowView.setStepIndex(-1);
            } catch (AssistedSelfieException e) {
                Log.e(LOG_TAG, logCheckPart + LayoutUtilities2.decodeString("") + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns on both analysis and loading; showLivenessStep later switches loading back off.
     */
    public void enableCapture() {
        flowView.setAnalyzing(true);
        flowView.setLoading(true);
    }
}
