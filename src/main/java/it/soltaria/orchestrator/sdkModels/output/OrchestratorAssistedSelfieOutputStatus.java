/*
 * Maps each orchestrator selfie outcome, OK or ERROR, to the AssistedSelfieOutputStatus constant
 * of the same name, so callers never need the SDK enum directly.
 */
package it.soltaria.orchestrator.sdkModels.output;

import it.ixritia.assistedSelfieSDK.models.output.AssistedSelfieOutputStatus;

public enum OrchestratorAssistedSelfieOutputStatus {
    OK(AssistedSelfieOutputStatus.OK), ERROR(AssistedSelfieOutputStatus.ERROR);
    //#################################################
    //	MEMBERS
    //#################################################


    private AssistedSelfieOutputStatus value;

    //#################################################
    //	Constructors
    //#################################################
    OrchestratorAssistedSelfieOutputStatus(AssistedSelfieOutputStatus value) {
        this.value = value;
    }

    //#################################################
    //	Methods
    //#################################################
    public AssistedSelfieOutputStatus convertToSDKValue() {
        return value;
    }

    public static OrchestratorAssistedSelfieOutputStatus convertFromSDKValue(AssistedSelfieOutputStatus value) {
        // Matches by constant name through valueOf, not through the stored field. A null argument
        // throws NullPointerException, and an SDK name with no counterpart here throws
        // IllegalArgumentException.
        return OrchestratorAssistedSelfieOutputStatus.valueOf(value.name());
    }

}
