package it.ixritia.edocidsdk.models.output;

import com.neovisionaries.i18n.CountryCode;

import it.ixritia.edocidsdk.exceptions.EDocIDErrorCode;
import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.models.common.MRZDocCode;
import it.ixritia.edocidsdk.utilities.Utilities;

import java.io.Serializable;

/**
 * This class is one of the components that form the {@link EDocIDDocument} SDK OUTPUT OBJECT class and it contains
 * information associated with the identity document.
 * <p>
 * This class, as well as being output by the eDoc ID SDK OPERATION, can be constructed and manually set by the user.
 */
public class EDocIDDocumentInfo implements Serializable {
    /**
     * Changing this value makes instances serialized with the old value fail to deserialize. Each
     * field stays null until its setter runs, and the setters reject null, so a set field can't be
     * cleared.
     */
    private static final long serialVersionUID = 28L;
    /** additional information about identity document */
    private AdditionalInfo additionalInfo;
    /** identity document date of expiry */
    private EDocIDDate dateOfExpiry;
    /** identity document MRZ code */
    private MRZDocCode code;
    /** full unparsed MRZ of the identity document */
    private String fullUnparsedMrz;
    /** identity document alphanumeric id */
    private String number;
    /** identity document issuing state */
    private String issuingState;
    /** internal NIS identifier of the identity document holder */
    private String nIS;

    /**
     * Return a {@link AdditionalInfo} object that represents a collection of additional information about identity document.
     *
     * @return AdditionalInfo collection of additional information about identity document
     */
    public AdditionalInfo getAdditionalInfo() {
        return additionalInfo;
    }

    /**
     * Return a {@link MRZDocCode} object that represents the actual MRZ code
     * related to the identity document.
     *
     * @return MRZDocCode the MRZ code of the identity document
     */
    public MRZDocCode getCode() {
        return code;
    }

    /**
     * Return a {@link EDocIDDate} object that represents the date of expiry of this identity document.
     *
     * @return EDocIDDate the date of expiry this identity document
     */
    public EDocIDDate getDateOfExpiry() {
        return dateOfExpiry;
    }

    /**
     * Return a String object that represents the full unparsed MRZ of this identity document.
     *
     * @return String the full unparsed MRZ of this identity document.
     */
    public String getFullUnparsedMrz() {
        return fullUnparsedMrz;
    }

    /**
     * Return a String object that represents the issuing state of this identity document.
     *
     * @return String the issuing state of this identity document
     */
    public String getIssuingState() {
        return issuingState;
    }

    /**
     * Returns the extended information of the field that represents the issuing state of this identity document.
     * The extended information is represented by the country name and it is resolved from the country code by using {@link CountryCode}.
     *
     * @return String identity document issuing state name, or null if the code is not a known country code
     */
    public String getIssuingStateFullName() {
        if (issuingState == null)
            return null;
        // An empty code returns null without a lookup.
        if (issuingState.length() == 0)
            return null;
        // The false argument makes the lookup ignore case. An unknown code gives null, which is
        // returned as is.
        CountryCode country = CountryCode.getByCode(issuingState, false);
        if (country == null)
            return null;
        return country.getName();
    }

    /**
     * Return the internal NIS identifier of the identity document holder.
     *
     * @return String NIS identifier
     */
    public String getNIS() {
        return nIS;
    }

    /**
     * Return the document number of the identity document.
     *
     * @return String document number
     */
    public String getNumber() {
        return number;
    }

    /**
     * Rejects null, so additional info set once can't be cleared.
     */
    public void setAdditionalInfo(AdditionalInfo additionalInfo) throws EDocIDException {
        if (additionalInfo == null)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid additionalInfo in EDocIDDocumentInfo object : null");
        this.additionalInfo = additionalInfo;
    }

    /**
     * Takes the code as text but stores the MRZDocCode it converts to, so getCode returns that
     * object, not the string passed in. Null and empty text are rejected before the conversion
     * runs.
     */
    public void setCode(String code) throws EDocIDException {
        if (code == null)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid code in EDocIDDocumentInfo object : " + Utilities.quote(code));
        if (code.length() == 0)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, "Invalid code in EDocIDDocumentInfo object : " + Utilities.quote(code));
        this.code = MRZDocCode.getMRZDocCode(code);
    }

    public void setDateOfExpiry(EDocIDDate dateOfExpiry) throws EDocIDException {
        if (dateOfExpiry == null)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid dateOfExpiry in EDocIDDocumentInfo object : null");
        this.dateOfExpiry = dateOfExpiry;
    }

    /**
     * Null and empty values are rejected with different error codes. The MRZ text is stored
     * unchanged.
     */
    public void setFullUnparsedMrz(String fullUnparsedMrz) throws EDocIDException {
        if (fullUnparsedMrz == null)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid fullUnparsedMrz in EDocIDDocumentInfo object : " + Utilities.quote(fullUnparsedMrz));
        if (fullUnparsedMrz.length() == 0)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, "Invalid fullUnparsedMrz in EDocIDDocumentInfo object : " + Utilities.quote(fullUnparsedMrz));
        this.fullUnparsedMrz = fullUnparsedMrz;
    }

    public void setIssuingState(String issuingState) throws EDocIDException {
        if (issuingState == null)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid issuingState in EDocIDDocumentInfo object : " + Utilities.quote(issuingState));
        if (issuingState.length() == 0)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, "Invalid issuingState in EDocIDDocumentInfo object : " + Utilities.quote(issuingState));
        this.issuingState = issuingState;
    }

    /**
     * Unlike the other string setters here, an empty NIS is accepted. Only null is rejected.
     */
    public void setNIS(String nIS) throws EDocIDException {
        if (nIS == null)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid nIS in EDocIDDocumentInfo object : null");
        this.nIS = nIS;
    }

    /**
     * Null and empty numbers are rejected with different error codes.
     */
    public void setNumber(String number) throws EDocIDException {
        if (number == null)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid number in EDocIDDocumentInfo object : " + Utilities.quote(number));
        if (number.length() == 0)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, "Invalid number in EDocIDDocumentInfo object : " + Utilities.quote(number));
        this.number = number;
    }

    @Override
    public String toString() {
        String returnValue = "EDocIDDocumentInfo{";
        returnValue += "code= " + code;
        returnValue += ", issuingState= " + Utilities.quote(issuingState);
        returnValue += ", fullUnparsedMrz= " + Utilities.quote(fullUnparsedMrz);
        returnValue += ", number= " + Utilities.quote(number);
        returnValue += ", dateOfExpiry= " + dateOfExpiry;
        returnValue += ", additionalInfo= " + additionalInfo;
        returnValue += ", nIS= " + Utilities.quote(nIS);
        returnValue += "}";
        // The country lookup runs only when an issuing state is set.
        if (issuingState != null)
            returnValue += ", issuingStateFullName= " + getIssuingStateFullName();
        return returnValue;
    }

}
