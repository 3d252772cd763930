package it.ixritia.doccapturesdk.models.common;

/**
 * Represents DocCapture UI internal state
 *
 */
public enum DocCaptureInternalState
{
    /**
     * These are plain states without values. Any use of ordinal() depends on this declaration
     * order.
     */
    INIT,
    CAMERA,
    INSTRUCTIONS,
    IMAGE_CHECK
}
