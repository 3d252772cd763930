package it.ixritia.assistedSelfieSDK.models.input;

/** Enum which lists all the available checks for the Assisted Selfie Capture
 *
 */
public enum AssistedSelfieCheck {
    /**
     * Enum constants serialize by name, so renaming one breaks deserializing stored input objects.
     */
    TURN_RIGHT_CONTROL,
    TURN_LEFT_CONTROL,
    CLOSE_EYES_CONTROL,
    SMILING_CONTROL,
    TILT_RIGHT_CONTROL,
    TILT_LEFT_CONTROL,
}
