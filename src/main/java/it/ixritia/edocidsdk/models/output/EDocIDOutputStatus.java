package it.ixritia.edocidsdk.models.output;

import it.ixritia.edocidsdk.exceptions.EDocIDErrorCode;
import it.ixritia.edocidsdk.exceptions.EDocIDException;

import java.io.Serializable;

/**
 * This class represents the status of eDoc ID SDK OUTPUT OBJECT after executing the
 * SDK operation and this class is used by {@link EDocIDOutputObject} object to communicate to the
 * client the status of sdk operation.
 */
public class EDocIDOutputStatus implements Serializable {
    /**
     * Changing this value breaks deserialization of older instances. No constructor is declared,
     * so error and status stay null until their setters run.
     */
    private static final long serialVersionUID = 26L;
    /** field that represents the object error */
    private EDocIDOutputError error;
    /** field that represents the sdk output status */
    private EDocIDPossibleOutputStatus status;

    /**
     * Return the field that represents the object error as a {@link EDocIDOutputError} object.
     *
     * @return EDocIDOutputError the object error
     */
    public EDocIDOutputError getError() {
        return error;
    }

    /**
     * Return the field that represents the sdk output status as a {@link EDocIDPossibleOutputStatus} object.
     *
     * @return EDocIDPossibleOutputStatus the sdk output status
     */
    public EDocIDPossibleOutputStatus getStatus() {
        return status;
    }

    /**
     * Rejects null, so an error set once can't be cleared. Error and status are set independently,
     * and nothing here ties one to the other.
     */
    public void setError(EDocIDOutputError error) throws EDocIDException {
        if (error == null)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid error in EDocIDOutputStatus object : null");
        this.error = error;
    }

    public void setStatus(EDocIDPossibleOutputStatus status) throws EDocIDException {
        if (status == null)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid status in EDocIDOutputStatus object: null");
        this.status = status;
    }

    @Override
    public String toString() {
        String returnValue = "EDocIDOutputStatus{";
        returnValue += "error= " + error;
        returnValue += ", status= " + status;
        returnValue += "}";
        return returnValue;
    }
}
