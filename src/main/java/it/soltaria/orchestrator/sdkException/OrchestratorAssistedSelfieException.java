/*
 * Checked exception that carries a message and an OrchestratorAssistedSelfieErrorCode. It can be
 * built from a code, a message, both, or an SDK AssistedSelfieException. The two-argument
 * constructor puts defaults in place of nulls, and getMessage returns the stored field, not the
 * superclass message.
 */
package it.soltaria.orchestrator.sdkException;

import it.ixritia.assistedSelfieSDK.exception.AssistedSelfieException;

public class OrchestratorAssistedSelfieException extends Exception {

    private String message;
    private OrchestratorAssistedSelfieErrorCode orchestratorAssistedSelfieErrorCode;

    public OrchestratorAssistedSelfieException(OrchestratorAssistedSelfieErrorCode errorCode)
    {
        this(errorCode,null);
    }

    public OrchestratorAssistedSelfieException(String message)
    {
        this(null,message);
    }

    public OrchestratorAssistedSelfieException(OrchestratorAssistedSelfieErrorCode errorCode,String message)
    {
        // The superclass gets the raw message, which may be null, but getMessage is overridden, so
        // passing only ERROR_ON_TAKE_PHOTO reads back as "Generic Error".
        super(message);

        if(message == null)
        {
            this.message = "Generic Error";
        }
        else
        {
            this.message = message;
        }

        if(errorCode == null)
        {
            // With a null code, as in the message-only constructor, the code falls back to
            // ERROR_GENERIC.
            this.orchestratorAssistedSelfieErrorCode = OrchestratorAssistedSelfieErrorCode.ERROR_GENERIC;
        }
        else
        {
            this.orchestratorAssistedSelfieErrorCode = errorCode;
        }

    }

    public OrchestratorAssistedSelfieException(AssistedSelfieException exception)
    {
        super(exception.getMessage());
        // The message is copied with no "Generic Error" default, so here it can be null.
        this.message = exception.getMessage();
        // The SDK code is mapped by name, which throws if the SDK code has no constant of the same
        // name.
        this.orchestratorAssistedSelfieErrorCode = OrchestratorAssistedSelfieErrorCode.convertFromSDK(exception.getErrorCode());
    }

    @Override
    public String getMessage()
    {
        return this.message;
    }

    public OrchestratorAssistedSelfieErrorCode getErrorCode()
    {
        return this.orchestratorAssistedSelfieErrorCode;
    }
}
