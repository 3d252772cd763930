/*
 * Lists the levels of electronic-document verification, from reading the chip up to checking the
 * DS and CSCA certificates, each tied to the SDK level of the same name. The level code and active
 * flag are read from the SDK value on each call. Conversion back from the SDK is by constant name.
 */
package it.soltaria.orchestrator.sdkModels.common;

import it.ixritia.edocidsdk.models.common.EDocIDTrustLevel;

public enum OrchestratorEDocTrustLevel {

    TRUST_LEVEL_0_CHIP_ACCESS_AND_READ_DATA (EDocIDTrustLevel.TRUST_LEVEL_0_CHIP_ACCESS_AND_READ_DATA),
    TRUST_LEVEL_1_DATA_INTEGRITY_VERIFICATION (EDocIDTrustLevel.TRUST_LEVEL_1_DATA_INTEGRITY_VERIFICATION),
    TRUST_LEVEL_2_DOCUMENT_SIGN_VERIFICATION (EDocIDTrustLevel.TRUST_LEVEL_2_DOCUMENT_SIGN_VERIFICATION),
    TRUST_LEVEL_3_DS_CERTIFICATE_AUTHENTICITY_VERIFICATION (EDocIDTrustLevel.TRUST_LEVEL_3_DS_CERTIFICATE_AUTHENTICITY_VERIFICATION),
    TRUST_LEVEL_4_DS_AND_CSCA_CERTIFICATE_VALIDITY_VERIFICATION (EDocIDTrustLevel.TRUST_LEVEL_4_DS_AND_CSCA_CERTIFICATE_VALIDITY_VERIFICATION)
    ;

    /**
     * Has no access modifier, so it is visible to, and can be reassigned by, code in the same
     * package.
     */
    EDocIDTrustLevel sdkValue;

    OrchestratorEDocTrustLevel(EDocIDTrustLevel trustLevel) {
        this.sdkValue = trustLevel;
    }

    /**
     * The number comes from the SDK level, not from this enum's ordinal.
     */
    public int getLevelCode()
    {
        return sdkValue.getLevelCode();
    }

    /**
     * Reads the flag live from the SDK constant, so any change to it on the SDK side shows up here
     * too.
     */
    public boolean isActive()
    {
        return sdkValue.isActive();
    }


    public EDocIDTrustLevel convertToSDKValue() {
        return sdkValue;
    }

    /**
     * The parameter shadows the field of the same name; only the parameter's name is used here.
     */
    public static OrchestratorEDocTrustLevel convertFromSDKValue(EDocIDTrustLevel sdkValue) {
        return OrchestratorEDocTrustLevel.valueOf(sdkValue.name());
    }
}
