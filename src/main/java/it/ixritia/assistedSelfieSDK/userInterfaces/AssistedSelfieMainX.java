/*
 * Runs the assisted selfie screen: once the camera permission is granted and the optional start
 * button is pressed, each front-camera frame becomes a bitmap, is shown as the preview and goes
 * through the face detector to CoreFlowController. The controller drives the flow through the
 * FlowView callbacks here, which read and set the state this activity keeps: the step index into
 * the checks, the current SelfieState session, and the liveness, capture and closing flags. A
 * no-action timer runs while no photo countdown runs. Every exit goes through closeWithResult,
 * which acts only once.
 */
package it.ixritia.assistedSelfieSDK.userInterfaces;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageProxy;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import it.ixritia.assistedSelfieSDK.R;
import it.ixritia.assistedSelfieSDK.coreCommon.CoreFlowController;
import it.ixritia.assistedSelfieSDK.coreCommon.FaceBoxGraphic;
import it.ixritia.assistedSelfieSDK.coreCommon.GraphicOverlay;
import it.ixritia.assistedSelfieSDK.customization.CustomAnimation;
import it.ixritia.assistedSelfieSDK.customization.CustomColor;
import it.ixritia.assistedSelfieSDK.customization.CustomDrawable;
import it.ixritia.assistedSelfieSDK.customization.CustomString;
import it.ixritia.assistedSelfieSDK.exception.AssistedSelfieErrorCode;
import it.ixritia.assistedSelfieSDK.exception.AssistedSelfieException;
import it.ixritia.assistedSelfieSDK.flow.FlowView;
import it.ixritia.assistedSelfieSDK.flow.ImageAnalyzer;
import it.ixritia.assistedSelfieSDK.internal.state.SelfieState;
import it.ixritia.assistedSelfieSDK.models.input.AssistedSelfieCheck;
import it.ixritia.assistedSelfieSDK.models.input.AssistedSelfieInputObject;
import it.ixritia.assistedSelfieSDK.models.output.AssistedSelfieOutputObject;
import it.ixritia.assistedSelfieSDK.models.output.AssistedSelfieOutputStatus;
import it.ixritia.assistedSelfieSDK.utilities.Constants;
import it.ixritia.assistedSelfieSDK.utilities.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Executor;

import stubs.camera.FrontCamera;
import stubs.face.FaceDetector;

/**
 * The assisted selfie screen. Each camera frame goes through the face detector to CoreFlowController:
 * first the liveness checks of the input, one at a time, each within its time out; then the selfie: when the
 * face is inside the oval at the right distance a countdown starts and the still is taken, processed and
 * returned in the output object, after the check view when it is enabled.
 */
public class AssistedSelfieMainX extends AppCompatActivity implements FlowView, ImageAnalyzer {

    private static final String logPrefix = AssistedSelfieMainX.class.getSimpleName() + Constants.decodeString("");

    /**
     * Set by setSelfie; onSelfieCaptured checks it for a face, startCapture processes it, a check
     * view approval saves it through closeWithResult, and reset clears it.
     */
    Bitmap selfieBitmap;
    boolean isSelfieTaken;
    /**
     * While true, setResumed does not restart the camera and isCaptureReady reports false; reset
     * clears it.
     */
    boolean isTakingPicture;
    boolean isWaiting;
    boolean isNoActionTimerRunning;
    boolean noActionDialogShown;
    /**
     * Non-null exactly while the no-action timer runs: startNoActionTimer creates one only when
     * this is null, so repeated starts never stack timers, and cancelNoActionTimer sets it back to
     * null.
     */
    NoActionTimer noActionTimer;
    /**
     * The photo countdown made by setCapturing; getTimer hands it out, and onDestroy and
     * closeWithResult cancel it.
     */
    CountDownTimer previewTimer;
    ImageCapture imageCapture;
    Executor cameraExecutor;
    Intent resultIntent = new Intent();

    private AssistedSelfieInputObject inputObject;
    private ArrayList<AssistedSelfieCheck> checks;
    private int maxSelfieRetries;
    private CoreFlowController controller;
    private FrontCamera camera;
    private final FaceDetector faceDetector = new FaceDetector();
    private FaceBoxGraphic ovalGraphic;

    private GraphicOverlay graphicOverlay;
    private ImageView previewView;
    private ImageView livenessImage;
    private View livenessLayout;
    private View startLayout;
    private TextView livenessTitle;
    private TextView livenessSubtitle;
    private TextView messageTextView;
    private TextView countdownTextView;
    private ProgressBar livenessProgress;

    /**
     * Index into checks of the liveness check in progress; analyze advances it when the session is
     * ready, the controller can set it through setStepIndex, and reset puts it back to 0.
     */
    private int stepIndex;
    /**
     * Null between checks and non-null from setSession until that check is done, which is what
     * isLivenessStarted reports.
     */
    private SelfieState session;
    private long startTime;
    /**
     * Set by startFlow and never cleared here; it gates setResumed, isCaptureReady, isFlowRunning
     * and isEnabled.
     */
    private boolean started;
    private boolean paused;
    private boolean analyzing;
    /**
     * Set through setLoading and cleared when a check completes; isTimeout reports it.
     */
    private boolean loading;
    /**
     * True once processFrame reports every check done; isHeadPoseValid, isLivenessDone and
     * isSessionActive all report this flag.
     */
    private boolean livenessDone;
    private boolean captureEnabled;
    /**
     * True while the photo countdown runs; setCapturing starts a countdown only when this goes
     * from false to true.
     */
    private boolean capturing;
    /**
     * Latch for closeWithResult, also reported by isTimedOut and checked by setResumed and
     * isFlowRunning.
     */
    private boolean closing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assisted_selfie_main);
        graphicOverlay = findViewById(R.id.graphicOverlay);
        previewView = findViewById(R.id.previewView);
        livenessLayout = findViewById(R.id.livenessLayout);
        livenessTitle = findViewById(R.id.livenessTitle);
        livenessSubtitle = findViewById(R.id.livenessSubtitle);
        livenessImage = findViewById(R.id.livenessImage);
        livenessProgress = findViewById(R.id.livenessProgress);
        messageTextView = findViewById(R.id.messageTextView);
        countdownTextView = findViewById(R.id.countdownTextView);
        startLayout = findViewById(R.id.startLayout);
        TextView startTitle = findViewById(R.id.startTitle);
        TextView startSubtitle = findViewById(R.id.startSubtitle);
        Button startButton = findViewById(R.id.startButton);
        ImageView exitButton = findViewById(R.id.exitButton);

        // Texts and colors come from the customization enums and are applied before any listener
        // can fire.
        livenessTitle.setTextColor(CustomColor.LIVENESS_TITLE.getColor());
        livenessSubtitle.setTextColor(CustomColor.LIVENESS_SUBTITLE.getColor());
        messageTextView.setTextColor(CustomColor.PHOTO_ALIGNMENT_WARNINGS.getColor());
        countdownTextView.setTextColor(CustomColor.PHOTO_COUNTDOWN_TITLE.getColor());
        startTitle.setText(CustomString.START_TITLE.getString());
        startTitle.setTextColor(CustomColor.START_TITLE.getColor());
        startSubtitle.setText(CustomString.START_SUBTITLE.getString());
        startSubtitle.setTextColor(CustomColor.START_SUBTITLE.getColor());
        startButton.setText(CustomString.START_BUTTON_TEXT.getString());
        startButton.setTextColor(CustomColor.START_BUTTON_TEXT.getColor());
        exitButton.setColorFilter(CustomColor.BUTTONS_BACK_EXIT.getColor());
        startButton.setOnClickListener(v -> {
            startLayout.setVisibility(View.GONE);
            startFlow();
        });
        exitButton.setOnClickListener(v -> showExitDialog());

        // Without the input object the activity closes at once and returns, so checks, controller
        // and camera stay null; onDestroy and closeWithResult test camera for null for this
        // reason.
        inputObject = (AssistedSelfieInputObject) getIntent().getSerializableExtra(Constants.INPUT_OBJECT_STRING_FOR_INIT);
        if (inputObject == null) {
            closeWithResult(false, AssistedSelfieErrorCode.ERROR_ON_INTENT_FROM_CALLING_ACTIVITY, null);
            return;
        }
        // A new list, so the shuffle in onActivityResult reorders only this copy and not the input
        // object's list.
        checks = new ArrayList<>(inputObject.getAssistedSelfieListOfChecksToPerform());
        maxSelfieRetries = inputObject.getMaxSelfieRetries();
        // The progress bar counts checks; showInstruction sets its value, e.g. 1 of 3.
        livenessProgress.setMax(checks.size());
        controller = new CoreFlowController(this);
        camera = new FrontCamera(this);
        imageCapture = new ImageCapture(camera);
        cameraExecutor = ContextCompat.getMainExecutor(this);
        // Order matters: a missing camera ends the screen before any permission request, and the
        // start screen appears only when permission is already held.
        if (!camera.isAvailable()) {
            closeWithResult(false, AssistedSelfieErrorCode.ERROR_ON_START_CAMERA, null);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, Constants.CAMERA_PERMISSION_CODE);
        } else {
            showStart();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != Constants.CAMERA_PERMISSION_CODE) {
            return;
        }
        // An empty grantResults, as when the request is interrupted, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showStart();
        } else {
            closeWithResult(false, AssistedSelfieErrorCode.ERROR_CAMERA_PERMISSIONS_NOT_GRANTED, null);
        }
    }

    private void showStart() {
        if (inputObject.isShowButtonStart()) {
            startLayout.setVisibility(View.VISIBLE);
        } else {
            startFlow();
        }
    }

    /**
     * Also the restart point after a rejected selfie, where reset has already run; the timer start
     * does nothing if a no-action timer is still running.
     */
    private void startFlow() {
        started = true;
        camera.start(this::onFrame);
        startNoActionTimer();
    }

    /**
     * Any exception from analyze ends the screen with that exception's error code.
     */
    private void onFrame(ImageProxy frame) {
        try {
            analyze(frame, graphicOverlay);
        } catch (AssistedSelfieException e) {
            closeWithResult(false, e.getErrorCode(), null);
        }
    }

    @Override
    public void analyze(ImageProxy image, GraphicOverlay overlay) throws AssistedSelfieException {
        // The ImageProxy is closed right after conversion and before every early return, so each
        // path releases it.
        Bitmap frame = Utilities.toBitmap(image);
        image.close();
        // The width test comes before the null test, so a frame that arrives before layout is
        // dropped even if it is unreadable.
        if (overlay.getWidth() == 0) {
            // the screen is not laid out yet: no oval to check the face against
            return;
        }
        if (frame == null) {
            throw new AssistedSelfieException(AssistedSelfieErrorCode.ERROR_ON_CAMERA_SOURCE, "Unreadable camera frame");
        }
        previewView.setImageBitmap(frame);
        // Tells the overlay the frame size and front facing so drawn boxes map onto the screen.
        overlay.setImageSourceInfo(frame.getWidth(), frame.getHeight(), GraphicOverlay.FACING_FRONT);
        // The oval is made once, at the first frame after layout, with the overlay's size times
        // the two constants, and keeps that size afterwards.
        if (ovalGraphic == null) {
            ovalGraphic = new FaceBoxGraphic(overlay, overlay.getWidth() * Constants.FACE_OVAL_WIDTH_XCENT,
                    overlay.getHeight() * Constants.FACE_OVAL_HEIGHT_XCENT);
        }
        // The overlay is cleared on every laid-out frame before the controller draws, including
        // frames where no face is found.
        overlay.clear();
        FaceDetector.Face face = faceDetector.detect(frame);
        // With no face the controller is not called for this frame.
        if (face == null) {
            return;
        }
        // A true result means every check is done: the liveness panel is hidden and livenessDone
        // turns the controller toward the selfie. Otherwise, if the current session is ready, the
        // session is dropped and stepIndex moves on, e.g. from 0 to 1 with three checks.
        if (controller.processFrame(ovalGraphic, overlay, face.boundingBox, face.headEulerAngleY, face.headEulerAngleZ,
                face.leftEyeOpenProbability, face.rightEyeOpenProbability, face.smilingProbability)) {
            // every check is done: the selfie follows
            livenessDone = true;
            setLivenessEnabled(false);
        } else if (session != null && session.isReady()) {
            // the requested check is done: the next one
            session = null;
            loading = false;
            stepIndex++;
        }
    }

    @Override
    public void reset() {
        // Returns the flow to step 0 for a retry; started, paused, closing and the timers are left
        // as they are, and onActivityResult calls startFlow right after.
        stepIndex = 0;
        session = null;
        analyzing = false;
        loading = false;
        livenessDone = false;
        captureEnabled = false;
        capturing = false;
        isSelfieTaken = false;
        isTakingPicture = false;
        selfieBitmap = null;
        graphicOverlay.clear();
        countdownTextView.setVisibility(View.GONE);
        messageTextView.setText("");
    }

    void onSelfieCaptured() {
        // Camera and no-action timer stop before the still is checked, so no further frames reach
        // analyze while the selfie is processed.
        camera.stop();
        cancelNoActionTimer();
        // A second detection on the still itself: with no face the detector shows its error,
        // otherwise startCapture processes the selfie.
        if (faceDetector.detect(selfieBitmap) == null) {
            controller.getDetector().showNoFaceError();
        } else {
            startCapture();
        }
    }

    void updateCountdown(int count) {
        countdownTextView.setVisibility(View.VISIBLE);
        // 0 shows the photo-taken text; otherwise the title, the number, a space and the singular
        // word for 1 or the plural word for any other count, e.g. title + "3 " + plural.
        if (count == 0) {
            countdownTextView.setText(CustomString.PHOTO_TAKEN.getString());
        } else {
            countdownTextView.setText(CustomString.PHOTO_COUNTDOWN_TITLE.getString() + count + " " + (count == 1
                    ? CustomString.PHOTO_COUNTDOWN_COUNTER_SINGULAR.getString() : CustomString.PHOTO_COUNTDOWN_COUNTER_PLURAL.getString()));
        }
    }

    boolean isPaused() {
        return paused;
    }

    /**
     * Pausing stops the camera, but setting false does not restart it; only setResumed does that.
     */
    void setPaused(boolean paused) {
        this.paused = paused;
        if (paused) {
            camera.stop();
        }
    }

    void setResumed(boolean resumed) {
        // The camera restarts only for a flow that has started, is not closing and is not taking a
        // picture.
        if (resumed && started && !closing && !isTakingPicture) {
            camera.start(this::onFrame);
        }
    }

    private void showExitDialog() {
        // With a cancel text the dialog asks whether to leave, and while it is shown it pauses
        // this screen through setPaused.
        new MessageDialogFragment(null, CustomString.EXIT_DIALOG.getString(), CustomString.EXIT_DIALOG_OK.getString(),
                CustomString.EXIT_DIALOG_CANCEL.getString()).show(getSupportFragmentManager(), null);
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity; it asks through the exit dialog.
        showExitDialog();
    }

    @Override
    protected void onDestroy() {
        // Camera is null when onCreate closed early for a missing input object.
        if (camera != null) {
            camera.stop();
        }
        cancelNoActionTimer();
        if (previewTimer != null) {
            previewTimer.cancel();
        }
        super.onDestroy();
    }

    private void startNoActionTimer() {
        if (noActionTimer == null) {
            // Once started, the no-action timer is canceled only by cancelNoActionTimer, reached
            // through setTimerActive(true), onSelfieCaptured, closeWithResult and onDestroy.
            noActionTimer = new NoActionTimer(this, Constants.TIME_FOR_NO_ACTION, Constants.TIME_FOR_TICK_NO_ACTION, logPrefix);
            noActionTimer.start();
            isNoActionTimerRunning = true;
        }
    }

    private void cancelNoActionTimer() {
        if (noActionTimer != null) {
            noActionTimer.cancel();
            noActionTimer = null;
        }
        // Cleared even when no timer exists, so the flag always matches a null noActionTimer.
        isNoActionTimerRunning = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the check view started by showFeedback is handled.
        if (requestCode != Constants.ASSISTED_SELFIE_CHECK_VIEW_CODE) {
            return;
        }
        // Approval returns the stored selfie; rejection retries; the cancel tag ends as canceled
        // by the user; anything else, null data included, ends as gone back by the user.
        if (data != null && data.hasExtra(Constants.SELFIE_OK)) {
            closeWithResult(true, null, selfieBitmap);
        } else if (data != null && data.hasExtra(Constants.SELFIE_REJECT)) {
            // Replaces the retry count with the one the check view returns, 0 when the extra is
            // absent; the next showFeedback passes it on again.
            maxSelfieRetries = data.getIntExtra(Constants.MAX_SELFIE_RETRIES, 0);
            // A shuffle happens only when the check view asks for it and the input object allows
            // it; after reset, step 0 then maps to the new first check.
            if (data.getBooleanExtra(Constants.DO_RANDOMNESS, false) && !inputObject.isDisableRetriesRandomness()) {
                Collections.shuffle(checks);
            }
            reset();
            startFlow();
        } else if (data != null && Constants.CANCEL_OPERATION.equals(data.getStringExtra(Constants.INTENT_EXIT_PRESSED_TAG))) {
            closeWithResult(false, AssistedSelfieErrorCode.ERROR_OPERATION_CANCELED_BY_THE_USER, null);
        } else {
            closeWithResult(false, AssistedSelfieErrorCode.ERROR_OPERATION_GOT_BACK_BY_THE_USER, null);
        }
    }

    /**
     * Saves the selfie as Selfie.jpg and returns the output object to the calling activity.
     */
    void closeWithResult(boolean success, AssistedSelfieErrorCode errorCode, Bitmap selfie) {
        // Only the first call takes effect, so a later frame error or timer cannot replace a
        // result already set.
        if (closing) {
            return;
        }
        closing = true;
        if (camera != null) {
            camera.stop();
        }
        cancelNoActionTimer();
        if (previewTimer != null) {
            previewTimer.cancel();
        }
        // A failed save turns success into an error carrying the save's error code.
        try {
            if (success) {
                Utilities.saveBitmapToInternalStorage(selfie, this, Constants.SELFIE_NAME, 100);
            }
        } catch (AssistedSelfieException e) {
            success = false;
            errorCode = e.getErrorCode();
        }
        // If building the output object fails, the failure is only logged and the intent is
        // returned without an output object.
        try {
            resultIntent.putExtra(Constants.INTEGRATING_APP_CODE_FOR_OUTPUT_OBJECT, success
                    ? new AssistedSelfieOutputObject(AssistedSelfieOutputStatus.OK, null, Constants.SELFIE_NAME)
                    : new AssistedSelfieOutputObject(AssistedSelfieOutputStatus.ERROR, errorCode, null));
        } catch (AssistedSelfieException e) {
            Log.e("MAIN_LOG", logPrefix + e.getMessage());
        }
        // RESULT_OK only when success held and the save did not fail.
        setResult(success ? RESULT_OK : RESULT_CANCELED, resultIntent);
        finish();
    }

    // FlowView: the state CoreFlowController and CoreFlowHelper read and set

    @Override
    public void setStepIndex(int index) {
        stepIndex = index;
    }

    @Override
    public int getStep() {
        return stepIndex;
    }

    @Override
    public void setCapturing(boolean capturing) {
        // Only a false-to-true change starts a countdown and cancels the no-action timer, so
        // repeated true calls from later frames do not restart it; false hides the countdown text.
        if (capturing && !this.capturing) {
            setTimerActive(true);
            previewTimer = new PhotoCountdownTimer(this, Constants.TIME_FOR_TAKE_PHOTO, Constants.TIME_FOR_TICK_PHOTO, logPrefix);
            previewTimer.start();
        } else if (!capturing) {
            countdownTextView.setVisibility(View.GONE);
        }
        this.capturing = capturing;
    }

    @Override
    public boolean isHeadPoseValid() {
        // False until analyze has seen processFrame report every check done.
        return livenessDone;
    }

    @Override
    public boolean isFaceFound() {
        // Reports the countdown flag, the same value as isCountdownActive.
        return capturing;
    }

    @Override
    public boolean isCountdownActive() {
        return capturing;
    }

    @Override
    public boolean isFaceVisible() {
        // Reports the value last given to setCaptureEnabled.
        return captureEnabled;
    }

    @Override
    public boolean isAnalyzing() {
        return analyzing;
    }

    @Override
    public void setAnalyzing(boolean b) {
        analyzing = b;
    }

    @Override
    public boolean isValidationRunning() {
        // Reports the same analyzing flag as isAnalyzing.
        return analyzing;
    }

    /**
     * While the countdown does not run, the no-action timer waits for the user.
     */
    @Override
    public void setTimerActive(boolean activeTimer) {
        // Active cancels the no-action timer; inactive starts one unless one already runs.
        if (activeTimer) {
            cancelNoActionTimer();
        } else {
            startNoActionTimer();
        }
    }

    @Override
    public CountDownTimer getTimer() {
        return previewTimer;
    }

    @Override
    public void setButtonEnabled(boolean flag) {
        // no button of this screen waits on a frame's evaluation
    }

    @Override
    public boolean isCameraReady() {
        // Same value as isPreviewRunning.
        return camera.isRunning();
    }

    @Override
    public boolean isCaptureReady() {
        // False before the flow starts, while paused and while a picture is being taken.
        return started && !paused && !isTakingPicture;
    }

    @Override
    public void stopPreview() {
        // Only the shown image is cleared; the camera keeps running.
        previewView.setImageDrawable(null);
    }

    @Override
    public void releaseCamera() {
        camera.stop();
    }

    @Override
    public boolean isPreviewRunning() {
        return camera.isRunning();
    }

    @Override
    public void setCaptureEnabled(boolean captureEnabled) {
        this.captureEnabled = captureEnabled;
    }

    @Override
    public void clearFeedback() {
        messageTextView.setText("");
    }

    /**
     * Shows the check view, or the internal check view with the error found in the selfie.
     */
    @Override
    public void showFeedback(String message, String desc) {
        // A null message opens the check view; any message opens the internal check view with that
        // error, and the answer comes back to onActivityResult.
        Intent intent = new Intent(this, message == null ? AssistedSelfieCheckSelfie.class : AssistedSelfieInternalCheckSelfie.class);
        intent.putExtra(Constants.TITLE_ERROR_CODE, message);
        intent.putExtra(Constants.SUBTITLE_ERROR_CODE, desc);
        intent.putExtra(Constants.MAX_SELFIE_RETRIES, maxSelfieRetries);
        startActivityForResult(intent, Constants.ASSISTED_SELFIE_CHECK_VIEW_CODE);
    }

    @Override
    public void setPreviewVisible(boolean b) {
        previewView.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setLivenessEnabled(boolean visible) {
        livenessLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isActive() {
        // False once finish has been called, e.g. by closeWithResult.
        return !isFinishing();
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public boolean isTimerExpired() {
        // Reports noActionDialogShown, which this activity never sets.
        return noActionDialogShown;
    }

    @Override
    public boolean isLivenessStarted() {
        return session != null;
    }

    @Override
    public void clearOverlay() {
        graphicOverlay.clear();
    }

    @Override
    public long getElapsedTime() {
        // Returns the fixed per-step time out from the input object.
        return inputObject.getTimeOutForCheckStep();
    }

    @Override
    public void setFlashEnabled(boolean enabled) {
        // the front camera has no flash
    }

    @Override
    public void showInstruction(String subtitle, String title, int progressValue) {
        livenessTitle.setText(title);
        livenessSubtitle.setText(subtitle);
        livenessProgress.setProgress(progressValue);
    }

    @Override
    public boolean isSaveDebugImage() {
        // Reports whether the input object enables the check selfie view.
        return inputObject.isEnableCheckSelfieView();
    }

    /**
     * The check of the current step starts: its time out runs from now.
     */
    @Override
    public void setSession(SelfieState sessionState) {
        session = sessionState;
        // The controller reads this timestamp through getStartTime to time the step.
        startTime = sessionState.getTimestamp();
        analyzing = false;
    }

    @Override
    public AssistedSelfieCheck getCheck(int animationStepIndex) throws AssistedSelfieException {
        // Out-of-range steps fail with an AssistedSelfieException, e.g. step 3 with three checks,
        // instead of an index exception from the list.
        if (animationStepIndex < 0 || animationStepIndex >= checks.size()) {
            throw new AssistedSelfieException(AssistedSelfieErrorCode.ERROR_GENERIC, "No check at step " + animationStepIndex);
        }
        return checks.get(animationStepIndex);
    }

    @Override
    public void setDisplayMode(int visibility) {
        livenessImage.setVisibility(visibility);
    }

    @Override
    public void showInstructionMedia(CustomAnimation customAnimation, CustomDrawable drawable) {
        // A resource id of 0 stands for no image, which hides the view; the animation argument is
        // not used here.
        if (drawable.getId() != 0) {
            livenessImage.setImageResource(drawable.getId());
            livenessImage.setVisibility(View.VISIBLE);
        } else {
            livenessImage.setVisibility(View.GONE);
        }
    }

    /**
     * Processes the selfie taken and shows or returns it.
     */
    @Override
    public void startCapture() {
        // Only a non-null result of processSelfie leads to showResult; a null result leaves the
        // screen as it is.
        if (controller.getDetector().processSelfie(selfieBitmap, getResources().getDisplayMetrics(), this) != null) {
            controller.getDetector().showResult();
        }
    }

    @Override
    public boolean isLivenessDone() {
        return livenessDone;
    }

    @Override
    public void setSelfie(Bitmap scaleBitmap) {
        selfieBitmap = scaleBitmap;
    }

    @Override
    public boolean isSelfieTaken() {
        return isSelfieTaken;
    }

    @Override
    public void resetCapture() {
        messageTextView.setText("");
    }

    @Override
    public void showProgress() {
        messageTextView.setText(CustomString.START_PROCESSING_TEXT.getString());
    }

    @Override
    public void hideProgress() {
        messageTextView.setText("");
    }

    @Override
    public boolean isSessionActive() {
        // Reports livenessDone, like isLivenessDone.
        return livenessDone;
    }

    @Override
    public void setLoading(boolean b) {
        loading = b;
    }

    @Override
    public boolean isTimedOut() {
        // Reports the closing latch.
        return closing;
    }

    @Override
    public void setResultCode(int visibility) {
        messageTextView.setVisibility(visibility);
    }

    @Override
    public boolean isTimeout() {
        // Reports the loading flag.
        return loading;
    }

    @Override
    public void finishWithError(boolean code, AssistedSelfieErrorCode errorCode, Bitmap bitmap) {
        // Goes through closeWithResult, so it too is ignored once closing.
        closeWithResult(code, errorCode, bitmap);
    }

    @Override
    public Bitmap getSelfieBitmap() {
        return selfieBitmap;
    }

    @Override
    public int getRetryCount() {
        // Returns the number of checks.
        return checks.size();
    }

    @Override
    public void showMessage(String message) {
        messageTextView.setText(message);
        messageTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public SelfieState getSession() {
        return session;
    }

    @Override
    public boolean isFlowRunning() {
        // True from the flow's start until closeWithResult begins.
        return started && !closing;
    }

    @Override
    public boolean isEnabled() {
        return started;
    }
}
