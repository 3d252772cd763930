package it.ixritia.edocidsdk.models.output;

import it.ixritia.edocidsdk.exceptions.EDocIDErrorCode;
import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.models.common.EDocIDTrustLevel;

import java.io.Serializable;

/**
 * This class is used by the eDoc ID SDK OPERATION for returning data results to client.
 * <p>
 * Is represented by these following fields: <code>document</code>, <code>outputStatus</code>,
 * <code>trustLevelReached</code>, <code>trustLevelRequest</code>.
 * </p>
 * <ul>
 * <li><code>outputStatus</code> :
 * the status of the eDoc ID SDK output object data, holding an {@link EDocIDOutputError} when the sdk did not operate well.</li>
 * <li><code>trustLevelReached</code> :
 * the trust level reached by the eDoc ID SDK at execution time.</li>
 * <li><code>trustLevelRequest</code> :
 * the trust level required from the user.</li>
 * <li><code>document</code> :
 * the document data representation.</li>
 * </ul>
 * <p>
 * The full constructor requires <code>outputStatus</code>, <code>trustLevelRequest</code> and
 * <code>trustLevelReached</code> to be not <code>null</code>.
 * </p>
 */
public class EDocIDOutputObject implements Serializable {
    /**
     * Changing this value makes instances serialized with the old value fail to deserialize. The
     * empty constructor leaves every field null.
     */
    private static final long serialVersionUID = 24L;
    /** field that represents the sdk output status */
    private EDocIDOutputStatus outputStatus;
    /** field that represents the required trust level */
    private EDocIDTrustLevel trustLevelRequest;
    /** field that represents the reached trust level */
    private EDocIDTrustLevel trustLevelReached;
    /** eDoc ID document data representation */
    private EDocIDDocument document;

    /**
     * Empty constructor to support incremental setting
     * of object members
     */
    public EDocIDOutputObject() {

    }

    /**
     * Constructor that sets all fields and checks the required ones.
     *
     * @param outputStatus the sdk output status
     * @param trustLevelRequest the required trust level
     * @param trustLevelReached the reached trust level
     * @param document the document data representation
     */
    public EDocIDOutputObject(EDocIDOutputStatus outputStatus, EDocIDTrustLevel trustLevelRequest, EDocIDTrustLevel trustLevelReached, EDocIDDocument document) throws EDocIDException {
        // Fields are assigned before the check because checkRequiredFields reads them. If the
        // check throws, the object never reaches the caller. Document is not checked, so it may be
        // null here, although setDocument rejects null.
        this.outputStatus = outputStatus;
        this.trustLevelRequest = trustLevelRequest;
        this.trustLevelReached = trustLevelReached;
        this.document = document;
        checkRequiredFields();
    }

    /**
     * Checks outputStatus, then trustLevelRequest, then trustLevelReached, and throws on the first
     * null, so the message names only that field.
     */
    private void checkRequiredFields() throws EDocIDException {
        if (outputStatus == null)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid outputStatus in EDocIDOutputObject object: null");
        if (trustLevelRequest == null)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid trustLevelRequest in EDocIDOutputObject object: null");
        if (trustLevelReached == null)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid trustLevelReached in EDocIDOutputObject object: null");
    }


    /**
     * Return the field that represents the document data representation as a {@link EDocIDDocument} object.
     *
     * @return EDocIDDocument the document data representation
     */
    public EDocIDDocument getDocument() {
        // Null after the empty constructor, or after the full constructor when it was given a null
        // document.
        return document;
    }

    /**
     * Return the field that represents the sdk output status as a {@link EDocIDOutputStatus} object.
     *
     * @return EDocIDOutputStatus the sdk output status
     */
    public EDocIDOutputStatus getOutputStatus() {
        // Null only when the empty constructor was used and setOutputStatus was never called.
        return outputStatus;
    }

    /**
     * Return the field that represents the reached trust level as a {@link EDocIDTrustLevel} object.
     *
     * @return EDocIDTrustLevel the reached trust level
     */
    public EDocIDTrustLevel getTrustLevelReached() {
        return trustLevelReached;
    }

    /**
     * Return the field that represents the required trust level as a {@link EDocIDTrustLevel} object.
     *
     * @return EDocIDTrustLevel the required trust level
     */
    public EDocIDTrustLevel getTrustLevelRequest() {
        return trustLevelRequest;
    }

    /**
     * Rejects null, so a document set once can't be cleared.
     */
    public void setDocument(EDocIDDocument document) throws EDocIDException {
        if (document == null)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid document in EDocIDOutputObject object: null");
        this.document = document;
    }

    public void setOutputStatus(EDocIDOutputStatus outputStatus) throws EDocIDException {
        if (outputStatus == null)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid outputStatus in EDocIDOutputObject object: null");
        this.outputStatus = outputStatus;
    }

    public void setTrustLevelReached(EDocIDTrustLevel trustLevelReached) throws EDocIDException {
        if (trustLevelReached == null)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid trustLevelReached in EDocIDOutputObject object: null");
        this.trustLevelReached = trustLevelReached;
    }

    public void setTrustLevelRequest(EDocIDTrustLevel trustLevelRequest) throws EDocIDException {
        if (trustLevelRequest == null)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid trustLevelRequest in EDocIDOutputObject object: null");
        this.trustLevelRequest = trustLevelRequest;
    }

    @Override
    public String toString() {
        String returnValue = "EDocIDOutputObject{";
        returnValue += "outputStatus= " + outputStatus;
        returnValue += ", trustLevelRequest= " + trustLevelRequest;
        returnValue += ", trustLevelReached= " + trustLevelReached;
        returnValue += ", document= " + document;
        returnValue += "}";
        return returnValue;
    }
}
