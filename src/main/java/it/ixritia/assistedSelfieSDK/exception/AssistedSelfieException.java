/*
 * Checked exception pairing an AssistedSelfieErrorCode with a message. Each constructor delegates
 * to the two-argument one, which replaces a null code with ERROR_GENERIC and a null message with
 * "Generic Error".
 */
package it.ixritia.assistedSelfieSDK.exception;

/** * Assisted Selfie Module Exception implementation
 *
 */
public class AssistedSelfieException extends Exception {

    private String message;
    private AssistedSelfieErrorCode assistedSelfieErrorCode;

    public AssistedSelfieException() {
        this(null, null);
    }

    public AssistedSelfieException(AssistedSelfieErrorCode code) {
        this(code, null);
    }

    public AssistedSelfieException(String message) {
        this(null, message);
    }

    public AssistedSelfieException(AssistedSelfieErrorCode code, String message) {
        // The superclass receives the raw message, which may be null.
        super(message);

        if (message != null) {
            this.message = message;
        } else {
            this.message = "Generic Error";
        }

        if (code != null) {
            this.assistedSelfieErrorCode = code;
        } else {
            this.assistedSelfieErrorCode = AssistedSelfieErrorCode.ERROR_GENERIC;
        }
    }

    /**
     * Overridden so that callers see "Generic Error" instead of the superclass's null.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public AssistedSelfieErrorCode getErrorCode() {
        return assistedSelfieErrorCode;
    }
}
