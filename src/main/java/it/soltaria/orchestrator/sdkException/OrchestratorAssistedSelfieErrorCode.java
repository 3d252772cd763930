/*
 * Mirrors the selfie SDK's AssistedSelfieErrorCode. Each constant stores the SDK constant of the
 * same name along with that constant's toString text. convert maps back to the SDK through the
 * stored field, convertFromSDK maps from the SDK by name, and toString returns the SDK's text
 * rather than this enum's name. OrchestratorAssistedSelfieException uses convertFromSDK when it
 * wraps an SDK exception.
 */
package it.soltaria.orchestrator.sdkException;

import it.ixritia.assistedSelfieSDK.exception.AssistedSelfieErrorCode;

public enum OrchestratorAssistedSelfieErrorCode {
    /**
     * Each constant passes the SDK constant with the same name, which the name lookup in
     * convertFromSDK relies on, so convertFromSDK(x.convert()) returns x for every constant.
     */
    ERROR_GENERIC(AssistedSelfieErrorCode.ERROR_GENERIC),
    CRITICAL_INTERNAL_ERROR(AssistedSelfieErrorCode.CRITICAL_INTERNAL_ERROR),
    ERROR_CAMERA_PERMISSIONS_NOT_GRANTED(AssistedSelfieErrorCode.ERROR_CAMERA_PERMISSIONS_NOT_GRANTED),
    ERROR_ON_INTENT_FROM_CALLING_ACTIVITY(AssistedSelfieErrorCode.ERROR_ON_INTENT_FROM_CALLING_ACTIVITY),
    ERROR_DETECTOR_NOT_AVAILABLE(AssistedSelfieErrorCode.ERROR_DETECTOR_NOT_AVAILABLE),
    ERROR_PROCESS_INTERRUPTED(AssistedSelfieErrorCode.ERROR_PROCESS_INTERRUPTED),
    ERROR_FACE_CHANGED_DURING_VERIFICATION_STEP(AssistedSelfieErrorCode.ERROR_FACE_CHANGED_DURING_VERIFICATION_STEP),
    ERROR_TIME_OUT_FOR_VERIFICATION_STEP(AssistedSelfieErrorCode.ERROR_TIME_OUT_FOR_VERIFICATION_STEP),

    /**
     * Validation errors on taking Selfies
     */
    ERROR_ON_SELFIE_ONE_OR_MORE_EYE_CLOSED_OR_NOT_REACHABLE(AssistedSelfieErrorCode.ERROR_ON_SELFIE_ONE_OR_MORE_EYE_CLOSED_OR_NOT_REACHABLE),
    ERROR_TOO_SMILING_FACE(AssistedSelfieErrorCode.ERROR_TOO_SMILING_FACE),
    ERROR_FACE_NOT_ALIGNED(AssistedSelfieErrorCode.ERROR_FACE_NOT_ALIGNED),
    ERROR_MORE_THAN_A_FACE_IN_SELFIE(AssistedSelfieErrorCode.ERROR_MORE_THAN_A_FACE_IN_SELFIE),
    ERROR_EYES_ZONE_TOO_DARK(AssistedSelfieErrorCode.ERROR_EYES_ZONE_TOO_DARK),
    ERROR_ON_SELFIE_ONE_OR_MORE_FACE_LANDMARK_NOT_REACHABLE(AssistedSelfieErrorCode.ERROR_ON_SELFIE_ONE_OR_MORE_FACE_LANDMARK_NOT_REACHABLE),

    /**
     *  Input Errors on JSON object
     */
    ERROR_INVALID_INPUT_EMPTY_OBJECT(AssistedSelfieErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT),
    ERROR_INVALID_INPUT_NULL_OBJECT(AssistedSelfieErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT),
    ERROR_INVALID_JSON_OBJECT(AssistedSelfieErrorCode.ERROR_INVALID_JSON_OBJECT),

    /**
     *  Selfie management Errors.
     */
    ERROR_ON_SAVING_SELFIE(AssistedSelfieErrorCode.ERROR_ON_SAVING_SELFIE),
    ERROR_ON_TAKE_PHOTO(AssistedSelfieErrorCode.ERROR_ON_TAKE_PHOTO),
    ERROR_ON_VALIDATE_TAKEN_SELFIE(AssistedSelfieErrorCode.ERROR_ON_VALIDATE_TAKEN_SELFIE),
    ERROR_NO_FACE_IN_TAKEN_SELFIE(AssistedSelfieErrorCode.ERROR_NO_FACE_IN_TAKEN_SELFIE),
    ERROR_NOTHING_SELFIE_TAKEN(AssistedSelfieErrorCode.ERROR_NOTHING_SELFIE_TAKEN),

    /**
     *  Camera Error
     */
    ERROR_ON_START_CAMERA(AssistedSelfieErrorCode.ERROR_ON_START_CAMERA),
    ERROR_ON_CAMERA_SOURCE(AssistedSelfieErrorCode.ERROR_ON_CAMERA_SOURCE),
    ERROR_ON_LOADING_SELFIE(AssistedSelfieErrorCode.ERROR_ON_LOADING_SELFIE),

    /**
     *  Language Error
     */
    ERROR_ON_SET_LANGUAGE(AssistedSelfieErrorCode.ERROR_ON_SET_LANGUAGE),

    ERROR_OPERATION_CANCELED_BY_THE_USER(AssistedSelfieErrorCode.ERROR_OPERATION_CANCELED_BY_THE_USER),

    /**
     *  Sunglasses Errors
     */
    ERROR_ON_SUNGLASSES_DETECTION(AssistedSelfieErrorCode.ERROR_ON_SUNGLASSES_DETECTION),

    ERROR_NULL_CHECK_IN_CHECKS_LIST(AssistedSelfieErrorCode.ERROR_NULL_CHECK_IN_CHECKS_LIST),
    ERROR_INVALID_SUNGLASSES_THRESH(AssistedSelfieErrorCode.ERROR_INVALID_SUNGLASSES_THRESH),
    ERROR_ON_SET_CUSTOM_ANIMATION(AssistedSelfieErrorCode.ERROR_ON_SET_CUSTOM_ANIMATION),
    ERROR_INVALID_BACKGROUND_TRANSPARENCY(AssistedSelfieErrorCode.ERROR_INVALID_BACKGROUND_TRANSPARENCY),
    ERROR_ON_SET_CUSTOM_TEXT_COLOR(AssistedSelfieErrorCode.ERROR_ON_SET_CUSTOM_TEXT_COLOR),
    ERROR_ON_SET_CUSTOM_BUTTON_COLOR(AssistedSelfieErrorCode.ERROR_ON_SET_CUSTOM_BUTTON_COLOR),
    E_FIREBASE_INIT(AssistedSelfieErrorCode.E_FIREBASE_INIT),
    ERROR_ON_LOAD_CUSTOM_COLOR(AssistedSelfieErrorCode.ERROR_ON_LOAD_CUSTOM_COLOR),

    /**
     * Selfie Manipulation Errors
     */
    ERROR_SCALING_IMAGE(AssistedSelfieErrorCode.ERROR_SCALING_IMAGE),;



    // SDK code this value maps to
    private AssistedSelfieErrorCode value;
    /**
     * Computed once in the constructor, so toString does not call into the SDK again.
     */
    private String codeAsString;

    OrchestratorAssistedSelfieErrorCode(AssistedSelfieErrorCode code)
    {
        this.value = code;
        // Runs once per constant when the enum class loads, because every argument is an SDK
        // constant.
        this.codeAsString = code.toString();
    }

    /**
     * Convert the {@link OrchestratorAssistedSelfieErrorCode} in the {@link AssistedSelfieErrorCode}.
     * @return the code on SDK
     */
    public AssistedSelfieErrorCode convert()
    {
        // Returns the constant stored at construction: ERROR_TOO_SMILING_FACE.convert() gives
        // AssistedSelfieErrorCode.ERROR_TOO_SMILING_FACE.
        return this.value;
    }

    /**
     * Convert the {@link AssistedSelfieErrorCode} in the {@link OrchestratorAssistedSelfieErrorCode}.
     * @param errorCode the code on SDK
     * @return the code with the same name
     */
    public static OrchestratorAssistedSelfieErrorCode convertFromSDK(AssistedSelfieErrorCode errorCode)
    {
        // Looks the constant up by name: ERROR_EYES_ZONE_TOO_DARK from the SDK has the name
        // "ERROR_EYES_ZONE_TOO_DARK", which gives the matching constant here. An SDK code with no
        // constant of the same name throws IllegalArgumentException, and a null argument throws
        // NullPointerException.
        return OrchestratorAssistedSelfieErrorCode.valueOf(errorCode.name());
    }

    @Override
    public String toString()
    {
        // The SDK's text can differ from name(), and name() still returns this enum's own constant
        // name.
        return this.codeAsString;
    }
}
