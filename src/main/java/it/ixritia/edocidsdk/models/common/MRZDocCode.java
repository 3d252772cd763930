/*
 * Maps document type codes from a machine-readable zone to enum constants, each carrying a
 * descriptive type name and the code as written in the zone. getMRZDocCode upper-cases its input
 * with the root locale and switches on the result, returning UNKNOWN for any code it does not
 * list.
 */
package it.ixritia.edocidsdk.models.common;

import it.ixritia.edocidsdk.exceptions.EDocIDErrorCode;
import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.utilities.Utilities;

import java.util.Locale;

/**
 * Enum which contains the known document codes.
 */
public enum MRZDocCode {

    /**
     * Several constants share a description, for example ME, TD and R all report MIGRANT, so
     * getType alone does not identify the constant.
     */
    AC("CREW MEMBER", "AC"),
    ME("MIGRANT", "ME"),
    ID("IDENTITY CARD", "ID"),
    IP("PASSPORT", "IP"),
    TD("MIGRANT", "TD"),
    T("TRAVEL DOCUMENT", "T"),
    P("Passport", "P"),
    A("TYPE A", "A"),
    C("IDENTITY CARD", "C"),
    V("TYPE V", "V"),
    I("TYPE I", "I"),
    R("MIGRANT", "R"),

    /**
     * Of these four, getMRZDocCode returns only MRTD_TYPE_GREEN_CARD; the identity card, visa and
     * passport names resolve to C, V and P instead.
     */
    MRTD_TYPE_GREEN_CARD("GREEN CARD", "GREEN CARD"),
    MRTD_TYPE_IDENITY_CARD("IDENTITY CARD", "C"),
    MRTD_TYPE_PASSPORT( "PASSPORT", "P"),
    MRTD_TYPE_VISA("VISA", "V"),

    //Unknown
    UNKNOWN("UNKNOWN", "UNKNOWN");

    private String type;
    private String typeAsMRZ;

    MRZDocCode(String type, String typeAsMRZ){
        this.type = type;
        this.typeAsMRZ = typeAsMRZ;
    }

    /**
     * Returns a MRZDocCode object from an input String code.
     * @param code : the document code
     * @return : the corresponding MRZDocCode if found, UNKNOWN otherwise.
     */
    public static MRZDocCode getMRZDocCode(String code) throws EDocIDException {
        // Null and empty codes throw instead of returning UNKNOWN.
        if(code == null)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid MRZDocCode in MRZDocCode: " +  Utilities.quote(code));
        if(code.length() == 0)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, "Invalid MRZDocCode in MRZDocCode: " +  Utilities.quote(code));

        // The root locale makes upper-casing independent of the device language, so "ip" becomes
        // "IP" and matches IP even where locale rules would map i to another letter.
        String codeUpperCase = code.toUpperCase(Locale.ROOT);
        switch (codeUpperCase){
            case "AC":
                return AC;
            case "ME":
                return ME;
            case "ID":
                return ID;
            case "IP":
                return IP;
            case "TD":
                return TD;
            case "T":
                return T;
            case "P":
                return P;
            case "A":
                return A;
            case "C":
                return C;
            case "V":
                return V;
            case "I":
                return I;
            case "R":
                return R;
            case "MRTD_TYPE_GREEN_CARD":
                return MRTD_TYPE_GREEN_CARD;
            case "MRTD_TYPE_IDENTITY_CARD":
                return C;
            case "MRTD_TYPE_VISA":
                return V;
            case "MRTD_TYPE_PASSPORT":
                return P;
            default:
                return UNKNOWN;
        }
    }

    public String getType() {
        return type;
    }

    public String getTypeAsMRZ() {
        return typeAsMRZ;
    }
}
