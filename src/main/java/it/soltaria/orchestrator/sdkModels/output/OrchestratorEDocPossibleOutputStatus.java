/*
 * Mirrors the SDK's possible output statuses one for one, each constant holding its SDK
 * counterpart for conversion back.
 */
package it.soltaria.orchestrator.sdkModels.output;

import it.ixritia.edocidsdk.models.output.EDocIDPossibleOutputStatus;

public enum OrchestratorEDocPossibleOutputStatus {
    OK_TRUST_LEVEL_REQUEST_REACHED(EDocIDPossibleOutputStatus.OK_TRUST_LEVEL_REQUEST_REACHED),
    ERROR_ONE_OR_MORE_TRUST_LEVEL_REACHED(EDocIDPossibleOutputStatus.ERROR_ONE_OR_MORE_TRUST_LEVEL_REACHED),
    ERROR_NO_TRUST_LEVEL_REACHED(EDocIDPossibleOutputStatus.ERROR_NO_TRUST_LEVEL_REACHED),
    OUTPUT_OBJECT_NOT_INITIALIZED(EDocIDPossibleOutputStatus.OUTPUT_OBJECT_NOT_INITIALIZED),
    ERROR_UNTRUSTED_LEVEL_NOT_REACHED(EDocIDPossibleOutputStatus.ERROR_UNTRUSTED_LEVEL_NOT_REACHED),
    OK_UNTRUSTED_LEVEL_REACHED(EDocIDPossibleOutputStatus.OK_UNTRUSTED_LEVEL_REACHED);

    private EDocIDPossibleOutputStatus sdkValue;

    private OrchestratorEDocPossibleOutputStatus(EDocIDPossibleOutputStatus sdkValue) {
        this.sdkValue = sdkValue;
    }

    public EDocIDPossibleOutputStatus convertToSDKValue(){return this.sdkValue;}

    public static OrchestratorEDocPossibleOutputStatus convertFromSDKValue(EDocIDPossibleOutputStatus status){
        // Matches by name, not through the stored field. The SDK's ERROR_NO_TRUST_LEVEL_REACHED
        // gives the name ERROR_NO_TRUST_LEVEL_REACHED, and valueOf returns the constant of that
        // name. A null status throws NullPointerException, and an SDK constant with no same-named
        // one here throws IllegalArgumentException.
        return OrchestratorEDocPossibleOutputStatus.valueOf(status.name());
    }
}
