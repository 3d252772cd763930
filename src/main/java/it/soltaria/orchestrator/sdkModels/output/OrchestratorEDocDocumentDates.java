/*
 * Holds a pair of dates, birth and expiry, built by the SDK's date helper from the raw values of
 * two orchestrator dates, and hands each back as a new OrchestratorEDocDate.
 */
package it.soltaria.orchestrator.sdkModels.output;

import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.models.output.EDocIDDateUtils;
import it.ixritia.edocidsdk.models.output.EDocIDDocumentDates;
import it.soltaria.orchestrator.sdkException.OrchestratorEDocException;

import java.io.Serializable;

public class OrchestratorEDocDocumentDates implements Serializable {

    private EDocIDDocumentDates sdkValue;

    protected OrchestratorEDocDocumentDates(OrchestratorEDocDate dateOfBirth, OrchestratorEDocDate dateOfExpiry)throws OrchestratorEDocException{
        try {
            // A null argument throws NullPointerException here, unwrapped; only an EDocIDException
            // from the helper becomes an OrchestratorEDocException.
            this.sdkValue = EDocIDDateUtils.createEDocIDDocumentDates(dateOfBirth.getRawDate(), dateOfExpiry.getRawDate());
        }catch(EDocIDException ex){
            throw new OrchestratorEDocException(ex);
        }
    }

    /**
     * No null test here, unlike the birth-date getter in OrchestratorEDocDocumentHolder.
     */
    public OrchestratorEDocDate getDateOfBirth(){
        return new OrchestratorEDocDate(this.sdkValue.getDateOfBirth());
    }
    public OrchestratorEDocDate getDateOfExpiry(){
        return new OrchestratorEDocDate(this.sdkValue.getDateOfExpiry());
    }

    @Override
    public String toString(){
        return sdkValue.toString();
    }
}
