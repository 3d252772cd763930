/*
 * Lists the stages of the capture flow, from init through camera and instructions to image check,
 * each tied to the SDK stage of the same name. Mapping goes only toward the SDK, through
 * convertToSDKValue.
 */
package it.soltaria.orchestrator.sdkModels.common;

import it.ixritia.doccapturesdk.models.common.DocCaptureInternalState;

public enum OrchestratorCaptureInternalState {
    INIT (DocCaptureInternalState.INIT),
    CAMERA (DocCaptureInternalState.CAMERA),
    INSTRUCTIONS (DocCaptureInternalState.INSTRUCTIONS),
    IMAGE_CHECK (DocCaptureInternalState.IMAGE_CHECK)
    ;

    private DocCaptureInternalState sdkValue;

    OrchestratorCaptureInternalState(DocCaptureInternalState docCaptureInternalState) {
        this.sdkValue = docCaptureInternalState;
    }

    public DocCaptureInternalState convertToSDKValue() {
        return sdkValue;
    }

}
