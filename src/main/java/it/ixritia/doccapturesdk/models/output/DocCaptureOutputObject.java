/*
 * Bundles a capture's status with its optional error code and the documents captured, and travels
 * as a Serializable intent extra. The constructor rejects only a null status. The error code, the
 * single document and the list are all kept as given and may be null. The capture screen passes
 * null for the single document and puts every captured side in the list.
 */
package it.ixritia.doccapturesdk.models.output;

import it.ixritia.doccapturesdk.exception.DocCaptureErrorCode;
import it.ixritia.doccapturesdk.exception.DocCaptureException;

import java.io.Serializable;
import java.util.List;

/**
 * The result of the <tt>DocCaptureSDK</tt>: the status, the error code (if any) and the captured documents
 */
public class DocCaptureOutputObject implements Serializable
{
    private final DocCaptureOutputStatus outputStatus;
    /**
     * Null when nothing failed; the capture screen sets it only together with ERROR.
     */
    private final DocCaptureErrorCode errorCode;
    private final DocCaptureDocument docCaptureDocument;
    /**
     * Kept by reference. For serialization through an Intent it must be a serializable list, such
     * as the ArrayList the capture screen builds.
     */
    private final List<DocCaptureDocument> docCaptureDocumentList;

    public DocCaptureOutputObject(DocCaptureOutputStatus outputStatus, DocCaptureErrorCode errorCode, DocCaptureDocument docCaptureDocument, List<DocCaptureDocument> docCaptureDocumentList) throws DocCaptureException
    {
        // The status is the one value a result cannot lack; everything else may be absent.
        if (outputStatus == null)
        {
            throw new DocCaptureException(DocCaptureErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid outputStatus: null");
        }
        this.outputStatus = outputStatus;
        this.errorCode = errorCode;
        this.docCaptureDocument = docCaptureDocument;
        this.docCaptureDocumentList = docCaptureDocumentList;
    }

    public DocCaptureOutputStatus getOutputStatus()
    {
        return outputStatus;
    }

    public DocCaptureErrorCode getErrorCode()
    {
        return errorCode;
    }

    public DocCaptureDocument getDocCaptureDocument()
    {
        return docCaptureDocument;
    }

    public List<DocCaptureDocument> getDocCaptureDocumentList()
    {
        return docCaptureDocumentList;
    }
}
