/*
 * Mirrors the SDK's machine-readable-zone document codes one-to-one by name, from short codes
 * through the MRTD_TYPE constants to UNKNOWN. getType and getTypeAsMRZ read the two textual forms
 * of each code from the SDK value. getMRZDocCode leaves parsing to the SDK and wraps SDK
 * exceptions as OrchestratorEDocException.
 */
package it.soltaria.orchestrator.sdkModels.common;

import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.models.common.MRZDocCode;
import it.soltaria.orchestrator.sdkException.OrchestratorEDocException;

public enum  OrchestratorEDocMRZDocCode {

    AC(MRZDocCode.AC),
    ME(MRZDocCode.ME),
    ID(MRZDocCode.ID),
    IP(MRZDocCode.IP),
    TD(MRZDocCode.TD),
    T(MRZDocCode.T),
    P(MRZDocCode.P),
    A(MRZDocCode.A),
    C(MRZDocCode.C),
    V(MRZDocCode.V),
    I(MRZDocCode.I),
    R(MRZDocCode.R),
    MRTD_TYPE_GREEN_CARD(MRZDocCode.MRTD_TYPE_GREEN_CARD),
    MRTD_TYPE_IDENITY_CARD(MRZDocCode.MRTD_TYPE_IDENITY_CARD),
    MRTD_TYPE_PASSPORT(MRZDocCode.MRTD_TYPE_PASSPORT),
    MRTD_TYPE_VISA(MRZDocCode.MRTD_TYPE_VISA),
    UNKNOWN(MRZDocCode.UNKNOWN);


    /**
     * Has no access modifier, so code in the same package can read or reassign it directly.
     */
    MRZDocCode sdkValue;

    OrchestratorEDocMRZDocCode(MRZDocCode mrzDocCode) {
        this.sdkValue = mrzDocCode;
    }

    public String getType() {
        return sdkValue.getType();
    }
    public String getTypeAsMRZ() {
        return sdkValue.getTypeAsMRZ();
    }

    public MRZDocCode convertToSDKValue() {
        return sdkValue;
    }

    /**
     * Name-based lookup: every SDK code must have a constant of exactly the same name here,
     * including its spelling, or valueOf throws IllegalArgumentException.
     */
    public static OrchestratorEDocMRZDocCode convertFromSDKValue(MRZDocCode mrzDocCode) {
        return OrchestratorEDocMRZDocCode.valueOf(mrzDocCode.name());
    }

    /**
     * Parsing is done by the SDK. Only its EDocIDException is wrapped; a name mismatch during
     * conversion escapes as IllegalArgumentException.
     */
    public static OrchestratorEDocMRZDocCode getMRZDocCode(String inputType) throws OrchestratorEDocException {
        try {
            return convertFromSDKValue(MRZDocCode.getMRZDocCode(inputType));
        } catch (EDocIDException e) {
            throw new OrchestratorEDocException(e);
        }
    }
}
