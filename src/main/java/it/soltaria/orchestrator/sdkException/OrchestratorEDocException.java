/*
 * Builds a checked exception for the electronic-document flow whose details live in one
 * OrchestratorEDocOutputError: a general code, a specific code and a reason. The convenience
 * constructors delegate to the three-argument one, which substitutes ERROR_GENERIC and
 * NOT_SPECIFIED for missing codes. The EDocIDException constructor instead translates the SDK
 * error field by field, and callers read the details back through getError.
 */
package it.soltaria.orchestrator.sdkException;

import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.models.output.EDocIDOutputError;
import it.soltaria.orchestrator.sdkModels.output.OrchestratorEDocOutputError;

/**
 * Classe che rappresenta l'istanza di una risposta in caso di errore.
 *
 */
public class OrchestratorEDocException extends Exception {

    OrchestratorEDocOutputError error;

    public OrchestratorEDocException() {
        this(null,null,null);
    }

    public OrchestratorEDocException(OrchestratorEDocErrorCode orchestratorEDocErrorCode, OrchestratorEDocErrorCodeSpecific orchestratorEDocErrorCodeSpecific ) {
        this(orchestratorEDocErrorCode, null, orchestratorEDocErrorCodeSpecific);
    }

    public OrchestratorEDocException(OrchestratorEDocErrorCode orchestratorEDocErrorCode, String message ) {
        this(orchestratorEDocErrorCode,message,null);
    }

    public OrchestratorEDocException(OrchestratorEDocErrorCodeSpecific orchestratorEDocErrorCodeSpecific, String message ) {
        this(null,message,orchestratorEDocErrorCodeSpecific);
    }

    public OrchestratorEDocException(String message ) {
        this(null,message,null);
    }

    /**
     * Example: new OrchestratorEDocException("timeout") yields code ERROR_GENERIC, specific code
     * NOT_SPECIFIED and reason "timeout", and the Throwable message is also "timeout".
     */
    public OrchestratorEDocException(OrchestratorEDocErrorCode orchestratorEDocErrorCode,String message, OrchestratorEDocErrorCodeSpecific orchestratorEDocErrorCodeSpecific ) {
        super(message);
        this.error = new OrchestratorEDocOutputError();

        if(orchestratorEDocErrorCode == null){
            this.error.setCode(OrchestratorEDocErrorCode.ERROR_GENERIC);
        } else {
            this.error.setCode(orchestratorEDocErrorCode);
        }

        if(orchestratorEDocErrorCodeSpecific == null){
            this.error.setSpecificCode(OrchestratorEDocErrorCodeSpecific.NOT_SPECIFIED);
        }else
            this.error.setSpecificCode(orchestratorEDocErrorCodeSpecific);

        // The reason is set only when a message is given; otherwise it keeps whatever value a new
        // OrchestratorEDocOutputError starts with.
        if(message != null) {
            this.error.setReason(message);
        }
    }

    /**
     * The super call reads the SDK reason before the body runs, so the Throwable message and the
     * stored reason come from the same SDK field.
     */
    public OrchestratorEDocException(EDocIDException e) {
        super(e.getError().getReason());

        EDocIDOutputError sdkEdocIDOutputError = e.getError();

        // Both codes are mapped by constant name through valueOf, which throws
        // IllegalArgumentException for an SDK constant with no same-named counterpart here.
        OrchestratorEDocErrorCode errorCode = OrchestratorEDocErrorCode.convertFromSDKValue(sdkEdocIDOutputError.getCode());
        String message = sdkEdocIDOutputError.getReason();
        OrchestratorEDocErrorCodeSpecific specificErrorCode = OrchestratorEDocErrorCodeSpecific.convertFromSDKValue(sdkEdocIDOutputError.getSpecificCode());

        this.error = new OrchestratorEDocOutputError();

        if(errorCode == null){
            this.error.setCode(OrchestratorEDocErrorCode.ERROR_GENERIC);
        } else {
            this.error.setCode(errorCode);
        }

        if(specificErrorCode == null){
            this.error.setSpecificCode(OrchestratorEDocErrorCodeSpecific.NOT_SPECIFIED);
        }else
            this.error.setSpecificCode(specificErrorCode);

        if(message != null) {
            this.error.setReason(message);
        }
    }

    /**
     * Returns the stored object itself, so changes a caller makes to it show through this
     * exception.
     */
    public OrchestratorEDocOutputError getError() {
        return this.error;
    }
}
