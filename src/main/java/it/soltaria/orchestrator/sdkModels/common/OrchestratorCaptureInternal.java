/*
 * Wraps the SDK object that records a capture's outcome: a success flag, an error code, and
 * whether the front, back and document-holder photos were saved. Every getter and setter passes
 * straight through to the one SDK instance created in the constructor, so this class stores no
 * state of its own. Error codes are converted at the boundary, from the orchestrator type on the
 * way in and back to it on the way out.
 */
package it.soltaria.orchestrator.sdkModels.common;

import it.ixritia.doccapturesdk.exception.DocCaptureErrorCode;
import it.ixritia.doccapturesdk.models.common.DocCaptureInternal;
import it.soltaria.orchestrator.sdkException.OrchestratorCaptureErrorCode;

import java.io.Serializable;

public class OrchestratorCaptureInternal implements Serializable {

    /**
     * The only state; it is created in each constructor and never replaced, so all reads and
     * writes act on this one SDK object.
     */
    private DocCaptureInternal sdkValue;

    /**
     * The error code is converted right away, so a null code throws here instead of being stored.
     */
    public OrchestratorCaptureInternal(boolean success, OrchestratorCaptureErrorCode docCaptureErrorCode) {
        this.sdkValue = new DocCaptureInternal(success, docCaptureErrorCode.convertToSDKValue());        
    }

    /**
     * Leaves every field at the SDK no-argument constructor's defaults.
     */
    public OrchestratorCaptureInternal() {
        this.sdkValue = new DocCaptureInternal();
    }

    public boolean isSuccess() {
        return sdkValue.isSuccess();
    }

    /**
     * Returns a newly converted orchestrator code on each call, not a stored one.
     */
    public OrchestratorCaptureErrorCode getDocCaptureErrorCode() {
        return OrchestratorCaptureErrorCode.convertFromSDKValue(sdkValue.getDocCaptureErrorCode());
    }

    public boolean isFrontPhotoSaved() {
        return sdkValue.isFrontPhotoSaved();
    }

    public void setFrontPhotoSaved(boolean frontPhotoSaved) {
        sdkValue.setFrontPhotoSaved(frontPhotoSaved);
    }

    public boolean isBackPhotoSaved() {
        return sdkValue.isBackPhotoSaved();
    }

    public void setBackPhotoSaved(boolean backPhotoSaved) {
        sdkValue.setBackPhotoSaved(backPhotoSaved);
    }

    public boolean isDocumentHolderPhotoSaved() {
        return sdkValue.isDocumentHolderPhotoSaved();
    }

    public void setDocumentHolderPhotoSaved(boolean documentHolderPhotoSaved) {
        sdkValue.setDocumentHolderPhotoSaved(documentHolderPhotoSaved);
    }

    public void setSuccess(boolean success) {
        sdkValue.setSuccess(success);
    }

    /**
     * Converts the code before storing it, so the SDK object only ever holds the SDK code type.
     */
    public void setDocCaptureErrorCode(OrchestratorCaptureErrorCode docCaptureErrorCode) {
        DocCaptureErrorCode code = docCaptureErrorCode.convertToSDKValue();
        sdkValue.setDocCaptureErrorCode(code);
    }
}
