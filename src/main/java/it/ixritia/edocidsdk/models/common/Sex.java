/*
 * Converts a sex marker from document data into an enum constant, accepting full words or single
 * letters in any letter case.
 */
package it.ixritia.edocidsdk.models.common;

import it.ixritia.edocidsdk.exceptions.EDocIDErrorCode;
import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.utilities.Utilities;

/**
 * Utility class which contains all the matching values for the Sex object,
 * (usually this string should be contained in the MRZ)
 */
public enum Sex {
    FEMALE ("FEMALE"),
    MALE ("MALE"),
    UNSPECIFIED ("UNSPECIFIED"),
    UNKNOWN ("UNKNOWN");

    private String value;
    Sex(String value){
        this.value = value;
    }

    /**
     * Throws on null or empty input; otherwise "f" or "Female" give FEMALE, "M" gives MALE, and
     * anything else, such as "<" or "X", gives UNKNOWN.
     */
    public static Sex getMRZSexValue(String value) throws EDocIDException {
        if(value == null)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid sex value in Sex : " +  Utilities.quote(value));
        if(value.length() == 0)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, "Invalid sex value in Sex : " +  Utilities.quote(value));

        // UNSPECIFIED is returned only for the full word; no single letter maps to it.
        if(value.compareToIgnoreCase("FEMALE")==0)
            return FEMALE;
        else if(value.compareToIgnoreCase("MALE")==0)
            return MALE;
        else if(value.compareToIgnoreCase("F")==0)
            return FEMALE;
        else if(value.compareToIgnoreCase("M")==0)
            return MALE;
        else if(value.compareToIgnoreCase("UNSPECIFIED")==0)
            return UNSPECIFIED;
        else
            return UNKNOWN;
    }

    public String getValue() {
        return value;
    }
}
