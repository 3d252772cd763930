package it.ixritia.edocidsdk.models.output;

import it.ixritia.edocidsdk.exceptions.EDocIDErrorCode;
import it.ixritia.edocidsdk.exceptions.EDocIDErrorCodeSpecific;
import it.ixritia.edocidsdk.utilities.Utilities;

import java.io.Serializable;

/**
 * This class is one of the components that form the {@link EDocIDOutputObject} SDK OUTPUT OBJECT class and
 * it contains information related to the non-operative state of the eDoc ID SDK.
 */
public class EDocIDOutputError implements Serializable {
    /**
     * Changing this value breaks deserialization of older instances. The fields are
     * package-private, so classes in this package can set them directly without the setters.
     */
    private static final long serialVersionUID = 29L;
    /** field that represents the macro error code that has resulted from sdk operation */
    EDocIDErrorCode code;
    /** field that represents the detailed error code that has resulted from sdk operation */
    EDocIDErrorCodeSpecific specificCode;
    /** field that represents the cause of why the sdk did not operate well */
    String reason;

    /**
     * Return the field that represents the error code that has resulted from sdk operation as a {@link EDocIDErrorCode} object.
     *
     * @return EDocIDErrorCode the error code
     */
    public EDocIDErrorCode getCode() {
        return code;
    }

    /**
     * Return the field that represents the cause of why the sdk did not operate well as a String.
     *
     * @return String the reason
     */
    public String getReason() {
        return reason;
    }

    /**
     * Return the field that represents the detailed error code that has resulted from sdk operation as a {@link EDocIDErrorCodeSpecific} object.
     *
     * @return EDocIDErrorCodeSpecific the detailed error code
     */
    public EDocIDErrorCodeSpecific getSpecificCode() {
        return specificCode;
    }

    /**
     * Unlike the other output models, these setters accept null, so any field may be null when
     * read.
     */
    public void setCode(EDocIDErrorCode code) {
        this.code = code;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSpecificCode(EDocIDErrorCodeSpecific specificCode) {
        this.specificCode = specificCode;
    }

    @Override
    public String toString() {
        String returnValue = "EDocIDOutputError{";
        // Only reason goes through Utilities.quote. A null code or specificCode prints as "null".
        returnValue += "reason= " + Utilities.quote(reason);
        returnValue += ", code= " + code;
        returnValue += ", specificCode= " + specificCode;
        returnValue += "}";
        return returnValue;
    }
}
