package it.soltaria.orchestrator.sdkModels.output;

import it.ixritia.edocidsdk.models.output.EDocIDCertificateStatus;

/**
 * Each constant holds its SDK counterpart, and convertToSDKValue returns it.
 */
public enum OrchestratorEDocCertificateStatus {

    /**
     * The ds certificate is contained in the document
     */
    CERTIFICATE_PRESENT_IN_DOCUMENT(EDocIDCertificateStatus.CERTIFICATE_PRESENT_IN_DOCUMENT),

    /**
     * The external ds certificate can't be reached
     */
    EXTERNAL_CERTIFICATE_NOT_REACHED(EDocIDCertificateStatus.EXTERNAL_CERTIFICATE_NOT_REACHED),

    /**
     * certified not present in document
     */
    CERTIFICATE_NOT_PRESENT_IN_DOCUMENT(EDocIDCertificateStatus.CERTIFICATE_NOT_PRESENT_IN_DOCUMENT);

    private EDocIDCertificateStatus sdkValue;

    OrchestratorEDocCertificateStatus(EDocIDCertificateStatus value){
        sdkValue = value;
    }

    public EDocIDCertificateStatus convertToSDKValue(){
        return sdkValue;
    }

    public static OrchestratorEDocCertificateStatus convertFromSDKValue(EDocIDCertificateStatus value){
        // Lookup by name, so every SDK constant needs a same-named constant here. An unmatched
        // name throws IllegalArgumentException and null throws NullPointerException.
        return OrchestratorEDocCertificateStatus.valueOf(value.name());
    }
}
