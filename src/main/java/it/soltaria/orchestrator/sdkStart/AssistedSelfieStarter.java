/*
 * Builds and launches the assisted selfie flow through a chain of staged interfaces: the caller
 * sets the calling activity, then the checks to run, then calls start, and each step is reachable
 * only from the object the step before it returned. One Starter object implements every stage and
 * forwards each call to the matching stage of the SDK's own initializer, keeping the SDK stage
 * object it gets back for the next call. start reads the other options from InitValues and
 * InitUtils, builds the launch Intent and passes it to OrchestratorSDKCalls together with the flag
 * held by the OrchestratorData singleton.
 */
package it.soltaria.orchestrator.sdkStart;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import it.ixritia.assistedSelfieSDK.AssistedSelfie;
import it.ixritia.assistedSelfieSDK.exception.AssistedSelfieException;
import it.ixritia.assistedSelfieSDK.models.input.AssistedSelfieCheck;
import it.soltaria.orchestrator.OrchestratorData;
import it.soltaria.orchestrator.R;
import it.soltaria.orchestrator.init.InitUtils;
import it.soltaria.orchestrator.init.InitValues;
import it.soltaria.orchestrator.publicClasses.OrchestratorException;
import it.soltaria.orchestrator.publicClasses.OrchestratorSDKCalls;
import it.soltaria.orchestrator.sdkException.OrchestratorAssistedSelfieException;
import it.soltaria.orchestrator.sdkModels.input.OrchestratorAssistedSelfieCheck;

import java.util.ArrayList;

/**
 * Facade for starting the SDK flow using the {@link it.ixritia.assistedSelfieSDK.AssistedSelfie} SDK
 * <p>
 * This starter uses the builder pattern (refer to {@link it.ixritia.assistedSelfieSDK.AssistedSelfie} for details)
 */
@SuppressWarnings("FieldCanBeLocal")
public class AssistedSelfieStarter {

    private AssistedSelfieStarter() {
    }

    //Interfaces - start listed in chiamate order
    public interface ActivitySetter {
        ChecksToPerformSetter setCallingActivity(Activity activity);
    }

    public interface ChecksToPerformSetter {
        AssistedSelfieStarterInterface setChecksToPerform(ArrayList<OrchestratorAssistedSelfieCheck> checks);
    }

    public interface AssistedSelfieStarterInterface {
        void start() throws OrchestratorAssistedSelfieException;
    }


    //Class Methods
    public static ActivitySetter starter() {
        // Each call returns a fresh Starter with its own SDK initializer, so two chains never
        // share stage objects.
        return new Starter();
    }

    //Class
    private static class Starter implements ActivitySetter, AssistedSelfieStarterInterface, ChecksToPerformSetter {
        /**
         * Kept so that start can use it as the Context for the preferences, the SDK launch and the
         * error Toast.
         */
        private Activity callingActivity;
        private AssistedSelfie.ActivitySetter sdkInitializer;
        private AssistedSelfie.ChecksToPerformSetter sdkChecksToPerformSetter;
        private AssistedSelfie.AssistedSelfieBuilder sdkBuilder;

        public Starter() {
            sdkInitializer = AssistedSelfie.initializer();
        }


        //Interface methods
        @Override
        public ChecksToPerformSetter setCallingActivity(Activity callingActivity) {
            // The SDK's next stage is stored rather than returned, because this same object is
            // returned as the next stage and needs it when setChecksToPerform is called.
            this.sdkChecksToPerformSetter = sdkInitializer.setCallingActivity(callingActivity);
            this.callingActivity = callingActivity;
            return this;
        }

        @Override
        public AssistedSelfieStarterInterface setChecksToPerform(ArrayList<OrchestratorAssistedSelfieCheck> checks) {
            ArrayList<AssistedSelfieCheck> sdkValues = new ArrayList<>();
            // Checks are converted one to one and keep their order; an empty list gives an empty
            // SDK list, and a null list throws NullPointerException when the loop starts.
            for (OrchestratorAssistedSelfieCheck check : checks) {
                sdkValues.add(check.convertToSDKValue());
            }
            this.sdkBuilder = this.sdkChecksToPerformSetter.setChecksToPerform(sdkValues);
            return this;
        }

        @Override
        public void start() throws OrchestratorAssistedSelfieException {
            try {
                //------ ASSISTED SELFIE INIT -----
                //Basics
                sdkBuilder.setLanguage(InitUtils.getAssistedSelfieLanguage().convertToSDKValue());
                sdkBuilder.setAnimationImagesAssetPath((String) InitValues.ASSISTED_SELFIE_INIT_ANIMATION_IMAGES_ASSET_PATH.getValue());
                if ((boolean) InitValues.ASSISTED_SELFIE_INIT_CONTINUOUS_FACE_TRACKING.getValue())
                    sdkBuilder.enableContinuousFaceTracking();
                // The timeout is read through its string form, so a stored Integer 30000 becomes
                // "30000" and then 30000L; text that is not a whole number throws
                // NumberFormatException.
                sdkBuilder.setTimeOutForCheckStep(Long.parseLong(String.valueOf(InitValues.ASSISTED_SELFIE_INIT_CHECK_STEPS_TIMEOUT.getValue())));

                //Grafica
                sdkBuilder.setBackgroundTransparency((int) InitValues.ASSISTED_SELFIE_INIT_BACKGROUND_TRANSPARENCY.getValue());
                if ((boolean) InitValues.ASSISTED_SELFIE_INIT_START_BUTTON.getValue()) sdkBuilder.enableStartButton();

                // The retry count and the randomness flag are read only when the check view is
                // enabled.
                if ((boolean) InitValues.ASSISTED_SELFIE_INIT_ENABLE_CHECK_VIEW.getValue())
                    sdkBuilder.enableCheckSelfieView(
                            (int) InitValues.ASSISTED_SELFIE_INIT_MAX_RETRIES.getValue(),
                            (boolean) InitValues.ASSISTED_SELFIE_INIT_DISABLE_RETRIES_RANDOMNESS.getValue()
                    );
                //----- END ASSISTED SELFIE INIT -----

                Intent i = sdkBuilder.init();
                // The preference value is read but not used; the IQP flag comes from OrchestratorData
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.callingActivity.getApplicationContext());
                preferences.getBoolean(this.callingActivity.getApplicationContext().getResources().getString(R.string.toggle_iqp_integration_value), false);
                boolean iqpEnabled = OrchestratorData.getInstance().isActivateIQPProcess();

                try {
                    // A launch failure is shown as a long Toast and printed, not thrown, so start
                    // then returns normally; only an AssistedSelfieException from the builder
                    // steps reaches the caller.
                    OrchestratorSDKCalls.initAssistedSelfieSDK(this.callingActivity, iqpEnabled, i);
                } catch (OrchestratorException e) {
                    Toast.makeText(this.callingActivity, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            } catch (AssistedSelfieException e) {
                // SDK exceptions are wrapped so that callers handle only the orchestrator
                // exception type.
                throw new OrchestratorAssistedSelfieException(e);
            }
        }
    }
}
