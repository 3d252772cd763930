/*
 * Wraps a capture-flow failure as a checked exception carrying an OrchestratorCaptureErrorCode and
 * a message. The no-argument, code-only and message-only constructors all delegate to the
 * code-and-message one, which fills in defaults; the DocCaptureException constructor converts the
 * SDK error instead.
 */
package it.soltaria.orchestrator.sdkException;

import it.ixritia.doccapturesdk.exception.DocCaptureException;

public class OrchestratorCaptureException extends Exception{

    private String message;
    private OrchestratorCaptureErrorCode orchestratorCaptureErrorCode;

    public OrchestratorCaptureException() {
        this(null,null);
    }

    public OrchestratorCaptureException(OrchestratorCaptureErrorCode errorCode) {
        this(errorCode,null);
    }

    public OrchestratorCaptureException(String message) {
        this(null,message);
    }

    /**
     * A null message becomes "Generic Error" for getMessage while super still receives null; a
     * null code becomes ERROR_GENERIC.
     */
    public OrchestratorCaptureException(OrchestratorCaptureErrorCode orchestratorCaptureErrorCode, String message) {
        super(message);
        if (message == null) {
            this.message = "Generic Error";
        } else {
            this.message = message;
        }

        if (orchestratorCaptureErrorCode == null) {
            this.orchestratorCaptureErrorCode = OrchestratorCaptureErrorCode.ERROR_GENERIC;
        } else {
            this.orchestratorCaptureErrorCode = orchestratorCaptureErrorCode;
        }
    }

    /**
     * The SDK code is mapped by constant name through valueOf, which throws
     * IllegalArgumentException when no constant here has the same name; the SDK message is copied
     * without the "Generic Error" default.
     */
    public OrchestratorCaptureException(DocCaptureException e){
        super(e.getMessage());
        this.message = e.getMessage();
        this.orchestratorCaptureErrorCode  = OrchestratorCaptureErrorCode.convertFromSDKValue(e.getErrorCode());

    }

    @Override
    public String getMessage() {
        return this.message;
    }

    public OrchestratorCaptureErrorCode getErrorCode() {
        return this.orchestratorCaptureErrorCode;
    }
}
