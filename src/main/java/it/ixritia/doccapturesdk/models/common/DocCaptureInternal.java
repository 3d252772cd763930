package it.ixritia.doccapturesdk.models.common;

import it.ixritia.doccapturesdk.exception.DocCaptureErrorCode;

import java.io.Serializable;

/**
 * This class represents the return object of the <tt>DocCaptureSDK</tt> process
 *
 */
public class DocCaptureInternal implements Serializable
{
    /**
     * A new instance reports failure, with no error code and no saved photo, until the setters say
     * otherwise.
     */
    private boolean success;
    private DocCaptureErrorCode docCaptureErrorCode;
    private boolean isFrontPhotoSaved;
    private boolean isBackPhotoSaved;
    private boolean isDocumentHolderPhotoSaved;

    /**
     * This is the constructor of this class
     *
     * @param success true if data acquisition and extraction operation is completed,
     *                false otherwise
     * @param docCaptureErrorCode a {@link DocCaptureErrorCode} that could be used in case of error, null otherwise
     */
    public DocCaptureInternal(boolean success, DocCaptureErrorCode docCaptureErrorCode)
    {
        // Only the outcome is set here. The three photo flags stay false and are set separately.
        this.success = success;
        this.docCaptureErrorCode = docCaptureErrorCode;
    }

    /**
     * This is the constructor of this class
     *
     * This Constructor do not accept parameters!
     */
    public DocCaptureInternal()
    {
        //NOP
    }

    /**
     * Return when data acquisition and extraction operation is completed successfully
     *
     * @return True if data acquisition and extraction operation is completed successfully, false otherwise
     */
    public boolean isSuccess()
    {
        // The photo flags are independent of success, so a failed run can still report a side as
        // saved.
        return success;
    }

    /**
     * Return the {@link DocCaptureErrorCode} corresponding to the error occurred during the acquisition process
     *
     * @return The {@link DocCaptureErrorCode} corresponding to the error occurred during the acquisition process
     */
    public DocCaptureErrorCode getDocCaptureErrorCode()
    {
        return docCaptureErrorCode;
    }

    /**
     * Return when the FRONT side of document is saved successfully
     *
     * @return true if the FRONT side of document is saved successfully
     */
    public boolean isFrontPhotoSaved()
    {
        return isFrontPhotoSaved;
    }

    /**
     * Set when the FRONT side of document is saved successfully
     *
     * @param frontPhotoSaved true if the FRONT side of document is saved successfully
     */
    public void setFrontPhotoSaved(boolean frontPhotoSaved)
    {
        isFrontPhotoSaved = frontPhotoSaved;
    }

    /**
     * Return when the BACK side of document is saved successfully
     *
     * @return true if the BACK side of document is saved successfully
     */
    public boolean isBackPhotoSaved()
    {
        return isBackPhotoSaved;
    }

    /**
     * Set when the BACK side of document is saved successfully
     *
     * @param backPhotoSaved true if the BACK side of document is saved successfully
     */
    public void setBackPhotoSaved(boolean backPhotoSaved)
    {
        isBackPhotoSaved = backPhotoSaved;
    }

    /**
     * Return when the Document Holder is saved successfully
     *
     * @return true if the Document Holder is saved successfully
     */
    public boolean isDocumentHolderPhotoSaved()
    {
        return isDocumentHolderPhotoSaved;
    }

    /**
     * Set when the Document Holder is saved successfully
     *
     * @param documentHolderPhotoSaved true if the Document Holder is saved successfully
     */
    public void setDocumentHolderPhotoSaved(boolean documentHolderPhotoSaved)
    {
        isDocumentHolderPhotoSaved = documentHolderPhotoSaved;
    }

    /**
     * Set if data acquisition and extraction operation is completed successfully
     *
     * @param success true if data acquisition and extraction operation is completed successfully, false otherwise
     */
    public void setSuccess(boolean success)
    {
        // Setting success neither checks nor clears the error code, so callers must keep the two
        // consistent.
        this.success = success;
    }

    /**
     * Set the {@link DocCaptureErrorCode} corresponding to the error occurred during the acquisition process
     *
     * @param docCaptureErrorCode The {@link DocCaptureErrorCode} corresponding to the error occurred during the acquisition process
     */
    public void setDocCaptureErrorCode(DocCaptureErrorCode docCaptureErrorCode)
    {
        this.docCaptureErrorCode = docCaptureErrorCode;
    }
}
