/*
 * Builds the Intent that launches the assisted selfie activity through a staged builder.
 * initializer() returns one Initializer object, typed first as ActivitySetter, then as
 * ChecksToPerformSetter, then as AssistedSelfieBuilder. The calling activity and the check list
 * must therefore be set, in that order, before the optional settings and init(). init() validates
 * the collected fields and configures CustomizerStandard. It then returns an Intent for
 * AssistedSelfieMainX carrying an AssistedSelfieInputObject under "InputObject", without starting
 * the activity.
 */
package it.ixritia.assistedSelfieSDK;

import android.app.Activity;
import android.content.Intent;

import it.ixritia.assistedSelfieSDK.customization.CustomizerStandard;
import it.ixritia.assistedSelfieSDK.exception.AssistedSelfieErrorCode;
import it.ixritia.assistedSelfieSDK.exception.AssistedSelfieException;
import it.ixritia.assistedSelfieSDK.models.input.AssistedSelfieCheck;
import it.ixritia.assistedSelfieSDK.models.input.AssistedSelfieInputObject;
import it.ixritia.assistedSelfieSDK.models.input.AssistedSelfieLanguage;
import it.ixritia.assistedSelfieSDK.userInterfaces.AssistedSelfieMainX;

import java.util.ArrayList;

public class AssistedSelfie {

    /**
     * Private, so callers reach the builder only through initializer().
     */
    private AssistedSelfie() {
    }

    public static ActivitySetter initializer() {
        // A new Initializer on each call, so separate builds share no state.
        return new Initializer();
    }

    public interface ActivitySetter {
        /**
         * First stage; it returns only the next stage, which forces the activity to be set before
         * the checks.
         */
        ChecksToPerformSetter setCallingActivity(Activity activity);
    }

    public interface ChecksToPerformSetter {
        /**
         * Second stage; after it, all optional settings and init become reachable.
         */
        AssistedSelfieBuilder setChecksToPerform(ArrayList<AssistedSelfieCheck> listOfChecksToPerform);
    }

    public interface AssistedSelfieBuilder {

        /**
         * Sets the language of the SDK
         *
         * @param assistedSelfieLanguage
         */
        AssistedSelfieBuilder setLanguage(AssistedSelfieLanguage assistedSelfieLanguage);

        /**
         * Enables the sunglasses detector. The feature is no longer supported: init() fails when it is enabled.
         *
         * @param sensitivity sensitivity of the sunglasses detector
         */
        AssistedSelfieBuilder setSunglassesDetector(int sensitivity);

        /**
         * Sets image folder
         *
         * @param assetPath Asset path containing the animation images
         */
        AssistedSelfieBuilder setAnimationImagesAssetPath(String assetPath);

        /**
         * Enables continuous face tracking
         */
        AssistedSelfieBuilder enableContinuousFaceTracking();

        /**
         * Sets time out for check
         *
         * @param timeOutInMillis time out
         */
        AssistedSelfieBuilder setTimeOutForCheckStep(long timeOutInMillis);

        /**
         * Sets the camera view background transparency. If not specified, default transparency is 4.
         *
         * @param transparency transparency level. The value must be between 1 and 10
         */
        AssistedSelfieBuilder setBackgroundTransparency(int transparency);

        /**
         * Enable the start button. Default is disabled
         */
        AssistedSelfieBuilder enableStartButton();

        /**
         * Enables the check selfie view
         *
         * @param maxSelfieRetries max number of check selfie retries. Value must be greater than or equal 0
         */
        AssistedSelfieBuilder enableCheckSelfieView(int maxSelfieRetries, boolean disableRetriesRandomness);

        /**
         * Initialize AssistedSelfie SDK
         */
        Intent init() throws AssistedSelfieException;
    }

    /**
     * Holds every setting as a field with its default; each stage method stores its argument and
     * returns this, typed as the next stage.
     */
    private static class Initializer implements
            ActivitySetter,
            ChecksToPerformSetter,
            AssistedSelfieBuilder {

        private Activity callingActivity;
        private ArrayList<AssistedSelfieCheck> listOfChecksToPerform;
        /**
         * Default when setLanguage is not called; passing null later makes init throw.
         */
        private AssistedSelfieLanguage assistedSelfieLanguage = AssistedSelfieLanguage.SYSTEM;
        private boolean enableSunglassesDetector = false;
        /**
         * Stays 0 unless setSunglassesDetector is called, which also makes init throw.
         */
        private int sunglassesDetectorThreshold;
        private boolean enableContinuousFaceTracking = false;
        private String animationImagesAssetPath;
        /**
         * 0 unless set; init never checks this value.
         */
        private long timeOutForCheckStep;
        /**
         * The default 4 lies inside the range 1..10 that init accepts.
         */
        private int backgroundTransparency = 4;
        private boolean enableCheckSelfieView = false;
        private boolean showStartButton = false;
        /**
         * Checked by init even when the check-selfie view is not enabled; the default 3 passes.
         */
        private int maxSelfieRetries = 3;
        private boolean disableRetriesRandomness = false;

        public Initializer() {

        }

        @Override
        public ChecksToPerformSetter setCallingActivity(Activity activity) {
            callingActivity = activity;
            return this;
        }

        @Override
        public AssistedSelfieBuilder setChecksToPerform(ArrayList<AssistedSelfieCheck> listOfChecksToPerform) {
            // Keeps the caller's list itself, not a copy; init rejects only null, so an empty list
            // passes.
            this.listOfChecksToPerform = listOfChecksToPerform;
            return this;
        }

        @Override
        public AssistedSelfieBuilder setLanguage(AssistedSelfieLanguage assistedSelfieLanguage) {
            this.assistedSelfieLanguage = assistedSelfieLanguage;
            return this;
        }

        @Override
        public AssistedSelfieBuilder setSunglassesDetector(int sensitivity) {
            // Records the request; while this flag is set, init always throws ERROR_GENERIC,
            // whatever the sensitivity.
            enableSunglassesDetector = true;
            sunglassesDetectorThreshold = sensitivity;
            return this;
        }

        @Override
        public AssistedSelfieBuilder setAnimationImagesAssetPath(String assetPath) {
            this.animationImagesAssetPath = assetPath;
            return this;
        }

        @Override
        public AssistedSelfieBuilder enableContinuousFaceTracking() {
            enableContinuousFaceTracking = true;
            return this;
        }

        @Override
        public AssistedSelfieBuilder setTimeOutForCheckStep(long timeOutInMillis) {
            // Any value is accepted, including zero or negative.
            timeOutForCheckStep = timeOutInMillis;
            return this;
        }

        @Override
        public AssistedSelfieBuilder setBackgroundTransparency(int transparency) {
            // The range is checked only in init, where 0 or 11 make it throw
            // ERROR_INVALID_BACKGROUND_TRANSPARENCY.
            backgroundTransparency = transparency;
            return this;
        }

        @Override
        public AssistedSelfieBuilder enableStartButton() {
            showStartButton = true;
            return this;
        }

        @Override
        public AssistedSelfieBuilder enableCheckSelfieView(int maxSelfieRetries, boolean disableRetriesRandomness) {
            enableCheckSelfieView = true;
            // Negative counts are stored here and rejected later by init with
            // ERROR_INVALID_INPUT_MAX_RETRIES.
            this.maxSelfieRetries = maxSelfieRetries;
            this.disableRetriesRandomness = disableRetriesRandomness;
            return this;
        }

        @Override
        public Intent init() throws AssistedSelfieException {
            // Reads the fields at call time, so init can be called again after more setters and
            // yields a new Intent each time. animationImagesAssetPath is not passed here; the
            // helper reads that field directly.
            return initAssistedSelfieSDKMain(callingActivity,
                    listOfChecksToPerform,
                    assistedSelfieLanguage,
                    enableSunglassesDetector,
                    sunglassesDetectorThreshold,
                    enableContinuousFaceTracking,
                    timeOutForCheckStep,
                    backgroundTransparency,
                    showStartButton,
                    enableCheckSelfieView,
                    maxSelfieRetries, disableRetriesRandomness);
        }

        private Intent initAssistedSelfieSDKMain(Activity callingActivity,
                                                 ArrayList<AssistedSelfieCheck> listOfChecksToPerform,
                                                 AssistedSelfieLanguage assistedSelfieLanguage,
                                                 boolean enableSunglassesDetector,
                                                 int sunglassesDetectorThreshold,
                                                 boolean enableContinuousFaceTracking,
                                                 long timeOutForCheckStep,
                                                 int backgroundTransparency,
                                                 boolean showStartButton,
                                                 boolean enableCheckSelfieView,
                                                 int maxSelfieRetries,
                                                 boolean disableRetriesRandomness)
                throws AssistedSelfieException {

            // The checks run in this order and the first failure is the one thrown, e.g. a null
            // activity is reported even if the language is also null. All checks run before
            // CustomizerStandard.setup, so rejected input configures nothing.
            if (callingActivity == null) {
                throw new AssistedSelfieException(AssistedSelfieErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT,
                        "Invalid callingActivity: null");
            }
            if (listOfChecksToPerform == null) {
                throw new AssistedSelfieException(AssistedSelfieErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT,
                        "Invalid listOfChecksToPerform: null");
            }
            if (assistedSelfieLanguage == null) {
                throw new AssistedSelfieException(AssistedSelfieErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT,
                        "Invalid assistedSelfieLanguage: null");
            }
            // Reached by any call to setSunglassesDetector, whatever sensitivity was given.
            if (enableSunglassesDetector) {
                throw new AssistedSelfieException(AssistedSelfieErrorCode.ERROR_GENERIC,
                        "SunglassesDetector feature is not supported anymore!");
            }
            // Both bounds are inclusive: 1 and 10 pass, while 0 and 11 throw.
            if (backgroundTransparency < 1 || backgroundTransparency > 10) {
                throw new AssistedSelfieException(AssistedSelfieErrorCode.ERROR_INVALID_BACKGROUND_TRANSPARENCY, "Invalid backgroundTransparency: " +
                        "invalid value for backgroundTransparency. Accepted values are in range 1..10");
            }
            // Zero passes this check.
            if (maxSelfieRetries < 0) {
                throw new AssistedSelfieException(AssistedSelfieErrorCode.ERROR_INVALID_INPUT_MAX_RETRIES, "Invalid max retries: " +
                        "invalid value for max retries. Value must be grater than or equal 0");
            }

            // The asset path is used only here; it is not part of the input object.
            CustomizerStandard.setup(callingActivity, assistedSelfieLanguage, animationImagesAssetPath);

            // Carries every validated setting to the activity through the Intent.
            AssistedSelfieInputObject inputObject = new AssistedSelfieInputObject(
                    listOfChecksToPerform,
                    enableSunglassesDetector,
                    sunglassesDetectorThreshold,
                    enableContinuousFaceTracking,
                    timeOutForCheckStep,
                    backgroundTransparency,
                    showStartButton,
                    enableCheckSelfieView,
                    maxSelfieRetries, disableRetriesRandomness);

            // Explicit Intent aimed at AssistedSelfieMainX with the calling activity as context;
            // starting it is left to the caller of init.
            Intent intent = new Intent(callingActivity, AssistedSelfieMainX.class);
            intent.putExtra("InputObject", inputObject);
            return intent;
        }
    }
}
