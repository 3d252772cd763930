/*
 * Wraps an SDK output status that pairs a possible-status value with an error record. The status
 * is translated through OrchestratorEDocPossibleOutputStatus and the error is wrapped in
 * OrchestratorEDocOutputError. Setters rethrow EDocIDException as OrchestratorEDocException.
 */
package it.soltaria.orchestrator.sdkModels.output;

import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.models.output.EDocIDOutputStatus;
import it.soltaria.orchestrator.sdkException.OrchestratorEDocException;

import java.io.Serializable;

public class OrchestratorEDocOutputStatus implements Serializable {

    private EDocIDOutputStatus sdkValue;

    public OrchestratorEDocOutputStatus(){sdkValue = new EDocIDOutputStatus();}

    protected OrchestratorEDocOutputStatus(EDocIDOutputStatus sdkValue){this.sdkValue = sdkValue;}

    protected EDocIDOutputStatus convertToSDKValue(){return this.sdkValue;}

    public OrchestratorEDocOutputError getError(){
        // Always returns a new wrapper, even if the SDK has no error, so callers cannot test this
        // result for null.
        return new OrchestratorEDocOutputError(this.sdkValue.getError());
    }

    public void setError(OrchestratorEDocOutputError error) throws OrchestratorEDocException {
        try{
            this.sdkValue.setError(error.convertToSDKValue());
        }catch(EDocIDException ex){
            throw new OrchestratorEDocException(ex);
        }
    }

    public OrchestratorEDocPossibleOutputStatus getStatus(){
        // convertFromSDKValue calls name() on its argument, so a null status from the SDK throws
        // NullPointerException here.
        return OrchestratorEDocPossibleOutputStatus.convertFromSDKValue(this.sdkValue.getStatus());
    }

    public void setStatus(OrchestratorEDocPossibleOutputStatus status) throws OrchestratorEDocException {
        try{
            this.sdkValue.setStatus(status.convertToSDKValue());
        }catch(EDocIDException ex){
            throw new OrchestratorEDocException(ex);
        }
    }

    @Override
    public String toString(){
        return sdkValue.toString();
    }
}
