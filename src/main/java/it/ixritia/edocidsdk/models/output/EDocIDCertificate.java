/*
 * Pairs an X509Certificate with a status saying where it was found; only the status is required,
 * so the certificate itself may be null.
 */
package it.ixritia.edocidsdk.models.output;

import it.ixritia.edocidsdk.exceptions.EDocIDErrorCode;
import it.ixritia.edocidsdk.exceptions.EDocIDException;

import java.io.Serializable;
import java.security.cert.X509Certificate;

public class EDocIDCertificate implements Serializable{

  private static final long serialVersionUID = 22L;

  private X509Certificate dSCertificate;

  public X509Certificate getdSCertificate(){
    return this.dSCertificate;
  }

  private EDocIDCertificateStatus status;

  public EDocIDCertificateStatus getStatus(){
    return this.status;
  }

  /**
   * Status is checked but dSCertificate is not, which lets CERTIFICATE_NOT_PRESENT_IN_DOCUMENT be
   * paired with a null certificate.
   */
  public EDocIDCertificate( X509Certificate dSCertificate, EDocIDCertificateStatus status) throws EDocIDException {
    this.dSCertificate = dSCertificate;
    this.status = status;
    if (status == null){
      throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid status: null");
    }
  }

  @Override
  public String toString() {
        return "EDocIDCertificate{" +
          "dSCertificate= " +this.dSCertificate +", " +
          "status= " +this.status +
    "}";
  }

}
