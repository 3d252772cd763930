package it.soltaria.orchestrator.sdkModels.output;

import it.ixritia.doccapturesdk.exception.DocCaptureException;
import it.ixritia.doccapturesdk.models.output.DocCaptureDocument;
import it.ixritia.doccapturesdk.models.output.DocCaptureOutputObject;
import it.soltaria.orchestrator.sdkException.OrchestratorCaptureErrorCode;
import it.soltaria.orchestrator.sdkException.OrchestratorCaptureException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the SDK capture result. The field is final, so an instance always refers to the same SDK
 * output.
 */
public class OrchestratorCaptureOutputObject implements Serializable {

    //#################################################
    //	Serializers
    //#################################################
    private final DocCaptureOutputObject sdkValue;

    //#################################################
    //	Constructors
    //#################################################

    /**
     * Each instance of SDK output uses a similar object of this type which summarizes the result of processing.
     *
     * @param outputStatus     Indicates the status of the analysis result
     * @param errorCode        If the status is ERROR, error code in order to understand the error
     * @param docCaptureList   Analyzed document
     * @param docCaptureDocMRZ Analyzed documents list
     * @throws OrchestratorCaptureException if there are any wrong parameter
     */
    public OrchestratorCaptureOutputObject(OrchestratorCaptureOutputStatus outputStatus, OrchestratorCaptureErrorCode errorCode, OrchestratorCaptureDocument docCaptureList, List<OrchestratorCaptureDocument> docCaptureDocMRZ) throws OrchestratorCaptureException {

        // Documents are unwrapped in list order. Every argument but errorCode is dereferenced, so a null one
        // throws NullPointerException, and that is not wrapped. Only DocCaptureException from the
        // SDK constructor becomes OrchestratorCaptureException.
        try {
            List<DocCaptureDocument> sdkDocuments = new ArrayList<>();
            for (OrchestratorCaptureDocument document : docCaptureDocMRZ) {
                sdkDocuments.add(document.convertToSDKValue());
            }

            sdkValue = new DocCaptureOutputObject(outputStatus.convertToSDKValue(), errorCode == null ? null : errorCode.convertToSDKValue(), docCaptureList.convertToSDKValue(), sdkDocuments);
        } catch (DocCaptureException e) {
            throw new OrchestratorCaptureException(e);
        }
    }

    /**
     * Keeps the SDK object by reference. Nothing in this body throws, despite the declared
     * exception.
     */
    public OrchestratorCaptureOutputObject(DocCaptureOutputObject value) throws OrchestratorCaptureException {

        this.sdkValue = value;
    }

    //#################################################
    //	Methods
    //#################################################  

    /**
     * Returns the status of the analysis result: OK, ERROR or INCOMPLETE.
     *
     * @return {@link OrchestratorCaptureOutputStatus}
     * @see OrchestratorCaptureOutputStatus
     */
    public OrchestratorCaptureOutputStatus getOutputStatus() {
        // Unlike the other getters there is no null guard, so a null SDK status makes the
        // name-based conversion throw NullPointerException.
        return OrchestratorCaptureOutputStatus.convertFromSDKValue(sdkValue.getOutputStatus());
    }

    /**
     * @return the error code, or null if there is none
     */
    public OrchestratorCaptureErrorCode getErrorCode() {

        if(sdkValue.getErrorCode() == null){
            return null;
        }

        return OrchestratorCaptureErrorCode.convertFromSDKValue(sdkValue.getErrorCode());
    }

    /**
     * @return the analyzed document, or null if there is none
     */
    public OrchestratorCaptureDocument getDocCaptureDocument() {

        if(sdkValue.getDocCaptureDocument() == null){
            return null;
        }

        return new OrchestratorCaptureDocument(sdkValue.getDocCaptureDocument());
    }

    /**
     * @return the list of analyzed documents
     */
    public List<OrchestratorCaptureDocument> getDocCaptureDocumentList() {

        // Each call builds a new list of fresh wrappers. A null list from the SDK would throw
        // NullPointerException in the loop.
        List<OrchestratorCaptureDocument> result = new ArrayList<>();
        for(DocCaptureDocument docCaptureDocument : sdkValue.getDocCaptureDocumentList()){
            result.add(new OrchestratorCaptureDocument(docCaptureDocument));
        }

        return result;
    }

}
