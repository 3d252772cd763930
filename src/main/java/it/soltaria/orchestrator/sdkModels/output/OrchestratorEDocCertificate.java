package it.soltaria.orchestrator.sdkModels.output;

import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.models.output.EDocIDCertificate;
import it.soltaria.orchestrator.sdkException.OrchestratorEDocException;

import java.io.Serializable;
import java.security.cert.X509Certificate;

/**
 * Serializable wrapper pairing an X509Certificate with its OrchestratorEDocCertificateStatus, both
 * held in the SDK certificate object.
 */
public class OrchestratorEDocCertificate implements Serializable {

    private EDocIDCertificate sdkValue;

    /**
     * Default constructor
     * @param dSCertificate X509Certificate
     * @param status OrchestratorEDocCertificateStatus
     * @throws OrchestratorEDocException if there are any wrong parameter
     */
    public OrchestratorEDocCertificate(X509Certificate dSCertificate, OrchestratorEDocCertificateStatus status) throws OrchestratorEDocException {
        // status is converted before the SDK call, so it must be non-null. An EDocIDException from
        // the SDK constructor is rethrown as OrchestratorEDocException.
        try {
            sdkValue = new EDocIDCertificate(dSCertificate, status.convertToSDKValue());
        } catch (EDocIDException e) {
            throw new OrchestratorEDocException(e);
        }
    }

    /**
     * Return a X509 certificate
     * @return dSCertificate X509Certificate
     */
    public X509Certificate getdSCertificate() {

        if(sdkValue.getdSCertificate() == null){
            return null;
        }

        return sdkValue.getdSCertificate();
    }

    /**
     * Return an ENUM indicating the status of the x509 certificate
     * @return status OrchestratorEDocCertificateStatus
     */
    public OrchestratorEDocCertificateStatus getStatus() {

        // A null SDK status stays null, because the name-based conversion cannot take null.
        if(sdkValue.getStatus() == null){
            return null;
        }

        return OrchestratorEDocCertificateStatus.convertFromSDKValue(sdkValue.getStatus());
    }


    public OrchestratorEDocCertificate(EDocIDCertificate value) {
        this.sdkValue = value;
    }

    public EDocIDCertificate convertToSDKValue(){
        return sdkValue;
    }

    @Override
    public String toString() {
        return sdkValue.toString();
    }
}
