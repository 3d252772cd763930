/*
 * Checked exception that carries an OrchestratorErrorCode and a message. Every constructor goes
 * through the two-argument one, which fills in defaults so that neither value is ever null.
 */
package it.soltaria.orchestrator.publicClasses;

public class OrchestratorException extends Exception {

    private String message;

    private OrchestratorErrorCode orchestratorErrorCode;

    public OrchestratorException() {
        this(null, null);
    }

    public OrchestratorException(OrchestratorErrorCode errorCode) {

        this(errorCode, null);
    }

    public OrchestratorException(String message) {

        this(null, message);
    }

    public OrchestratorException(OrchestratorErrorCode errorCode, String message) {
        super(message);
        //SET ERROR MESSAGE
        if(message == null) {
            // With no message, the code's text is used: ERROR_INVALID_URL alone gives "Error,
            // invalid url", and with neither argument the ERROR_GENERIC text is used.
            this.message = (errorCode != null ? errorCode : OrchestratorErrorCode.ERROR_GENERIC).toString();
        } else {
            this.message = message;
        }

        //SET ERROR CODE
        if(errorCode == null) {
            this.orchestratorErrorCode = OrchestratorErrorCode.ERROR_GENERIC;
        } else {
            this.orchestratorErrorCode = errorCode;
        }
    }

    /**
     * Returns the field filled in above, not the possibly null value passed to super.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public OrchestratorErrorCode getErrorCode() {

        return orchestratorErrorCode;
    }
}
