/*
 * Holds a raw country string in an SDK country model and exposes it as an orchestrator country
 * type. setRawCountry rethrows SDK failures as OrchestratorEDocException. getCountry instead falls
 * back to UNKNOWN when the string cannot be resolved.
 */
package it.soltaria.orchestrator.sdkModels.common;

import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.models.common.CountryModel;
import it.soltaria.orchestrator.sdkException.OrchestratorEDocException;

public class OrchestratorEDocCountryModel {

    private CountryModel sdkValue;

    /**
     * The constructor declares no checked exception, unlike setRawCountry.
     */
    public OrchestratorEDocCountryModel(String rawCountry) {
        this.sdkValue = new CountryModel(rawCountry);
    }

    /**
     * Wraps any SDK EDocIDException so callers only handle the orchestrator exception type.
     */
    public void setRawCountry(String rawCountry) throws OrchestratorEDocException {
        try {
            sdkValue.setRawCountry(rawCountry);
        } catch (EDocIDException e) {
            throw new OrchestratorEDocException(e);
        }
    }

    public String getRawCountry()
    {
        return sdkValue.getRawCountry();
    }

    /**
     * Resolves the current raw string on each call and swallows a lookup failure, so callers
     * always get a value and a string with no matching country becomes UNKNOWN.
     */
    public OrchestratorEDocCountryType getCountry()
    {
        try {
            return OrchestratorEDocCountryType.getCountryFromString(sdkValue.getRawCountry());
        } catch (OrchestratorEDocException e) {
            return OrchestratorEDocCountryType.UNKNOWN;
        }
    }

}
