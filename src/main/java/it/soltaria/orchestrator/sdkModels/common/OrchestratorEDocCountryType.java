/*
 * Maps the supported countries, Italy, Germany and UNKNOWN, to the SDK country types of the same
 * names. Parsing a country string is done by the SDK. The result is then converted back by name,
 * and SDK exceptions are wrapped as OrchestratorEDocException.
 */
package it.soltaria.orchestrator.sdkModels.common;

import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.models.common.CountryType;
import it.soltaria.orchestrator.sdkException.OrchestratorEDocException;

public enum OrchestratorEDocCountryType {
    ITALY (CountryType.ITALY),
    GERMANY(CountryType.GERMANY),
    UNKNOWN(CountryType.UNKNOWN)
    ;

    private CountryType sdkValue;

    OrchestratorEDocCountryType(CountryType countryType) {
        this.sdkValue = countryType;
    }


    public String getRawCountry()
    {
        return sdkValue.getRawCountry();
    }


    public CountryType convertToSDKValue() {
        return sdkValue;
    }

    public static OrchestratorEDocCountryType convertFromSDKValue(CountryType countryType) {
        return OrchestratorEDocCountryType.valueOf(countryType.name());
    }

    /**
     * Lets the SDK parse the string, then maps the SDK constant by name. A parse failure comes out
     * as OrchestratorEDocException. An SDK result with no constant of the same name here throws
     * IllegalArgumentException, which is not wrapped.
     */
    public static OrchestratorEDocCountryType getCountryFromString(String inputCountry) throws OrchestratorEDocException 
    {
        try {
            return convertFromSDKValue(CountryType.getCountryFromString(inputCountry));
        } catch (EDocIDException e) {
            throw new OrchestratorEDocException(e);
        } 
    }

}
