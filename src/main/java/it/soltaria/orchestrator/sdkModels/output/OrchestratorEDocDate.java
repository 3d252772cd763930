/*
 * Wraps an SDK EDocIDDate that pairs a raw date string with a Date. Every EDocIDException from its
 * constructor or setters is turned into an OrchestratorEDocException, so callers only handle
 * orchestrator types.
 */
package it.soltaria.orchestrator.sdkModels.output;

import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.models.output.EDocIDDate;
import it.soltaria.orchestrator.sdkException.OrchestratorEDocException;

import java.io.Serializable;
import java.util.Date;

public class OrchestratorEDocDate implements Serializable {

    private EDocIDDate sdkValue;

    /**
     * Default constructor
     */
    public OrchestratorEDocDate(String rawDate, Date date) throws OrchestratorEDocException {
        try {
            sdkValue = new EDocIDDate(rawDate, date);
        } catch (EDocIDException e) {
            throw new OrchestratorEDocException(e);
        }
    }

    public OrchestratorEDocDate(EDocIDDate value) {
        // Shares the given SDK object rather than copying it. OrchestratorEDocAdditionalInfo uses
        // this constructor to wrap the birth date it reads.
        this.sdkValue = value;
    }

    public String getRawDate() {
        return sdkValue.getRawDate();
    }

    public void setRawDate(String rawDate) throws OrchestratorEDocException {
        try {
            // The raw string and the Date have separate setters, and this class does nothing to
            // keep the two in step.
            sdkValue.setRawDate(rawDate);
        } catch (EDocIDException e) {
            throw new OrchestratorEDocException(e);
        }
    }

    public Date getDate() {
        return sdkValue.getDate();
    }

    public void setDate(Date date) throws OrchestratorEDocException {
        try {
            sdkValue.setDate(date);
        } catch (EDocIDException e) {
            throw new OrchestratorEDocException(e);
        }
    }

    public EDocIDDate convertToSDKValue() {
        // Returns the live SDK object. OrchestratorEDocAdditionalInfo.setFullDateOfBirth passes it
        // to the SDK record's setter.
        return sdkValue;
    }



    @Override
    public String toString() {
        return sdkValue.toString();
    }

}
