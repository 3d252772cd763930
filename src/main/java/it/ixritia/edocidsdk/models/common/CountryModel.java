/*
 * Holds a raw country string and maps it on request to a CountryType, falling back to UNKNOWN
 * whenever the lookup throws.
 */
package it.ixritia.edocidsdk.models.common;

import it.ixritia.edocidsdk.exceptions.EDocIDErrorCode;
import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.utilities.Utilities;

/**
 * A model which incapsulates a Country name as raw String and resolves it to a CountryType.
 */
public class CountryModel {

    CountryType country;
    String rawCountry;

    public CountryModel(String rawCountry){
        this.rawCountry = rawCountry;
    }

    /**
     * Recomputes and overwrites the country field on every call; a null or empty raw value, which
     * the constructor accepts unchecked, makes the lookup throw and so yields UNKNOWN.
     */
    public CountryType getCountry() {
        try {
            country = CountryType.getCountryFromString(rawCountry);
        } catch (EDocIDException e) {
            country = CountryType.UNKNOWN;
        }
        return country;
    }

    public String getRawCountry() {
        return rawCountry;
    }

    /**
     * Unlike the constructor, rejects null and empty values, leaving the stored string unchanged
     * when it throws.
     */
    public void setRawCountry(String rawCountry) throws EDocIDException {
        if(rawCountry == null)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid country value in CountryModel : " +  Utilities.quote(rawCountry));
        if(rawCountry.length() == 0)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, "Invalid country value in CountryModel : " +  Utilities.quote(rawCountry));
        this.rawCountry = rawCountry;
    }
}
