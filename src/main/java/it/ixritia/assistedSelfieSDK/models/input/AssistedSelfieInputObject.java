package it.ixritia.assistedSelfieSDK.models.input;

import android.util.Log;

import it.ixritia.assistedSelfieSDK.exception.AssistedSelfieErrorCode;
import it.ixritia.assistedSelfieSDK.exception.AssistedSelfieException;

import java.io.Serializable;
import java.util.ArrayList;

/** Object which represents the Assisted Selfie Input Object.
 *
 */
public class AssistedSelfieInputObject implements Serializable {

    private final static String CLASS_NAME = AssistedSelfieInputObject.class.getSimpleName() + "-";

    /**
     * Holds the caller's list itself, not a copy. Elements added later, including null, skip the
     * constructor's null check.
     */
    private ArrayList<AssistedSelfieCheck> listOfChecksToPerform;

    private boolean enableSunglassesDetector;
    private int sunglassesDetectorThreshold;
    private boolean enableContinuousFaceTracking;
    /**
     * Milliseconds, and always greater than 0 after construction.
     */
    private long timeOutForCheckStep;
    /**
     * Always within 1..10 after construction.
     */
    private int backgroundTransparency;
    private boolean showButtonStart;
    private boolean enableCheckSelfieView;
    /**
     * Always 0 or more after construction.
     */
    private int maxSelfieRetries;
    private boolean disableRetriesRandomness;

    /** Default Constructor
     *
     * @param listOfChecksToPerform: ArrayList of Checks to be performed :TURN_RIGHT_CONTROL, TURN_LEFT_CONTROL, CLOSE_EYES_CONTROL, SMILING_CONTROL, TILT_RIGHT_CONTROL, TILT_LEFT_CONTROL
     * @param sunglassesDetector: must be false; the sunglasses detection has been removed from SDK
     * @param sunglassesDetectorThreshold: kept only for compatibility. The sunglasses detection has been removed from SDK
     * @param enableContinuousFaceTracking: Boolean value which enable the Face Tracking enabling.
     * WARNING!!!: if Face Tracking is enabled, must be add at least a Check among those in the input list
     * @param timeOutForCheckStep: long value, timeout expressed in milliseconds for each check step
     * @param backgroundTransparency: int value for background transparency. Valid range 1..10
     * @param showButtonStart: boolean value to show / hide start button
     * @param enableCheckSelfieView: boolean value to enable Check Selfie View
     * @param maxRetriesOnTakeSelfieIfQuality: integer value to enable retry on take selfie if there is something wrong. Must not be negative
     * @param disableRandomnessOnChecksList: set it as true to disable the randomness on checks list end.
     *
     * @throws AssistedSelfieException: throws an exception if any input value is invalid
     */
    public AssistedSelfieInputObject(ArrayList<AssistedSelfieCheck> listOfChecksToPerform, boolean sunglassesDetector, int sunglassesDetectorThreshold, boolean enableContinuousFaceTracking,
                                     long timeOutForCheckStep, int backgroundTransparency, boolean showButtonStart, boolean enableCheckSelfieView,
                                     int maxRetriesOnTakeSelfieIfQuality, boolean disableRandomnessOnChecksList) throws AssistedSelfieException {

        String tag = CLASS_NAME + "AssistedSelfieInputObject - ";

        // This check must stay ahead of the face-tracking check, which calls isEmpty() on this
        // list. An empty list is accepted here.
        if (listOfChecksToPerform == null) {//if passed listOfChecks is null
            throw new AssistedSelfieException(AssistedSelfieErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid listOfChecksToPerform: null");
        } else {//if passed listOfChecks is valid
            // The first null element rejects the whole list. Duplicates are neither checked nor
            // removed.
            for (AssistedSelfieCheck check : listOfChecksToPerform) {//iterate the listOfChecks for check null presence
                if (check == null) {//if a check of the listOfChecks is null
                    throw new AssistedSelfieException(AssistedSelfieErrorCode.ERROR_NULL_CHECK_IN_CHECKS_LIST, "Invalid listOfChecksToPerform: one or more element in listOfChecksToPerform is null!");
                }
            }
            this.listOfChecksToPerform = listOfChecksToPerform;
        }

        // Passing true always throws. The threshold is stored without any range check, and
        // isSunglassesDetectorEnabled always returns false.
        if (sunglassesDetector) {//if passed sunglassesDetector is enabled
            throw new AssistedSelfieException(AssistedSelfieErrorCode.ERROR_GENERIC, "SunglassesDetector feature is not supported anymore!");
        } else {//if passed sunglassesDetector is disabled
            this.enableSunglassesDetector = false;
            this.sunglassesDetectorThreshold = sunglassesDetectorThreshold; //set input
        }

        this.enableContinuousFaceTracking = enableContinuousFaceTracking;//set passed parameter value

        // Continuous tracking needs at least one check. An empty list is allowed only with
        // tracking disabled.
        if (enableContinuousFaceTracking) {//if passed value for the parameter enableContinuousFaceTracking is true
            if (listOfChecksToPerform.isEmpty()) {//if no among checks has been selected, cannot enable the continuous face tracking
                Log.d("INIT_LOG", tag + " Error, enable continuous face tracking on Only Selfie Check!");
                throw new AssistedSelfieException(AssistedSelfieErrorCode.ERROR_GENERIC, "Error, continuous face tracking cannot enabled. No Check has been selected!");
            }
        }
        //Verify the correctness of the input timeOutForCheckStep
        if (timeOutForCheckStep <= 0) {
            // A zero or negative timeout does not throw and falls back to 5 seconds. For example,
            // -1 becomes 5000 and 3000 stays 3000.
            this.timeOutForCheckStep = 5000L;
            Log.d("INIT_LOG", tag + "TimeOutForCheckStep is <=0. Set default TimeOutForCheckStep: " + this.timeOutForCheckStep);
        } else {//set timeOutForCheckStep in input
            this.timeOutForCheckStep = timeOutForCheckStep;
        }
        //Verify the correct range of values for the background transparency
        if ((backgroundTransparency < 1) || (backgroundTransparency > 10)) {
            // Both bounds are inclusive: 1 and 10 pass, 0 and 11 throw.
            throw new AssistedSelfieException(AssistedSelfieErrorCode.ERROR_INVALID_BACKGROUND_TRANSPARENCY, "Invalid docCaptureMode: invalid value for background transparency. Accepted values are in range 1..10");
        }

        // Only negative values throw, so 0 is accepted. This runs before any of the remaining
        // fields are assigned.
        if(maxRetriesOnTakeSelfieIfQuality < 0) {
            throw new AssistedSelfieException(AssistedSelfieErrorCode.ERROR_INVALID_INPUT_MAX_RETRIES, "Invalid max retries: invalid value for max retries. Only positive values are valid!");
        }

        // These fields are assigned only after every check has passed.
        this.backgroundTransparency = backgroundTransparency;
        this.showButtonStart = showButtonStart;
        this.enableCheckSelfieView = enableCheckSelfieView;
        this.maxSelfieRetries = maxRetriesOnTakeSelfieIfQuality;
        // Exposed through isDisableRetriesRandomness.
        this.disableRetriesRandomness = disableRandomnessOnChecksList;
    }

    /** Public method to get the list of Checks to perform
     *
     * @return ArrayList<AssistedSelfieCheck></AssistedSelfieCheck>
     */
    public ArrayList<AssistedSelfieCheck> getAssistedSelfieListOfChecksToPerform() {
        // Returns the stored list itself, so changes made through it are not revalidated.
        return listOfChecksToPerform;
    }

    /** Public method to get if Sunglasses Detector is Enabled
     *
     * @return boolean
     */
    public boolean isSunglassesDetectorEnabled() {
        return enableSunglassesDetector;
    }

    /** Public method to get if continuous Face Tracking is enabled
     *
     * @return boolean
     */
    public boolean isContinuousFaceTrackingEnabled() {
        return enableContinuousFaceTracking;
    }

    /** Public method to get the sunglasses detector threshold
     *
     * @return int: sunglasses detector threshold
     */
    public int getSunglassesDetectorThreshold() {
        return sunglassesDetectorThreshold;
    }

    /** Public method to get the timeOutForCheckStep expressed in milliseconds
     *
     * @return long
     */
    public long getTimeOutForCheckStep() {
        return timeOutForCheckStep;
    }

    /** Public method to get the background transparency value
     *
     * @return int: value from 1 to 10.
     */
    public int getBackgroundTransparency() {
        return backgroundTransparency;
    }

    /** Public method to get the show / hide button start value
     *
     * @return boolean
     */
    public boolean isShowButtonStart() {
        return showButtonStart;
    }

    /** Public method to check if check selfie view enabled
     *
     * @return boolean: true if enabled, false otherwise.
     */
    public boolean isEnableCheckSelfieView() {
        return enableCheckSelfieView;
    }

    /** Public method to set the value of show / hide button start
     *
     * @param showButtonStart: set valure to hide / show button start
     */
    public void setShowButtonStart(boolean showButtonStart) {
        // The only setter. Every other field is fixed at construction.
        this.showButtonStart = showButtonStart;
    }

    /**
     *
     * @return max retry in case of quality check fail
     */
    public int getMaxSelfieRetries() {
        return maxSelfieRetries;
    }

    /**
     *
     * @return true if set retry not randomly on checklist
     */
    public boolean isDisableRetriesRandomness() {
        return disableRetriesRandomness;
    }
}
