package it.ixritia.edocidsdk.init;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import it.ixritia.edocidsdk.customization.CustomizerStandard;
import it.ixritia.edocidsdk.exceptions.EDocIDErrorCode;
import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.models.common.EDocIDTrustLevel;
import it.ixritia.edocidsdk.models.input.EDocIDConfig;
import it.ixritia.edocidsdk.models.input.EDocIDDocType;
import it.ixritia.edocidsdk.models.input.EDocIDInputObject;
import it.ixritia.edocidsdk.models.input.EDocIDLanguage;
import it.ixritia.edocidsdk.models.input.EDocIDMRZSourceType;
import it.ixritia.edocidsdk.models.input.MRZModelForBAC;
import it.ixritia.edocidsdk.userInterfaces.EDocIDMainActivity;

/**
 * This class is used to generate a correct object to use to initialize the eDocID SDK Main Activity.
 * In order to use eDocID SDK, this class offers a builder pattern to create and configure an Intent to launch the EDocID SDK Main Activity.
 */
public class EDocID {

    /**
     * Instances are never created; initializer() is the only entry point.
     */
    private EDocID(){}

    /**
     * @return An Initializer instance
     */
    public static ActivitySetter initializer(){
        // One InitBuilder implements every step interface, and each step returns it typed as the
        // next step. This forces the call order: calling activity, trust level, MRZ source,
        // document type, config, optional settings, then init().
        return new InitBuilder();
    }

    // ----------------------------------------------------- 1) SETTING THE APPLICATION SDK PARAMETERS INTERFACES -----------------------------------------

    /**
     * Interface to be used for checking the EDocIDTrustLevel object.
     * It is used for feeding the EDocID SDK builder.
     */
    public interface CheckTrustLevel{
        /**
         * use this to create the eDocID SDK builder flow with a specific EDocIDTrustLevel.
         * @param trustLevel : one of the available trust levels offered by eDocID SDK
         * @return the next interface in the builder flow
         */
        CheckMRZSourceType setTrustLevel(EDocIDTrustLevel trustLevel);

        /**
         * use this to create the eDocID SDK builder flow with the untrusted level instead of a trust level.
         * @param unTrustedLevel : the untrusted level value passed to the SDK
         * @return the next interface in the builder flow
         * */
        CheckMRZSourceType useUnTrustedLevel(boolean unTrustedLevel);
    }

    /**
     * Interface to be used for checking the EDocIDMRZInputType object and related MRZModel object.
     * It is used for feeding the EDocID SDK builder.
     */
    public interface CheckMRZSourceType{

        /**
         * Use in the flow if you want the user
         * to insert the 3 MRZ access codes (docNumber, dateOfBirth and dateOfExpiry) via the eDocID SDK User Interface.
         * @return Next interface in the builder flow
         */
        CheckDocType loadMRZDataFromUser();

        /**
         * Use in the flow if you want eDocID SDK to obtain the 3 MRZ access codes (docNumber, dateOfBirth and dateOfExpiry)
         * from a MRZModelForBAC instance from an external input
         * @param mrzModel : the loaded object containing the MRZ data (docNumber, dateOfBirth and dateOfExpiry).
         *                 Must not be null.
         * @param showDocumentAccessParameters : whether the document access parameters are shown to the user.
         * @return Next interface in the builder flow
         */
        CheckDocType loadMRZDataFromExternalInput(MRZModelForBAC mrzModel, boolean showDocumentAccessParameters);
    }

    /**
     * Interface to be used for checking the EDocIDDocType object.
     * It is used for feeding the EDocID SDK builder.
     */
    public interface CheckDocType{
        /**
         * Use in the flow to specify which document are considered by eDocID SDK.
         * @param eDocIDDocType : the document type
         * @return Next interface in the builder flow
         */
        CheckEDocIDConfig setDocType(EDocIDDocType eDocIDDocType);
    }

    /**
     * Interface to be used for checking the EDocIDConfig object.
     * It is used for feeding the EDocID SDK builder.
     */
    public interface CheckEDocIDConfig{
        /**
         * Use in the flow to create your EdocIDConfig object
         * @param config : the eDocID SDK configuration
         * See the EDocIDConfig class documentation.
         * @return Next interface in the builder flow
         */
        EDocIDBuilder setEDocIDConfig(EDocIDConfig config);
    }

    // ----------------------------------------------------- 2) SETTING THE SDK USE PARAMETERS INTERFACES -------------------------------------------

    /**
     * Interface to be used for setting the Calling Activity.
     * It is used for feeding the EDocID SDK builder.
     */
    public interface ActivitySetter {
        /**
         * set the Calling Activity, used to create the Intent launching the SDK.
         * It must not be null.
         * @param  activityClass : the calling application Activity
         * @return Next interface in the builder flow
         */
        CheckTrustLevel setCallingActivity(Activity activityClass);
    }

    /**
     * Interface to be used for managing the optional parameters of the Initialization process of the SDK.
     * It is used for feeding the EDocID SDK builder.
     */
    public interface EDocIDBuilder{

        /** Use in the flow to finally obtain
         * the Intent used for starting the eDocID SDK Main Activity.
         * @return the Intent for starting the eDocID SDK Main Activity
         * @throws EDocIDException : if an invalid parameter is passed to the builder.
         */
        Intent init() throws EDocIDException;

        /**
         * Use in the flow if you want to use a custom AnimationImage
         * during the search phase.
         * @param animationImageAssetPath : AnimationImageAssetPath which has to be used
         * as custom animation during searching phase.
         * @return Next interface in the builder flow
         */
        EDocIDBuilder setAnimationImageAssetPath(String animationImageAssetPath);

        /**
         * Use in the flow if you want eDocID SDK to be launched in a Language different from
         * the default one (the system language).
         * @param language : the language in which the eDocID UI has to be used during this
         *                 eDocID SDK launch.
         * @return Next interface in the builder flow
         */
        EDocIDBuilder setLanguage(EDocIDLanguage language);

        /**
         * Use in the flow if you want the user to see the additional processing performed on the eDocID cards.
         * Default is set to true.
         * @return Next interface in the builder flow
         */
        EDocIDBuilder showPerformedTasksDuringDocumentProcessing(boolean eDocIDPerformedTasksDuringDocumentProcessing);

        /**
         * Use in the flow if you want the user to see a custom animation relative
         * to what is happening in the eDocID sdk during the document search.
         * Default is set to false.
         * @return Next interface in the builder flow
         */
        EDocIDBuilder showCustomAnimationDuringDocumentSearch(boolean showCustomAnimation);

        /**
         * Use in the flow if you want eDocID SDK to also read the NIS. Available only for IDCARD documents.
         * @return Next interface in the builder flow
         * */
        EDocIDBuilder alsoReadNIS();

    }

    // ----------------------------------------------------- 3) BUILDER IMPLEMENTATION -------------------------------------------

    /**
     * Entry point of the EDocID SDK builder functionality.
     * See the EDocID builder methods documentation.
     */
    private static class InitBuilder implements ActivitySetter, CheckTrustLevel, CheckMRZSourceType, CheckDocType, CheckEDocIDConfig, EDocIDBuilder {

        /**
         * Setters only store values. All validation is deferred to init(), so a null passed here
         * fails only when the Intent is built.
         */
        private Activity activity;
        private EDocIDTrustLevel trustLevel;
        private EDocIDDocType docType;
        private EDocIDConfig config;
        private EDocIDMRZSourceType mrzSourceType;
        private MRZModelForBAC mrzModel;
        private String animationImageAssetPath;
        /**
         * These defaults apply when the optional steps are skipped: system language, performed
         * tasks shown, no custom animation, and no NIS read.
         */
        private EDocIDLanguage language = EDocIDLanguage.SYSTEM;
        private boolean showPerformedTasks = true;
        /**
         * This stays true on the user-entry path. Only loadMRZDataFromExternalInput can set it to
         * false.
         */
        private boolean showDocumentAccessParameters = true;
        private boolean showCustomAnimation = false;
        private boolean readNIS = false;
        /**
         * This flag records that the untrusted path was chosen, separately from the value passed.
         * Passing false to useUnTrustedLevel therefore still selects the untrusted path.
         */
        private boolean useUnTrustedLevel = false;
        private boolean unTrustedLevel = false;

        @Override
        public EDocIDBuilder setEDocIDConfig(EDocIDConfig config) {
            this.config = config;
            return this;
        }

        @Override
        public EDocIDBuilder setAnimationImageAssetPath(String animationImageAssetPath) {
            this.animationImageAssetPath = animationImageAssetPath;
            return this;
        }

        @Override
        public CheckTrustLevel setCallingActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        @Override
        public CheckEDocIDConfig setDocType(EDocIDDocType docType) {
            this.docType = docType;
            return this;
        }

        @Override
        public EDocIDBuilder setLanguage(EDocIDLanguage language){
            this.language = language;
            return this;
        }

        @Override
        public EDocIDBuilder showPerformedTasksDuringDocumentProcessing(boolean showPerformedTasksDuringDocumentProcessing){
            this.showPerformedTasks = showPerformedTasksDuringDocumentProcessing;
            return this;
        }

        @Override
        public EDocIDBuilder showCustomAnimationDuringDocumentSearch(boolean showCustomAnimation) {
            this.showCustomAnimation = showCustomAnimation;
            return this;
        }

        @Override
        public EDocIDBuilder alsoReadNIS() {
            // There is no way to clear this once set on this builder. init() still turns it off
            // for any document type other than IDCARD.
            this.readNIS = true;
            return this;
        }

        @Override
        public CheckMRZSourceType setTrustLevel(EDocIDTrustLevel trustLevel){
            this.trustLevel = trustLevel;
            return this;
        }

        @Override
        public CheckDocType loadMRZDataFromExternalInput(MRZModelForBAC mrzModel, boolean showDocumentAccessParameters){
            this.mrzModel = mrzModel;
            // A null mrzModel is accepted here. init() rejects it for this source type.
            this.mrzSourceType = EDocIDMRZSourceType.READ_MRZ_DATA_FROM_EXTERNAL_INPUT_DATA;
            this.showDocumentAccessParameters = showDocumentAccessParameters;
            return this;
        }

        @Override
        public CheckDocType loadMRZDataFromUser(){
            // mrzModel stays null on this path and is passed to the input object as null.
            this.mrzSourceType = EDocIDMRZSourceType.ASK_USER_TO_INSERT_MRZ_DATA;
            return this;
        }

        @Override
        public Intent init() throws EDocIDException {
            // Each call re-validates and builds a new Intent, so init() can be called more than
            // once. Every call also runs CustomizerStandard.setup again.
            return buildIntent(activity, trustLevel, mrzSourceType, docType, config, mrzModel, showPerformedTasks, showDocumentAccessParameters, showCustomAnimation, language, animationImageAssetPath, useUnTrustedLevel, unTrustedLevel, readNIS);
        }

        @Override
        public CheckMRZSourceType useUnTrustedLevel(boolean unTrustedLevel) {
            // The typed flow allows either this or setTrustLevel, never both. On this path
            // trustLevel stays null, and the null is allowed because useUnTrustedLevel is set.
            this.useUnTrustedLevel = true;
            this.unTrustedLevel = unTrustedLevel;
            return this;
        }

        /**
         * Private method which validates the parameters and builds the Intent launching the eDocID SDK Main Activity.
         */
        private static Intent buildIntent(Activity activity, EDocIDTrustLevel eDocIDTrustLevel, EDocIDMRZSourceType eDocIDMRZSourceType,
                                         EDocIDDocType eDocIDdocType, EDocIDConfig config,
                                         MRZModelForBAC mrzModelForBac,
                                         boolean eDocIDPerformedTasksDuringDocumentProcessing,
                                         boolean showDocumentAccessParameters, boolean showCustomAnimationDuringDocumentSearch,
                                         EDocIDLanguage language, String animationImageAssetPath, boolean useUntrustedLevel, boolean untrustedLevel, boolean readNIS) throws EDocIDException {
            // The null checks run first, then the combination rules, then the customizer setup.
            // The mrzModel check comes after the setup, so the setup has already run when that
            // check throws.
            EDocIDInputObject inputObject;
            //checking parameters
            if(activity==null)
                throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT,"Invalid callingActivity for initeDocIDSDKModule: null");
            // A trust level is required unless the untrusted path was chosen.
            if(eDocIDTrustLevel==null && !useUntrustedLevel)
                throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT,"Invalid eDocIDTrustLevel for initeDocIDSDKModule: null. Neither Trust Level or the unTrusted Level were chosen");
            if(eDocIDMRZSourceType==null)
                throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT,"Invalid eDocIDMRZSourceType for initeDocIDSDKModule: null");
            if(eDocIDdocType==null)
                throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT,"Invalid eDocIDDocType for initeDocIDSDKModule: null");
            if(config==null)
                throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT,"Invalid eDocIDConfig for initeDocIDSDKModule: null");
            // Access parameters may be hidden only when the MRZ data comes from external input. A
            // user who types the codes has to see the fields.
            if(!showDocumentAccessParameters && eDocIDMRZSourceType==EDocIDMRZSourceType.ASK_USER_TO_INSERT_MRZ_DATA)
                throw new EDocIDException(EDocIDErrorCode.ERROR_ON_PARAMS_FROM_CALLING_APPLICATION,
                        "Invalid EDocIDMRZSourceType specified. If showDocumentAccessParameters is set to false, EDocIDMRZSourceType must be set to READ_MRZ_DATA_FROM_EXTERNAL_INPUT_DATA");
            // A NIS request on a non-IDCARD document is downgraded with a warning rather than
            // thrown. For example, a request on any other type builds normally with readNIS false.
            if(readNIS && eDocIDdocType!=EDocIDDocType.IDCARD){
                readNIS=false;
                Log.w("EDocID","Invalid readNIS value for selected document type: " + eDocIDdocType + ". Read NIS feature is available only for IDCARD Document!");
            }

            // Uses the application context, not the activity. animationImageAssetPath may still be
            // null here if it was never set.
            CustomizerStandard.setup(activity.getApplicationContext(),language, animationImageAssetPath);
            // The model is required only for external input. On the user-entry path a null model
            // is expected.
            if(eDocIDMRZSourceType==EDocIDMRZSourceType.READ_MRZ_DATA_FROM_EXTERNAL_INPUT_DATA){
                if(mrzModelForBac==null)
                    throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT,"Invalid mrzModelForBAC for initeDocIDSDKModule: null");
            }
            //create EDocIDInputObject
            if (!useUntrustedLevel) {
                // Trusted path: the trust level is set and the untrusted value is not.
                inputObject = new EDocIDInputObject.Builder()
                        .withTrustLevel(eDocIDTrustLevel)
                        .withMRZSourceType(eDocIDMRZSourceType)
                        .withDocumentType(eDocIDdocType)
                        .withEDocIDConf(config)
                        .withMRZModelForBAC(mrzModelForBac)
                        .shouldShowPerformedTasksDuringDocumentProcessing(eDocIDPerformedTasksDuringDocumentProcessing)
                        .shouldShowDocumentAccessParameters(showDocumentAccessParameters)
                        .shouldShowCustomAnimationDuringDocumentSearch(showCustomAnimationDuringDocumentSearch)
                        .shouldReadNIS(readNIS)
                        .build();
            }
            else {
                    // Untrusted path: withTrustLevel is never called, so any trust level is left
                    // out of the input object.
                    inputObject = new EDocIDInputObject.Builder()
                            .withUnTrustedLevel(untrustedLevel)
                            .withMRZSourceType(eDocIDMRZSourceType)
                            .withDocumentType(eDocIDdocType)
                            .withEDocIDConf(config)
                            .withMRZModelForBAC(mrzModelForBac)
                            .shouldShowPerformedTasksDuringDocumentProcessing(eDocIDPerformedTasksDuringDocumentProcessing)
                            .shouldShowDocumentAccessParameters(showDocumentAccessParameters)
                            .shouldShowCustomAnimationDuringDocumentSearch(showCustomAnimationDuringDocumentSearch)
                            .shouldReadNIS(readNIS)
                            .build();
            }
            //create Intent
            Intent appStartIntent = new Intent(activity, EDocIDMainActivity.class);
            // The input object travels under this key. Anything reading it from the Intent has to
            // use the same string.
            appStartIntent.putExtra("inputObject", inputObject);
            return appStartIntent;
        }

    }

}
