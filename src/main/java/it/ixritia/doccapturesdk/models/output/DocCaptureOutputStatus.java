package it.ixritia.doccapturesdk.models.output;

/**
 * Status of a capture: OK when every side asked for was captured, INCOMPLETE when some were not
 */
public enum DocCaptureOutputStatus
{
    OK,
    ERROR,
    INCOMPLETE
}
