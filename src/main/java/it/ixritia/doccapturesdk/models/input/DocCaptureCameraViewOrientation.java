package it.ixritia.doccapturesdk.models.input;

/**
 * Orientation of the camera view of the capture screen
 */
public enum DocCaptureCameraViewOrientation
{
    PORTRAIT,
    LANDSCAPE,
    SENSOR
}
