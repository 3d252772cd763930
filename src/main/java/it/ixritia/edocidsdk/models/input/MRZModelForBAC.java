/*
 * Holds the document number, expiration date and date of birth used as MRZ access data, and checks
 * them when constructed. The constructor stores its three arguments and then runs validate.
 * Validate rejects null or empty numbers, null dates and an expiration date earlier than the birth
 * date, and upper-cases the number. Each setter later checks only its own argument. The raw date
 * strings are separate, and they stay null until their setters are called.
 */
package it.ixritia.edocidsdk.models.input;

import android.util.Log;

import it.ixritia.edocidsdk.exceptions.EDocIDException;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

import static it.ixritia.edocidsdk.exceptions.EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT;
import static it.ixritia.edocidsdk.exceptions.EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT;
import static it.ixritia.edocidsdk.exceptions.EDocIDErrorCode.ERROR_INVALID_INSERT_DATE;
import static it.ixritia.edocidsdk.utilities.Utilities.quote;

/**
 * The model used for MRZ data
 */

public class MRZModelForBAC implements Serializable {

    private static final long serialVersionUID = 19L;

    /**
     * Upper-cased with Locale.ROOT by both validate and setDocumentNumber before being kept.
     */
    private String documentNumber;

    private Date expirationDate;
    private Date dateOfBirth;

    /**
     * Raw strings kept apart from the Date fields; only their setters assign them, and nothing
     * compares them with the dates.
     */
    private String rawDateOfBirth;
    private String rawExpirationDate;

    /**
     * Assigns the arguments first and then validates, so a failing call throws before the caller
     * receives an object. The Date references are stored as passed in.
     */
    public MRZModelForBAC(String mrzDocNumber, Date expDate, Date birthDate) throws EDocIDException {

        documentNumber = mrzDocNumber;
        expirationDate = expDate;
        dateOfBirth = birthDate;

        Log.d("MRZ_MODEL_LOG", "Construct mrz");
        validate();
    }

    /**
     * Checks run in this order: number, expiration date, birth date, then date order; the first
     * failure throws. Example: number "ab12" with an expiry later than the birth date passes and
     * is stored as "AB12". The same dates swapped fail with ERROR_INVALID_INSERT_DATE.
     */
    private void validate() throws EDocIDException {

        if (documentNumber == null) {
            Log.d("MRZ_MODEL_LOG", "Doc number is null ");
            throw new EDocIDException(ERROR_INVALID_INPUT_NULL_OBJECT,
                    "Invalid document number in MRZModelForBAC object: " + quote(documentNumber));
        } else if (documentNumber.length() == 0) {
            Log.d("MRZ_MODEL_LOG", "Doc number length is 0 ");
            throw new EDocIDException(ERROR_INVALID_INPUT_EMPTY_OBJECT,
                    "Invalid document number in MRZModelForBAC object: " + quote(documentNumber));
        }

        // The number is upper-cased only after the emptiness check, using locale-independent
        // case rules.
        documentNumber = documentNumber.toUpperCase(Locale.ROOT);

        if (expirationDate == null){
            Log.d("MRZ_MODEL_LOG", "Exp date is null ");
            throw new EDocIDException(ERROR_INVALID_INPUT_NULL_OBJECT,
                    "Invalid expiration date in MRZModelForBAC object: null");
        }

        if (dateOfBirth == null) {
            Log.d("MRZ_MODEL_LOG", "Birtday is null ");
            throw new EDocIDException(ERROR_INVALID_INPUT_NULL_OBJECT,
                    "Invalid date of birth in MRZModelForBAC object: null");
        }

        // Date.before is strict, so an expiration equal to the birth date passes; only a strictly
        // earlier expiry is rejected.
        if (expirationDate.before(dateOfBirth)) {
            Log.d("MRZ_MODEL_LOG", "Exp < date of birt ");
            throw new EDocIDException(ERROR_INVALID_INSERT_DATE,
                    "Error date in MRZModelFORBAC object: Insert first expiration date and then birthday");
        }
    }

    public Date getDateOfBirth() {
        return dateOfBirth;
    }
    public String getDocumentNumber() {
        return documentNumber;
    }
    public Date getExpirationDate() {
        return expirationDate;
    }
    public String getRawDateOfBirth() {
        return rawDateOfBirth;
    }
    public String getRawExpirationDate() {
        return rawExpirationDate;
    }

    /**
     * Checks only for null; the date setters do not recheck that expiration is not before birth,
     * as validate does.
     */
    public void setDateOfBirth(Date dateOfBirth) throws EDocIDException {
        if (dateOfBirth == null) {
            throw new EDocIDException(ERROR_INVALID_INPUT_NULL_OBJECT,
                    "Invalid date of birth in MRZModelForBAC object: null");
        }
        this.dateOfBirth = dateOfBirth;
    }
    /**
     * Applies the same null and empty rules as validate, with ERROR_INVALID_INPUT_EMPTY_OBJECT for
     * an empty string, and upper-cases the value before storing it. A string of spaces has a
     * length above zero and is accepted.
     */
    public void setDocumentNumber(String documentNumber) throws EDocIDException {

        if (documentNumber == null) {
            throw new EDocIDException(ERROR_INVALID_INPUT_NULL_OBJECT,
                    "Invalid document number in MRZModelForBAC object: " + quote(documentNumber));
        } else if (documentNumber.length() == 0) {
            throw new EDocIDException(ERROR_INVALID_INPUT_EMPTY_OBJECT,
                    "Invalid document number in MRZModelForBAC object: " + quote(documentNumber));
        }

        this.documentNumber = documentNumber.toUpperCase(Locale.ROOT);
    }
    public void setExpirationDate(Date expirationDate) throws EDocIDException {
        if (expirationDate == null) {
            throw new EDocIDException(ERROR_INVALID_INPUT_NULL_OBJECT,
                    "Invalid expiration date in MRZModelForBAC object: null");
        }
        this.expirationDate = expirationDate;
    }
    /**
     * Null and empty input both raise ERROR_INVALID_INPUT_NULL_OBJECT here, whereas
     * setDocumentNumber uses the empty-object code for an empty string. Any other value is stored
     * unparsed.
     */
    public void setRawDateOfBirth(String rawDateOfBirth) throws EDocIDException {

        if (rawDateOfBirth == null) {
            throw new EDocIDException(ERROR_INVALID_INPUT_NULL_OBJECT,
                    "Invalid date of birth in MRZModelForBAC object: null");
        } else if (rawDateOfBirth.length() == 0) {
            throw new EDocIDException(ERROR_INVALID_INPUT_NULL_OBJECT,
                    "Invalid date of birth in MRZModelForBAC object: null");
        }

        this.rawDateOfBirth = rawDateOfBirth;
    }
    /**
     * Same rules as setRawDateOfBirth: null or empty input is rejected with the null-object code,
     * and any other string is stored without a format check.
     */
    public void setRawExpirationDate(String rawExpirationDate) throws EDocIDException {

        if (rawExpirationDate == null) {
            throw new EDocIDException(ERROR_INVALID_INPUT_NULL_OBJECT,
                    "Invalid date of expiry in MRZModelForBAC object: null");
        } else if (rawExpirationDate.length() == 0) {
            throw new EDocIDException(ERROR_INVALID_INPUT_NULL_OBJECT,
                    "Invalid date of expiry in MRZModelForBAC object: null");
        }

        this.rawExpirationDate = rawExpirationDate;
    }

    /**
     * The raw fields go through quote even while still null, since the constructor does not set
     * them.
     */
    @Override
    public String toString() {
        return "MRZModelForBAC{" +
                "documentNumber= " + quote(documentNumber) +
                ", expirationDate= " + expirationDate +
                ", dateOfBirth= " + dateOfBirth +
                ", rawDateOfBirth= " + quote(rawDateOfBirth) +
                ", rawExpirationDate= " + quote(rawExpirationDate) +
                '}';
    }




}
