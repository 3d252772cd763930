package it.ixritia.edocidsdk.models.input;

/**
 * Indicates the orientation type of the document full photo image
 */
public enum EDocIDDocumentFullPhotoImageOrientation
{
    /**
     * Device is in portrait mode
     */
    ORIENTATION_PORTRAIT,
    /**
     * Device is in landscape mode, with the screen on the left side
     */
    ORIENTATION_LANDSCAPE_LEFT,/** Device is in landscape mode, with the screen on the right side */
    /**
     * Reordering constants changes ordinal() values. Java serializes enums by name, so renaming
     * one breaks stored values.
     */
    ORIENTATION_LANDSCAPE_RIGHT,
    /** Device is in portrait mode but upside down, with the screen at the bottom */
    ORIENTATION_INVERSE_PORTRAIT
}
