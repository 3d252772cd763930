/*
 * Wraps an SDK error record with a reason text, a general code and a specific code, converting the
 * two codes between SDK and orchestrator enums. No method here declares or wraps an exception,
 * unlike the other wrappers in this package.
 */
package it.soltaria.orchestrator.sdkModels.output;

import it.ixritia.edocidsdk.models.output.EDocIDOutputError;
import it.soltaria.orchestrator.sdkException.OrchestratorEDocErrorCode;
import it.soltaria.orchestrator.sdkException.OrchestratorEDocErrorCodeSpecific;

import java.io.Serializable;

public class OrchestratorEDocOutputError implements Serializable {

    private EDocIDOutputError sdkValue;

    public OrchestratorEDocOutputError(){this.sdkValue = new EDocIDOutputError();}

    public OrchestratorEDocOutputError(EDocIDOutputError sdkValue){this.sdkValue = sdkValue;}

    /**
     * Public, so code outside this package can reach the SDK object;
     * OrchestratorEDocOutputStatus.setError uses it.
     */
    public EDocIDOutputError convertToSDKValue(){return this.sdkValue;}

    public String getReason(){return this.sdkValue.getReason();}

    public void setReason(String reason){this.sdkValue.setReason(reason);}

    public OrchestratorEDocErrorCode getCode(){
        return OrchestratorEDocErrorCode.convertFromSDKValue(sdkValue.getCode());
    }

    /**
     * A null code throws NullPointerException from convertToSDKValue, and the same holds for
     * setSpecificCode.
     */
    public void setCode(OrchestratorEDocErrorCode code) {
        sdkValue.setCode(code.convertToSDKValue());
    }

    public OrchestratorEDocErrorCodeSpecific getSpecificCode(){
        return OrchestratorEDocErrorCodeSpecific.convertFromSDKValue(sdkValue.getSpecificCode());
    }

    public void setSpecificCode(OrchestratorEDocErrorCodeSpecific specificCode){
        sdkValue.setSpecificCode(specificCode.convertToSDKValue());
    }

    @Override
    public String toString(){return sdkValue.toString();}
}
