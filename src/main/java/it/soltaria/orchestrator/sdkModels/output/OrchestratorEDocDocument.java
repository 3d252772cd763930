/*
 * Wraps an SDK document object and exposes its certificate, document info and holder as
 * orchestrator wrapper types, so callers never handle the SDK classes directly. Each getter builds
 * a fresh wrapper around what the SDK object returns. Each setter unwraps its argument with
 * convertToSDKValue and rethrows any EDocIDException as an OrchestratorEDocException.
 */
package it.soltaria.orchestrator.sdkModels.output;

import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.models.output.EDocIDDocument;
import it.soltaria.orchestrator.sdkException.OrchestratorEDocException;

import java.io.Serializable;

public class OrchestratorEDocDocument implements Serializable {
    /**
     * The single SDK object that every getter and setter reads or writes; convertToSDKValue hands
     * out this same reference, not a copy made here.
     */
    private EDocIDDocument sdkValue;

    public OrchestratorEDocDocument(){sdkValue = new EDocIDDocument();}

    protected OrchestratorEDocDocument(EDocIDDocument sdkValue){this.sdkValue = sdkValue;}

    protected EDocIDDocument convertToSDKValue(){return this.sdkValue;}

    /**
     * A null certificate from the SDK stays null here, while getInfo and getHolder below wrap
     * whatever they get without this test.
     */
    public OrchestratorEDocCertificate getCertificate() {
        if (sdkValue.getCertificate() == null)
            return null;
        else
            return new OrchestratorEDocCertificate(sdkValue.getCertificate());
    }

    public void setCertificate(OrchestratorEDocCertificate certificate) throws OrchestratorEDocException {
        try {
            // A null certificate throws NullPointerException before the SDK is reached, and that
            // exception is not wrapped.
            this.sdkValue.setCertificate(certificate.convertToSDKValue());
        }catch(EDocIDException ex){
            throw new OrchestratorEDocException(ex);
        }
    }

    public OrchestratorEDocDocumentInfo getInfo() {
        return new OrchestratorEDocDocumentInfo(this.sdkValue.getInfo());
    }

    public void setInfo(OrchestratorEDocDocumentInfo info) throws OrchestratorEDocException {
        try {
            this.sdkValue.setInfo(info.convertToSDKValue());
        }catch(EDocIDException ex){
            throw new OrchestratorEDocException(ex);
        }
    }

    public OrchestratorEDocDocumentHolder getHolder() {
        return new OrchestratorEDocDocumentHolder(this.sdkValue.getHolder());
    }

    public void setHolder(OrchestratorEDocDocumentHolder holder) throws OrchestratorEDocException {
        try {
            this.sdkValue.setHolder(holder.convertToSDKValue());
        }catch(EDocIDException ex){
            throw new OrchestratorEDocException(ex);
        }
    }

    @Override
    public String toString(){
        return sdkValue.toString();
    }
}
