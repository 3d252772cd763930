package it.ixritia.edocidsdk.models.common;

import it.ixritia.edocidsdk.exceptions.EDocIDErrorCode;
import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.utilities.Utilities;

/**
 * Enum usable in SDK inner workings to specify which is the nationality of the processed document.
 */
public enum CountryType {

    ITALY ("Italy"),
    GERMANY ("Germany"),
    UNKNOWN ("Unknown");

    private String countryName;

    CountryType(String country) {
        this.countryName = country;
    }

    /**
     * Returns a CountryType object from a country name String.
     * @param rawString : the country name
     * @return : the corresponding CountryType if found, UNKNOWN otherwise.
     */
    public static CountryType getCountryFromString(String rawString) throws EDocIDException {
        // Null and empty input throw, unlike unmatched names, which return UNKNOWN.
        if(rawString == null)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid country value in CountryType : " +  Utilities.quote(rawString));
        if(rawString.length() == 0)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, "Invalid country value in CountryType : " +  Utilities.quote(rawString));
        String rawStringLowerCase = rawString.toLowerCase();
        // Matching ignores case but does not trim. "ITALY" gives ITALY, while " Italy" or "Italia"
        // gives UNKNOWN.
        if(rawStringLowerCase.compareToIgnoreCase("italy")==0)
            return ITALY;
        else if(rawStringLowerCase.compareToIgnoreCase("germany")==0)
            return GERMANY;
        else
            return UNKNOWN;
    }

    /**
     * Returns the Country name contained in this object
     * @return the String corresponding to the Country
     */
    public String getRawCountry(){
        // Returns the display name, for example "Italy" for ITALY and "Unknown" for UNKNOWN.
        return this.countryName;
    }

}
