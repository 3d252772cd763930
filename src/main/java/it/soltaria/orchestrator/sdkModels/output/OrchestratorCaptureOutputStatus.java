/*
 * Pairs each of the three capture outcomes with its DocCaptureOutputStatus counterpart.
 * OrchestratorCaptureOutputObject uses convertToSDKValue in its constructor and
 * convertFromSDKValue in getOutputStatus.
 */
package it.soltaria.orchestrator.sdkModels.output;

import it.ixritia.doccapturesdk.models.output.DocCaptureOutputStatus;

public enum OrchestratorCaptureOutputStatus {
    OK(DocCaptureOutputStatus.OK), ERROR(DocCaptureOutputStatus.ERROR), INCOMPLETE(DocCaptureOutputStatus.INCOMPLETE);

    //#################################################
    //	MEMBER
    //#################################################

    private DocCaptureOutputStatus sdkValue;

    public DocCaptureOutputStatus convertToSDKValue() {
        return sdkValue;
    }

    //#################################################
    //	Constructor
    //#################################################

    OrchestratorCaptureOutputStatus(DocCaptureOutputStatus value) {
        this.sdkValue = value;
    }

    public static OrchestratorCaptureOutputStatus convertFromSDKValue(DocCaptureOutputStatus value) {
        // Looks up by constant name. A null argument throws NullPointerException, and a name with
        // no constant here throws IllegalArgumentException.
        return valueOf(value.name());
    }

}
