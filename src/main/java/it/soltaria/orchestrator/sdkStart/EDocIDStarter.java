/*
 * Builds and launches the electronic document reading flow through five ordered stages: calling
 * activity, trust level, source of the MRZ data, document type and finally start. For the trust
 * level the caller picks setTrustLevel or useUnTrustedLevel, and for the MRZ source either
 * external data or entry by the user. Each stage method converts its orchestrator model to the SDK
 * value and calls the matching SDK stage, storing the stage returned for the next method. start
 * attaches a new default configuration, applies the options from InitValues, builds the Intent and
 * passes it to OrchestratorSDKCalls with the flag from OrchestratorData.
 */
package it.soltaria.orchestrator.sdkStart;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.init.EDocID;
import it.ixritia.edocidsdk.models.input.EDocIDConfig;
import it.soltaria.orchestrator.OrchestratorData;
import it.soltaria.orchestrator.R;
import it.soltaria.orchestrator.init.InitUtils;
import it.soltaria.orchestrator.init.InitValues;
import it.soltaria.orchestrator.publicClasses.OrchestratorException;
import it.soltaria.orchestrator.publicClasses.OrchestratorSDKCalls;
import it.soltaria.orchestrator.sdkException.OrchestratorEDocException;
import it.soltaria.orchestrator.sdkModels.common.OrchestratorEDocTrustLevel;
import it.soltaria.orchestrator.sdkModels.input.OrchestratorEDocDocType;
import it.soltaria.orchestrator.sdkModels.input.OrchestratorEDocMRZModelForBAC;

/**
 * Facade for starting the SDK flow using the {@link EDocID} SDK
 * <p>
 * This starter uses the builder pattern (refer to {@link EDocID} for details)
 */
@SuppressWarnings("FieldCanBeLocal")
public class EDocIDStarter {

    private EDocIDStarter() {
    }

    //Interfaces - start listed in chiamate order
    public interface ActivitySetter {
        CheckTrustLevel setCallingActivity(Activity activity);
    }

    public interface CheckTrustLevel {
        CheckMRZSourceType setTrustLevel(OrchestratorEDocTrustLevel trustLevel);

        CheckMRZSourceType useUnTrustedLevel(boolean acceptButton);
    }

    public interface CheckMRZSourceType {
        CheckDocType loadMRZDataFromExternalInput(OrchestratorEDocMRZModelForBAC mrzData, boolean acceptMRZErrors);

        CheckDocType loadMRZDataFromUser();
    }

    public interface CheckDocType {
        EDocIDStarterInterface setDocType(OrchestratorEDocDocType docType);
    }

    public interface EDocIDStarterInterface {
        void start() throws OrchestratorEDocException;
    }

    //Class Methods
    public static ActivitySetter starter() {
        // Each chain starts from a new Starter with its own SDK initializer.
        return new EDocIDStarter.Starter();
    }

    //Class
    private static class Starter implements ActivitySetter, CheckTrustLevel, CheckMRZSourceType, CheckDocType, EDocIDStarterInterface {

        private Activity callingActivity;
        private EDocID.ActivitySetter sdkInitializer;
        /**
         * Each of these fields holds the SDK stage returned by one call and is read by the next
         * method in the chain, which is why the methods must be called in the order of the
         * interfaces.
         */
        private EDocID.CheckTrustLevel sdkTrustLevel;
        private EDocID.CheckMRZSourceType sdkMRZSourceType;
        private EDocID.CheckDocType sdkDocType;
        private EDocID.CheckEDocIDConfig sdkConfig;
        private EDocID.EDocIDBuilder sdkBuilder;

        public Starter() {
            sdkInitializer = EDocID.initializer();
        }

        //Interface methods
        @Override
        public CheckTrustLevel setCallingActivity(Activity callingActivity) {
            this.sdkTrustLevel = this.sdkInitializer.setCallingActivity(callingActivity);
            this.callingActivity = callingActivity;
            return this;
        }

        @Override
        public CheckMRZSourceType setTrustLevel(OrchestratorEDocTrustLevel trustLevel) {
            // The orchestrator trust level is converted to the SDK value before it is passed on.
            this.sdkMRZSourceType = this.sdkTrustLevel.setTrustLevel(trustLevel.convertToSDKValue());
            return this;
        }

        @Override
        public CheckMRZSourceType useUnTrustedLevel(boolean acceptButton) {
            // This is the other route to the MRZ source stage, and acceptButton is passed
            // unchanged.
            this.sdkMRZSourceType = this.sdkTrustLevel.useUnTrustedLevel(acceptButton);
            return this;
        }

        @Override
        public CheckDocType loadMRZDataFromExternalInput(OrchestratorEDocMRZModelForBAC mrzData, boolean acceptMRZErrors) {
            // The external MRZ model is converted to the SDK model, and acceptMRZErrors is passed
            // through as given.
            this.sdkDocType = this.sdkMRZSourceType.loadMRZDataFromExternalInput(mrzData.convertToSDKValue(), acceptMRZErrors);
            return this;
        }

        @Override
        public CheckDocType loadMRZDataFromUser() {
            this.sdkDocType = this.sdkMRZSourceType.loadMRZDataFromUser();
            return this;
        }

        @Override
        public EDocIDStarterInterface setDocType(OrchestratorEDocDocType docType) {
            // This is the last stage before start; the returned config stage becomes the builder
            // only when start runs.
            this.sdkConfig = this.sdkDocType.setDocType(docType.convertToSDKValue());
            return this;
        }

        @Override
        public void start() throws OrchestratorEDocException {
            try {
                // Each start call creates a new default EDocIDConfig, and all the builder settings
                // below apply to the builder returned here.
                this.sdkBuilder = this.sdkConfig.setEDocIDConfig(new EDocIDConfig());

                this.sdkBuilder.setLanguage(InitUtils.getEDocIDLanguage().convertToSDKValue());

                // These two settings pass the stored flag directly, so false is sent to the SDK as
                // well, while NIS reading below is requested only when its flag is true.
                this.sdkBuilder.showPerformedTasksDuringDocumentProcessing((boolean) InitValues.EDOCID_INIT_PERFORMED_READING_TASKS.getValue());
                this.sdkBuilder.showCustomAnimationDuringDocumentSearch((boolean) InitValues.EDOCID_INIT_CUSTOM_SEARCH_ANIMATION.getValue());
                this.sdkBuilder.setAnimationImageAssetPath((String) InitValues.EDOCID_INIT_ANIMATION_IMAGES_ASSET_PATH.getValue());

                // The (boolean) and (String) casts need the stored value to have that type, or a
                // ClassCastException is thrown.
                if ((boolean) InitValues.EDOCID_INIT_READ_NIS.getValue()) this.sdkBuilder.alsoReadNIS();

                Intent i = sdkBuilder.init();

                // The preference value is read but not used; the IQP flag comes from OrchestratorData
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.callingActivity.getApplicationContext());
                preferences.getBoolean(this.callingActivity.getApplicationContext().getResources().getString(R.string.toggle_iqp_integration_value), false);
                boolean iqpEnabled = OrchestratorData.getInstance().isActivateIQPProcess();

                try {
                    // If the launch fails, the message is shown as a long Toast and printed, and
                    // start returns normally.
                    OrchestratorSDKCalls.initEDocSDK(this.callingActivity, iqpEnabled, i);
                } catch (OrchestratorException e) {
                    Toast.makeText(this.callingActivity, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            } catch (EDocIDException e) {
                // EDocIDException from the config, the settings or init is rethrown wrapped in the
                // orchestrator exception.
                throw new OrchestratorEDocException(e);
            }
        }
    }
}
