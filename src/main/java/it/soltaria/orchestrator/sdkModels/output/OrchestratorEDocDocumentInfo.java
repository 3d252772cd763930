/*
 * Wraps the SDK record of a document's details: code, number, issuing state, expiry date, the raw
 * MRZ text and additional info. Getters return SDK strings as they are. They turn the code into
 * OrchestratorEDocMRZDocCode and wrap the date and additional info in orchestrator types,
 * returning null when the SDK value is null. Setters forward to the SDK object and rethrow
 * EDocIDException as OrchestratorEDocException.
 */
package it.soltaria.orchestrator.sdkModels.output;

import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.models.output.EDocIDDocumentInfo;
import it.soltaria.orchestrator.sdkException.OrchestratorEDocException;
import it.soltaria.orchestrator.sdkModels.common.OrchestratorEDocMRZDocCode;

import java.io.Serializable;

public class OrchestratorEDocDocumentInfo implements Serializable {

    private EDocIDDocumentInfo sdkValue;

    public OrchestratorEDocDocumentInfo(){sdkValue = new EDocIDDocumentInfo();}

    public OrchestratorEDocDocumentInfo(EDocIDDocumentInfo sdkValue){this.sdkValue = sdkValue;}

    /**
     * Returns the held SDK object itself; OrchestratorEDocDocument.setInfo passes it down this
     * way.
     */
    protected EDocIDDocumentInfo convertToSDKValue(){return this.sdkValue;}

    public OrchestratorEDocMRZDocCode getCode(){
        // A null code from the SDK is returned as null rather than handed to
        // OrchestratorEDocMRZDocCode.convertFromSDKValue.
        if(sdkValue.getCode() == null)
            return null;
        else
            return OrchestratorEDocMRZDocCode.convertFromSDKValue(sdkValue.getCode());
    }

    public String getIssuingState(){
        return this.sdkValue.getIssuingState();
    }

    public String getIssuingStateFullName(){
        return this.sdkValue.getIssuingStateFullName();
    }

    public String getFullUnparsedMrz(){
        return this.sdkValue.getFullUnparsedMrz();
    }

    public String getNumber(){
        return this.sdkValue.getNumber();
    }

    public String getNIS(){
        return this.sdkValue.getNIS();
    }

    public OrchestratorEDocDate getDateOfExpiry(){
        if(sdkValue.getDateOfExpiry() == null)
            return null;
        else
            return new OrchestratorEDocDate(this.sdkValue.getDateOfExpiry());
    }

    public OrchestratorEDocAdditionalInfo getAdditionalInfo(){
        if(sdkValue.getAdditionalInfo() == null)
            return null;
        else
            return new OrchestratorEDocAdditionalInfo(this.sdkValue.getAdditionalInfo());
    }

    /**
     * Strings such as the number go to the SDK unchanged; any rule on them belongs to the SDK and
     * surfaces here as an OrchestratorEDocException.
     */
    public void setNumber(String number) throws OrchestratorEDocException {
        try{
            this.sdkValue.setNumber(number);
        }catch(EDocIDException ex){
            throw new OrchestratorEDocException(ex);
        }
    }

    /**
     * The date and additional-info setters call convertToSDKValue on their argument, so null
     * throws NullPointerException before the SDK sees it, and that exception escapes unwrapped.
     */
    public void setDateOfExpiry(OrchestratorEDocDate date) throws OrchestratorEDocException {
        try{
            this.sdkValue.setDateOfExpiry(date.convertToSDKValue());
        }catch(EDocIDException ex){
            throw new OrchestratorEDocException(ex);
        }
    }

    public void setFullUnparsedMrz(String fullUnparsedMrz) throws OrchestratorEDocException {
        try{
            this.sdkValue.setFullUnparsedMrz(fullUnparsedMrz);
        }catch(EDocIDException ex){
            throw new OrchestratorEDocException(ex);
        }
    }

    public void setIssuingState(String issuingState) throws OrchestratorEDocException {
        try{
            this.sdkValue.setIssuingState(issuingState);
        }catch(EDocIDException ex){
            throw new OrchestratorEDocException(ex);
        }
    }

    /**
     * Takes a plain String while getCode returns an OrchestratorEDocMRZDocCode. The string goes to
     * the SDK object unchanged, and any EDocIDException it throws is rethrown.
     */
    public void setCode(String code) throws OrchestratorEDocException {
        try{
            this.sdkValue.setCode(code);
        }catch(EDocIDException ex){
            throw new OrchestratorEDocException(ex);
        }
    }

    public void setAdditionalInfo(OrchestratorEDocAdditionalInfo info) throws OrchestratorEDocException {
        try{
            this.sdkValue.setAdditionalInfo(info.convertToSDKValue());
        }catch(EDocIDException ex){
            throw new OrchestratorEDocException(ex);
        }
    }

    @Override
    public String toString(){
        return sdkValue.toString();
    }
}
