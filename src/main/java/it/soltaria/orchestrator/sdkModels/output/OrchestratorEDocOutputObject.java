/*
 * Wraps the SDK's top-level result: an output status, the trust level requested, the trust level
 * reached and a document. It can wrap an existing SDK result or build a new one from four
 * orchestrator values. Each of those values is unwrapped with convertToSDKValue before the SDK
 * constructor runs. Getters return null when the SDK part is null and otherwise a fresh wrapper or
 * enum; setters unwrap and rethrow EDocIDException as OrchestratorEDocException.
 */
package it.soltaria.orchestrator.sdkModels.output;

import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.models.output.EDocIDOutputObject;
import it.soltaria.orchestrator.sdkException.OrchestratorEDocException;
import it.soltaria.orchestrator.sdkModels.common.OrchestratorEDocTrustLevel;

import java.io.Serializable;

public class OrchestratorEDocOutputObject implements Serializable {

    /**
     * Set once by either constructor; no method here replaces it, and setters change the SDK
     * object in place.
     */
    private EDocIDOutputObject sdkValue;

    public OrchestratorEDocOutputObject(EDocIDOutputObject sdkValue){this.sdkValue = sdkValue;}

    public OrchestratorEDocOutputObject(
            OrchestratorEDocOutputStatus status,
            OrchestratorEDocTrustLevel trustLevelRequest,
            OrchestratorEDocTrustLevel trustLevelReached,
            OrchestratorEDocDocument document) throws OrchestratorEDocException {
        try {
            // The four arguments are unwrapped in order before the SDK is called, so a null in any
            // of them throws NullPointerException, which is not wrapped.
            this.sdkValue = new EDocIDOutputObject(
                    status.convertToSDKValue(),
                    trustLevelRequest.convertToSDKValue(),
                    trustLevelReached.convertToSDKValue(),
                    document.convertToSDKValue());
        }catch(EDocIDException ex){
            throw new OrchestratorEDocException(ex);
        }
    }

    public OrchestratorEDocOutputStatus getOutputStatus() {
        if (this.sdkValue.getOutputStatus() == null)
            return null;
        else
            return new OrchestratorEDocOutputStatus(this.sdkValue.getOutputStatus());
    }

    public void setOutputStatus(OrchestratorEDocOutputStatus status) throws OrchestratorEDocException {
        try{
            this.sdkValue.setOutputStatus(status.convertToSDKValue());
        }catch(EDocIDException ex){
            throw new OrchestratorEDocException(ex);
        }
    }

    /**
     * Request and reached levels are separate SDK fields with the same conversion;
     * OrchestratorEDocTrustLevel.convertFromSDKValue is only reached for a non-null level.
     */
    public OrchestratorEDocTrustLevel getTrustLevelRequest() {
        if (this.sdkValue.getTrustLevelRequest() == null)
            return null;
        else
            return OrchestratorEDocTrustLevel.convertFromSDKValue(this.sdkValue.getTrustLevelRequest());
    }

    public void setTrustLevelRequest(OrchestratorEDocTrustLevel level) throws OrchestratorEDocException {
        try{
            this.sdkValue.setTrustLevelRequest(level.convertToSDKValue());
        }catch(EDocIDException ex){
            throw new OrchestratorEDocException(ex);
        }
    }

    public OrchestratorEDocTrustLevel getTrustLevelReached() {
        if (this.sdkValue.getTrustLevelReached() == null)
            return null;
        else
            return OrchestratorEDocTrustLevel.convertFromSDKValue(this.sdkValue.getTrustLevelReached());

    }

    public void setTrustLevelReached(OrchestratorEDocTrustLevel level) throws OrchestratorEDocException {
        try{
            this.sdkValue.setTrustLevelReached(level.convertToSDKValue());
        }catch(EDocIDException ex){
            throw new OrchestratorEDocException(ex);
        }
    }

    public OrchestratorEDocDocument getDocument() {
        // Uses the protected OrchestratorEDocDocument constructor, reachable because both classes
        // share this package.
        if(this.sdkValue.getDocument() == null)
            return null;
        else
            return new OrchestratorEDocDocument(this.sdkValue.getDocument());
    }

    /**
     * Hands over the document's own SDK object; whether the SDK copies it is decided on the SDK
     * side.
     */
    public void setDocument(OrchestratorEDocDocument document) throws OrchestratorEDocException {
        try{
            this.sdkValue.setDocument(document.convertToSDKValue());
        }catch(EDocIDException ex){
            throw new OrchestratorEDocException(ex);
        }
    }

    @Override
    public String toString(){
        return sdkValue.toString();
    }

}
