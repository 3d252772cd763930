/*
 * Validates what a calling app supplies and turns it into an Intent that starts
 * EDocIDMainActivity, with all settings packed into an EDocIDInputObject under the extra key
 * "inputObject". Every public initeDocIDSDKModule overload only fills defaults and delegates to
 * one of two private buildIntent methods. The one taking a UIConf sets up CustomizerLegacy; the
 * one taking an EDocIDLanguage sets up CustomizerStandard. Both run null checks, then a
 * consistency check, then the customizer setup, then build the Intent. Nothing here starts the
 * activity: the caller launches the returned Intent.
 */
package it.ixritia.edocidsdk;

import android.app.Activity;
import android.content.Intent;

import it.ixritia.edocidsdk.customization.CustomizerLegacy;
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
import it.ixritia.edocidsdk.uiConfiguration.UIConf;
import it.ixritia.edocidsdk.userInterfaces.EDocIDMainActivity;

/**
 * Questa classe ha il solo scopo di raccogliere gli input dall'applicazione chiamante,
 * verificare quindi se questi input sono validi e generare un valido Intent che servirà
 * a chiamare l'interfaccia utente dell'SDK
 */
@Deprecated
public class EDocIDInit {

    //region *********** INITIALIZATION METHOD ***********

    /*
        Builder method used internally to assemble input data in an Intent object. With respect to
        the other one, it also gets as input parameters legacy settings such as:
        - uiConf: UI configuration passed to the legacy customizer
        - shouldShowCustomAnimation: boolean flag passed to the input object as
          shouldShowCustomAnimationDuringDocumentSearch
        - messageToShowBelowAnimation: message to be displayed in the eDocID UI, below the
          animations, while the eDocID processing is occurring
    */
    @Deprecated
    private static Intent buildIntent(Activity callingActivity,
                                      EDocIDTrustLevel eDocIDTrustLevel,
                                      EDocIDMRZSourceType mrzSourceType,
                                      EDocIDDocType eDocIDDocType,
                                      EDocIDConfig eDocIDConfig,
                                      MRZModelForBAC mrzModelForBAC,
                                      UIConf uiConf,
                                      boolean isAppVerticalPortrait,
                                      String messageToShowBelowAnimation,
                                      boolean shouldShowDocumentAccessParameters,
                                      boolean shouldShowCustomAnimation,
                                      String customAnimationMessage,
                                      String mrzInputMessage) throws EDocIDException {
        // Required arguments are checked for null before anything else runs, so a missing one
        // throws ERROR_INVALID_INPUT_NULL_OBJECT without reaching the customizer. The message
        // appends the argument itself, which is null at that point, so the text ends in "null".
        if (callingActivity == null) {
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT,
                    "Invalid callingActivity for initeDocIDSDKModule: " + callingActivity);
        }

        // Checks run in declaration order and stop at the first failure. For example, a call with
        // both a null trust level and a null config reports only the trust level.
        if (eDocIDTrustLevel == null) {
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT,
                    "Invalid eDocIDTrustLevel for initeDocIDSDKModule: " + eDocIDTrustLevel);
        }

        // mrzSourceType must be present here because both the consistency rule and the branch
        // below compare it by identity against the two enum constants.
        if (mrzSourceType == null) {
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT,
                    "Invalid eDocIDMRZSourceType for initeDocIDSDKModule: " + mrzSourceType);
        }

        if (eDocIDDocType == null) {
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT,
                    "Invalid eDocIDDocType for initeDocIDSDKModule: " + eDocIDDocType);
        }

        // eDocIDConfig is the last plain null check. The MRZ model is checked only later, and only
        // for the external-data source.
        if (eDocIDConfig == null) {
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT,
                    "Invalid eDocIDConfig for initeDocIDSDKModule: " + eDocIDConfig);
        }

        // Rejects one combination: hiding the document access parameters while
        // ASK_USER_TO_INSERT_MRZ_DATA is selected. It uses a different error code from the null
        // checks. Because it runs before setup, a rejected call leaves the legacy customizer
        // uncalled.
        if ((shouldShowDocumentAccessParameters == false) &&
                (mrzSourceType == EDocIDMRZSourceType.ASK_USER_TO_INSERT_MRZ_DATA)) {
            throw new EDocIDException(EDocIDErrorCode.ERROR_ON_PARAMS_FROM_CALLING_APPLICATION,
                    "Invalid EDocIDMRZSourceType specified. " +
                            "If showDocumentAccessParameters is set to false, EDocIDMRZSourceType must " +
                            "be set to READ_MRZ_DATA_FROM_EXTERNAL_INPUT_DATA");
        }

        // The legacy customizer receives the application context rather than the activity,
        // together with uiConf and the three messages. uiConf and mrzInputMessage reach only this
        // call and are not stored in the input object. This call is made before the source-type
        // branch, so it has already run when the mrzModelForBAC check or the final else throws.
        CustomizerLegacy.setup(callingActivity.getApplicationContext(), uiConf, messageToShowBelowAnimation,
                customAnimationMessage, mrzInputMessage);

    /*
        Build the appropriate Intent object, depending on the EDocIDMRZSourceType
     */
        if (mrzSourceType == EDocIDMRZSourceType.ASK_USER_TO_INSERT_MRZ_DATA) {
            // The Intent is explicit, naming EDocIDMainActivity, and is created from the calling
            // activity. The receiving activity must read the extra under the same "inputObject"
            // key.
            Intent toEDocIDMainActivity = new Intent(callingActivity, EDocIDMainActivity.class);
            // No MRZ model is set in this branch, so an mrzModelForBAC the caller passed is
            // accepted but ignored. isAppVerticalPortrait feeds
            // shouldShowPerformedTasksDuringDocumentProcessing, so the default of true used by
            // most overloads turns that display on.
            toEDocIDMainActivity.putExtra("inputObject", new EDocIDInputObject.Builder()
                    .withTrustLevel(eDocIDTrustLevel)
                    .withMRZSourceType(mrzSourceType)
                    .withDocumentType(eDocIDDocType)
                    .withEDocIDConf(eDocIDConfig)
                    .shouldShowPerformedTasksDuringDocumentProcessing(isAppVerticalPortrait)
                    .withMessageToShowBelowAnimationOfProcessing(messageToShowBelowAnimation)
                    .shouldShowDocumentAccessParameters(shouldShowDocumentAccessParameters)
                    .shouldShowCustomAnimationDuringDocumentSearch(shouldShowCustomAnimation)
                    .withMessageToShowBelowCustomAnimation(customAnimationMessage)
                    .build());
            return toEDocIDMainActivity;
        } else if (mrzSourceType == EDocIDMRZSourceType.READ_MRZ_DATA_FROM_EXTERNAL_INPUT_DATA) {
            // Only the external-data source needs mrzModelForBAC, and it is checked after the
            // customizer setup. For example, initeDocIDSDKModule(activity, level,
            // READ_MRZ_DATA_FROM_EXTERNAL_INPUT_DATA, type, config, uiConf) passes null for the
            // model, runs CustomizerLegacy.setup, and then throws ERROR_INVALID_INPUT_NULL_OBJECT
            // here.
            if (mrzModelForBAC == null) {
                throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT,
                        "Invalid mrzModelForBAC for initeDocIDSDKModule: " + mrzModelForBAC);
            }

            Intent toEDocIDMainActivity = new Intent(callingActivity, EDocIDMainActivity.class);
            // Uses the same builder calls as the user-input branch plus withMRZModelForBAC. The
            // two input objects therefore differ only in the source type and the presence of the
            // model.
            toEDocIDMainActivity.putExtra("inputObject", new EDocIDInputObject.Builder()
                    .withTrustLevel(eDocIDTrustLevel)
                    .withMRZSourceType(mrzSourceType)
                    .withDocumentType(eDocIDDocType)
                    .withEDocIDConf(eDocIDConfig)
                    .withMRZModelForBAC(mrzModelForBAC)
                    .shouldShowPerformedTasksDuringDocumentProcessing(isAppVerticalPortrait)
                    .withMessageToShowBelowAnimationOfProcessing(messageToShowBelowAnimation)
                    .shouldShowDocumentAccessParameters(shouldShowDocumentAccessParameters)
                    .shouldShowCustomAnimationDuringDocumentSearch(shouldShowCustomAnimation)
                    .withMessageToShowBelowCustomAnimation(customAnimationMessage)
                    .build());
            return toEDocIDMainActivity;
        } else {
            // Reached by any source type other than the two compared above. Unlike every earlier
            // check, this exception is built without an EDocIDErrorCode.
            throw new EDocIDException("Invalid EDocIDMRZSourceType for initeDocIDSDKModule");
        }
    }

    /**
     * Shortest legacy overload. It passes no MRZ model, the performed-tasks flag true, document
     * access parameters shown, custom animation off and no messages. It therefore succeeds only
     * with ASK_USER_TO_INSERT_MRZ_DATA, because the external source fails the model check.
     */
    public static Intent initeDocIDSDKModule(Activity callingActivity,
                                             EDocIDTrustLevel eDocIDTrustLevel,
                                             EDocIDMRZSourceType mrzSourceType,
                                             EDocIDDocType eDocIDDocType,
                                             EDocIDConfig eDocIDConfig,
                                             UIConf uiConf) throws EDocIDException {
        return buildIntent(callingActivity, eDocIDTrustLevel, mrzSourceType,
                eDocIDDocType, eDocIDConfig, null, uiConf, true, null, true, false, null, null);
    }

    /**
     * Same defaults as the previous overload, but with an MRZ model, which the external source
     * requires. With ASK_USER_TO_INSERT_MRZ_DATA the model passes validation but is not put into
     * the input object.
     */
    public static Intent initeDocIDSDKModule(Activity callingActivity,
                                             EDocIDTrustLevel eDocIDTrustLevel,
                                             EDocIDMRZSourceType mrzSourceType,
                                             EDocIDDocType eDocIDDocType,
                                             EDocIDConfig eDocIDConfig,
                                             MRZModelForBAC mrzModelForBAC,
                                             UIConf uiConf) throws EDocIDException {
        return buildIntent(callingActivity, eDocIDTrustLevel, mrzSourceType, eDocIDDocType,
                eDocIDConfig, mrzModelForBAC, uiConf, true, null, true, false, null, null);
    }

    /**
     * Lets the caller set the performed-tasks flag and the processing message. Document access
     * parameters stay shown, custom animation stays off, and both other messages are null.
     */
    public static Intent initeDocIDSDKModule(Activity callingActivity,
                                             EDocIDTrustLevel eDocIDTrustLevel,
                                             EDocIDMRZSourceType mrzSourceType,
                                             EDocIDDocType eDocIDDocType,
                                             EDocIDConfig eDocIDConfig,
                                             MRZModelForBAC mrzModelForBAC,
                                             UIConf uiConf,
                                             boolean isAppVerticalPortrait,
                                             String messageToShowBelowAnimationOfProcessing)
            throws EDocIDException {
        return buildIntent(callingActivity, eDocIDTrustLevel, mrzSourceType, eDocIDDocType,
                eDocIDConfig, mrzModelForBAC, uiConf, isAppVerticalPortrait,
                messageToShowBelowAnimationOfProcessing, true, false, null, null);
    }

    // Init method to minimize input parameters
    public static Intent initeDocIDSDKModule(Activity callingActivity,
                                             EDocIDTrustLevel eDocIDTrustLevel,
                                             EDocIDMRZSourceType mrzSourceType,
                                             EDocIDDocType eDocIDDocType,
                                             EDocIDConfig eDocIDConfig,
                                             UIConf uiConf,
                                             boolean isAppVerticalPortrait,
                                             String messageToShowBelowAnimationOfProcessing)
            throws EDocIDException {
        // The model is passed as null, so with READ_MRZ_DATA_FROM_EXTERNAL_INPUT_DATA this
        // overload throws after the legacy customizer has been set up.
        return buildIntent(callingActivity, eDocIDTrustLevel, mrzSourceType, eDocIDDocType,
                eDocIDConfig, null, uiConf, isAppVerticalPortrait,
                messageToShowBelowAnimationOfProcessing, true, false, null, null);
    }

    // Init method to minimize input parameters
    public static Intent initeDocIDSDKModule(Activity callingActivity,
                                             EDocIDTrustLevel eDocIDTrustLevel,
                                             EDocIDMRZSourceType mrzSourceType,
                                             EDocIDDocType eDocIDDocType,
                                             EDocIDConfig eDocIDConfig,
                                             UIConf uiConf,
                                             boolean isAppVerticalPortrait)
            throws EDocIDException {
        // The processing message is also null here, so CustomizerLegacy.setup receives null for
        // all three messages and the input object has no processing message.
        return buildIntent(callingActivity, eDocIDTrustLevel, mrzSourceType, eDocIDDocType,
                eDocIDConfig, null, uiConf, isAppVerticalPortrait,
                null, true, false, null, null);
    }

    // Init method to minimize input parameters
    public static Intent initeDocIDSDKModule(Activity callingActivity,
                                             EDocIDTrustLevel eDocIDTrustLevel,
                                             EDocIDMRZSourceType mrzSourceType,
                                             EDocIDDocType eDocIDDocType,
                                             EDocIDConfig eDocIDConfig,
                                             MRZModelForBAC mrzModelForBAC,
                                             UIConf uiConf,
                                             boolean isAppVerticalPortrait)
            throws EDocIDException {
        // Same as the previous overload plus an MRZ model, so it accepts either source type.
        return buildIntent(callingActivity, eDocIDTrustLevel, mrzSourceType, eDocIDDocType,
                eDocIDConfig, mrzModelForBAC, uiConf, isAppVerticalPortrait,
                null, true, false, null, null);
    }

    // Init method to minimize input parameters
    public static Intent initeDocIDSDKModule(Activity callingActivity,
                                             EDocIDTrustLevel eDocIDTrustLevel,
                                             EDocIDMRZSourceType mrzSourceType,
                                             EDocIDDocType eDocIDDocType,
                                             EDocIDConfig eDocIDConfig,
                                             MRZModelForBAC mrzModelForBAC,
                                             UIConf uiConf,
                                             boolean isAppVerticalPortrait,
                                             boolean shouldShowDocumentAccessParameters)
            throws EDocIDException {
        // First overload that lets the caller hide the document access parameters. Passing false
        // together with ASK_USER_TO_INSERT_MRZ_DATA makes buildIntent throw
        // ERROR_ON_PARAMS_FROM_CALLING_APPLICATION.
        return buildIntent(callingActivity, eDocIDTrustLevel, mrzSourceType, eDocIDDocType,
                eDocIDConfig, mrzModelForBAC, uiConf, isAppVerticalPortrait,
                null, shouldShowDocumentAccessParameters, false, null, null);
    }

    // Init method to minimize input parameters
    public static Intent initeDocIDSDKModule(Activity callingActivity,
                                             EDocIDTrustLevel eDocIDTrustLevel,
                                             EDocIDMRZSourceType mrzSourceType,
                                             EDocIDDocType eDocIDDocType,
                                             EDocIDConfig eDocIDConfig,
                                             MRZModelForBAC mrzModelForBAC,
                                             UIConf uiConf,
                                             boolean isAppVerticalPortrait,
                                             boolean shouldShowDocumentAccessParameters,
                                             boolean shouldShowCustomAnimation)
            throws EDocIDException {
        // Adds the custom animation flag, which goes to
        // shouldShowCustomAnimationDuringDocumentSearch. The message for that animation stays
        // null.
        return buildIntent(callingActivity, eDocIDTrustLevel, mrzSourceType, eDocIDDocType,
                eDocIDConfig, mrzModelForBAC, uiConf, isAppVerticalPortrait,
                null, shouldShowDocumentAccessParameters, shouldShowCustomAnimation, null, null);
    }

    // Init method to minimize input parameters
    public static Intent initeDocIDSDKModule(Activity callingActivity,
                                             EDocIDTrustLevel eDocIDTrustLevel,
                                             EDocIDMRZSourceType mrzSourceType,
                                             EDocIDDocType eDocIDDocType,
                                             EDocIDConfig eDocIDConfig,
                                             MRZModelForBAC mrzModelForBAC,
                                             UIConf uiConf,
                                             boolean isAppVerticalPortrait,
                                             boolean shouldShowDocumentAccessParameters,
                                             boolean shouldShowCustomAnimation,
                                             String mrzInputMessage)
            throws EDocIDException {
        // mrzInputMessage is the only message set, and it reaches the legacy customizer as its
        // last argument. The processing and custom animation messages are both null.
        return buildIntent(callingActivity, eDocIDTrustLevel, mrzSourceType, eDocIDDocType,
                eDocIDConfig, mrzModelForBAC, uiConf, isAppVerticalPortrait,
                null, shouldShowDocumentAccessParameters, shouldShowCustomAnimation,
                null, mrzInputMessage);
    }

    // Init method to minimize input parameters
    public static Intent initeDocIDSDKModule(Activity callingActivity,
                                             EDocIDTrustLevel eDocIDTrustLevel,
                                             EDocIDMRZSourceType mrzSourceType,
                                             EDocIDDocType eDocIDDocType,
                                             EDocIDConfig eDocIDConfig,
                                             MRZModelForBAC mrzModelForBAC,
                                             UIConf uiConf,
                                             boolean isAppVerticalPortrait,
                                             String messageToShowBelowAnimationOfProcessing,
                                             boolean shouldShowDocumentAccessParameters,
                                             boolean shouldShowCustomAnimation,
                                             String customAnimationMessage)
            throws EDocIDException {
        // Passes every legacy setting except mrzInputMessage, which is fixed to null.
        return buildIntent(callingActivity, eDocIDTrustLevel, mrzSourceType, eDocIDDocType,
                eDocIDConfig, mrzModelForBAC, uiConf, isAppVerticalPortrait,
                messageToShowBelowAnimationOfProcessing, shouldShowDocumentAccessParameters, shouldShowCustomAnimation, customAnimationMessage, null);
    }

    /**
     * Passes every legacy parameter straight through without defaults. Each other UIConf overload
     * gives the same result as calling this one with some arguments fixed.
     */
    public static Intent initeDocIDSDKModule(Activity callingActivity,
                                             EDocIDTrustLevel eDocIDTrustLevel,
                                             EDocIDMRZSourceType mrzSourceType,
                                             EDocIDDocType eDocIDDocType,
                                             EDocIDConfig eDocIDConfig,
                                             MRZModelForBAC mrzModelForBAC,
                                             UIConf uiConf,
                                             boolean isAppVerticalPortrait,
                                             String messageToShowBelowAnimationOfProcessing,
                                             boolean shouldShowDocumentAccessParameters,
                                             boolean shouldShowCustomAnimation,
                                             String customAnimationMessage,
                                             String mrzInputMessage)
            throws EDocIDException {
        // Argument order matches the legacy buildIntent exactly, which is what lets this overload
        // forward them unchanged.
        return buildIntent(callingActivity, eDocIDTrustLevel, mrzSourceType, eDocIDDocType,
                eDocIDConfig, mrzModelForBAC, uiConf, isAppVerticalPortrait,
                messageToShowBelowAnimationOfProcessing, shouldShowDocumentAccessParameters, shouldShowCustomAnimation, customAnimationMessage, mrzInputMessage);
    }

    // Init method to minimize input parameters
    public static Intent initeDocIDSDKModule(Activity callingActivity,
                                             EDocIDTrustLevel eDocIDTrustLevel,
                                             EDocIDMRZSourceType mrzSourceType,
                                             EDocIDDocType eDocIDDocType,
                                             EDocIDConfig eDocIDConfig,
                                             MRZModelForBAC mrzModelForBAC,
                                             boolean isAppVerticalPortrait,
                                             boolean shouldShowDocumentAccessParameters,
                                             boolean shouldShowCustomAnimation)
            throws EDocIDException {
        // First overload without a UIConf. With eleven arguments it resolves to the standard
        // buildIntent, which sets up CustomizerStandard. Language defaults to ENGLISH and
        // mrzInputMessage to null.
        return buildIntent(callingActivity, eDocIDTrustLevel, mrzSourceType, eDocIDDocType,
                eDocIDConfig, mrzModelForBAC, isAppVerticalPortrait,
                shouldShowDocumentAccessParameters, shouldShowCustomAnimation, EDocIDLanguage.ENGLISH, null);
    }

    // Init method to minimize input parameters
    public static Intent initeDocIDSDKModule(Activity callingActivity,
                                             EDocIDTrustLevel eDocIDTrustLevel,
                                             EDocIDMRZSourceType mrzSourceType,
                                             EDocIDDocType eDocIDDocType,
                                             EDocIDConfig eDocIDConfig,
                                             MRZModelForBAC mrzModelForBAC,
                                             boolean isAppVerticalPortrait,
                                             boolean shouldShowDocumentAccessParameters,
                                             boolean shouldShowCustomAnimation,
                                             String mrzInputMessage)
            throws EDocIDException {
        // Has the same parameter types as the next overload except for the last one, String here
        // and EDocIDLanguage there. A call passing a literal null in that position is ambiguous
        // and does not compile; a typed variable or a cast selects one.
        return buildIntent(callingActivity, eDocIDTrustLevel, mrzSourceType, eDocIDDocType,
                eDocIDConfig, mrzModelForBAC, isAppVerticalPortrait,
                shouldShowDocumentAccessParameters, shouldShowCustomAnimation, EDocIDLanguage.ENGLISH, mrzInputMessage);
    }

    // Init method to minimize input parameters
    public static Intent initeDocIDSDKModule(Activity callingActivity,
                                             EDocIDTrustLevel eDocIDTrustLevel,
                                             EDocIDMRZSourceType mrzSourceType,
                                             EDocIDDocType eDocIDDocType,
                                             EDocIDConfig eDocIDConfig,
                                             MRZModelForBAC mrzModelForBAC,
                                             boolean isAppVerticalPortrait,
                                             boolean shouldShowDocumentAccessParameters,
                                             boolean shouldShowCustomAnimation,
                                             EDocIDLanguage language)
            throws EDocIDException {
        // The caller chooses the language, and no MRZ input message is passed to
        // CustomizerStandard.
        return buildIntent(callingActivity, eDocIDTrustLevel, mrzSourceType, eDocIDDocType,
                eDocIDConfig, mrzModelForBAC, isAppVerticalPortrait,
                shouldShowDocumentAccessParameters, shouldShowCustomAnimation, language, null);
    }

    // Init method to minimize input parameters
    public static Intent initeDocIDSDKModule(Activity callingActivity,
                                             EDocIDTrustLevel eDocIDTrustLevel,
                                             EDocIDMRZSourceType mrzSourceType,
                                             EDocIDDocType eDocIDDocType,
                                             EDocIDConfig eDocIDConfig,
                                             MRZModelForBAC mrzModelForBAC,
                                             boolean isAppVerticalPortrait,
                                             boolean shouldShowDocumentAccessParameters,
                                             boolean shouldShowCustomAnimation,
                                             String mrzInputMessage,
                                             EDocIDLanguage language)
            throws EDocIDException {
        // Takes the message before the language, while buildIntent takes them in the opposite
        // order, so the two are swapped here on the way through.
        return buildIntent(callingActivity, eDocIDTrustLevel, mrzSourceType, eDocIDDocType,
                eDocIDConfig, mrzModelForBAC, isAppVerticalPortrait,
                shouldShowDocumentAccessParameters, shouldShowCustomAnimation, language, mrzInputMessage);
    }

    // Init method to minimize input parameters
    public static Intent initeDocIDSDKModule(Activity callingActivity,
                                             EDocIDTrustLevel eDocIDTrustLevel,
                                             EDocIDMRZSourceType mrzSourceType,
                                             EDocIDDocType eDocIDDocType,
                                             EDocIDConfig eDocIDConfig,
                                             MRZModelForBAC mrzModelForBAC,
                                             boolean isAppVerticalPortrait,
                                             boolean shouldShowDocumentAccessParameters,
                                             EDocIDLanguage language)
            throws EDocIDException {
        // Custom animation is fixed to false, while the caller still decides whether document
        // access parameters are shown.
        return buildIntent(callingActivity, eDocIDTrustLevel, mrzSourceType, eDocIDDocType,
                eDocIDConfig, mrzModelForBAC, isAppVerticalPortrait,
                shouldShowDocumentAccessParameters, false, language, null);
    }

    // Init method to minimize input parameters
    public static Intent initeDocIDSDKModule(Activity callingActivity,
                                             EDocIDTrustLevel eDocIDTrustLevel,
                                             EDocIDMRZSourceType mrzSourceType,
                                             EDocIDDocType eDocIDDocType,
                                             EDocIDConfig eDocIDConfig,
                                             MRZModelForBAC mrzModelForBAC,
                                             boolean isAppVerticalPortrait,
                                             EDocIDLanguage language)
            throws EDocIDException {
        // Document access parameters are fixed to true, so the consistency rule always passes. The
        // external source still needs a non-null mrzModelForBAC.
        return buildIntent(callingActivity, eDocIDTrustLevel, mrzSourceType, eDocIDDocType,
                eDocIDConfig, mrzModelForBAC, isAppVerticalPortrait,
                true, false, language, null);
    }

    // Init method to minimize input parameters
    public static Intent initeDocIDSDKModule(Activity callingActivity,
                                             EDocIDTrustLevel eDocIDTrustLevel,
                                             EDocIDMRZSourceType mrzSourceType,
                                             EDocIDDocType eDocIDDocType,
                                             EDocIDConfig eDocIDConfig,
                                             boolean isAppVerticalPortrait,
                                             EDocIDLanguage language)
            throws EDocIDException {
        // No MRZ model is passed, so only ASK_USER_TO_INSERT_MRZ_DATA gets past the model check.
        return buildIntent(callingActivity, eDocIDTrustLevel, mrzSourceType, eDocIDDocType,
                eDocIDConfig, null, isAppVerticalPortrait,
                true, false, language, null);
    }

    // Init method to minimize input parameters
    public static Intent initeDocIDSDKModule(Activity callingActivity,
                                             EDocIDTrustLevel eDocIDTrustLevel,
                                             EDocIDMRZSourceType mrzSourceType,
                                             EDocIDDocType eDocIDDocType,
                                             EDocIDConfig eDocIDConfig)
            throws EDocIDException {
        // Fewest inputs: performed tasks shown, access parameters shown, no custom animation,
        // ENGLISH, and no model or message. With READ_MRZ_DATA_FROM_EXTERNAL_INPUT_DATA it throws
        // at the model check after CustomizerStandard.setup has run.
        return buildIntent(callingActivity, eDocIDTrustLevel, mrzSourceType, eDocIDDocType,
                eDocIDConfig, null, true,
                true, false, EDocIDLanguage.ENGLISH, null);
    }
    /**
     * Standard counterpart of the legacy buildIntent, with identical checks, order and branching.
     * It sets up CustomizerStandard with a language and mrzInputMessage instead of a UIConf and
     * messages. The input objects it builds carry no processing or custom animation message.
     */
    private static Intent buildIntent(Activity callingActivity,
                                      EDocIDTrustLevel eDocIDTrustLevel,
                                      EDocIDMRZSourceType mrzSourceType,
                                      EDocIDDocType eDocIDDocType,
                                      EDocIDConfig eDocIDConfig,
                                      MRZModelForBAC mrzModelForBAC,
                                      boolean isAppVerticalPortrait,
                                      boolean shouldShowDocumentAccessParameters,
                                      boolean shouldShowCustomAnimation,
                                      EDocIDLanguage language,
                                      String mrzInputMessage) throws EDocIDException {
        // Same null checks in the same order as the legacy path, so both paths reject the same
        // incomplete calls with the same codes and messages.
        if (callingActivity == null) {
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT,
                    "Invalid callingActivity for initeDocIDSDKModule: " + callingActivity);
        }

        if (eDocIDTrustLevel == null) {
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT,
                    "Invalid eDocIDTrustLevel for initeDocIDSDKModule: " + eDocIDTrustLevel);
        }

        if (mrzSourceType == null) {
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT,
                    "Invalid eDocIDMRZSourceType for initeDocIDSDKModule: " + mrzSourceType);
        }

        if (eDocIDDocType == null) {
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT,
                    "Invalid eDocIDDocType for initeDocIDSDKModule: " + eDocIDDocType);
        }

        if (eDocIDConfig == null) {
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT,
                    "Invalid eDocIDConfig for initeDocIDSDKModule: " + eDocIDConfig);
        }

        // Same consistency rule as the legacy path. It is checked before the customizer so a
        // rejected call leaves CustomizerStandard uncalled.
        if ((shouldShowDocumentAccessParameters == false) &&
                (mrzSourceType == EDocIDMRZSourceType.ASK_USER_TO_INSERT_MRZ_DATA)) {
            throw new EDocIDException(EDocIDErrorCode.ERROR_ON_PARAMS_FROM_CALLING_APPLICATION,
                    "Invalid EDocIDMRZSourceType specified. " +
                            "If showDocumentAccessParameters is set to false, EDocIDMRZSourceType must " +
                            "be set to READ_MRZ_DATA_FROM_EXTERNAL_INPUT_DATA");
        }

        // Runs before the source-type branch, so CustomizerStandard has already been called with
        // the language when a missing model or an unhandled source type throws below.
        CustomizerStandard.setup(callingActivity.getApplicationContext(), language,
                mrzInputMessage);

    /*
        Build the appropriate Intent object, depending on the EDocIDMRZSourceType
     */
        if (mrzSourceType == EDocIDMRZSourceType.ASK_USER_TO_INSERT_MRZ_DATA) {
            Intent toEDocIDMainActivity = new Intent(callingActivity, EDocIDMainActivity.class);
            // Unlike the legacy builder chain, no message is set here; mrzInputMessage reaches
            // only the customizer call above.
            toEDocIDMainActivity.putExtra("inputObject", new EDocIDInputObject.Builder()
                    .withTrustLevel(eDocIDTrustLevel)
                    .withMRZSourceType(mrzSourceType)
                    .withDocumentType(eDocIDDocType)
                    .withEDocIDConf(eDocIDConfig)
                    .shouldShowPerformedTasksDuringDocumentProcessing(isAppVerticalPortrait)
                    .shouldShowDocumentAccessParameters(shouldShowDocumentAccessParameters)
                    .shouldShowCustomAnimationDuringDocumentSearch(shouldShowCustomAnimation)
                    .build());
            return toEDocIDMainActivity;
        } else if (mrzSourceType == EDocIDMRZSourceType.READ_MRZ_DATA_FROM_EXTERNAL_INPUT_DATA) {
            // The model check is needed only on this branch, since only the external-data input
            // object stores the MRZ model.
            if (mrzModelForBAC == null) {
                throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT,
                        "Invalid mrzModelForBAC for initeDocIDSDKModule: " + mrzModelForBAC);
            }

            Intent toEDocIDMainActivity = new Intent(callingActivity, EDocIDMainActivity.class);
            toEDocIDMainActivity.putExtra("inputObject", new EDocIDInputObject.Builder()
                    .withTrustLevel(eDocIDTrustLevel)
                    .withMRZSourceType(mrzSourceType)
                    .withDocumentType(eDocIDDocType)
                    .withEDocIDConf(eDocIDConfig)
                    .withMRZModelForBAC(mrzModelForBAC)
                    .shouldShowPerformedTasksDuringDocumentProcessing(isAppVerticalPortrait)
                    .shouldShowDocumentAccessParameters(shouldShowDocumentAccessParameters)
                    .shouldShowCustomAnimationDuringDocumentSearch(shouldShowCustomAnimation)
                    .build());
            return toEDocIDMainActivity;
        } else {
            // Any unhandled source type ends here without an error code, matching the legacy path.
            throw new EDocIDException("Invalid EDocIDMRZSourceType for initeDocIDSDKModule");
        }
    }

}
