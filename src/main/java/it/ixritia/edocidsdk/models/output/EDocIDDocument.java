/*
 * Collects the certificate, document info and holder read from one document into a single mutable
 * result. The no-argument constructor leaves all three null and each setter refuses null, so a
 * field is either unset or holds a real object.
 */
package it.ixritia.edocidsdk.models.output;

import it.ixritia.edocidsdk.exceptions.EDocIDErrorCode;
import it.ixritia.edocidsdk.exceptions.EDocIDException;

import java.io.Serializable;

public class EDocIDDocument implements Serializable{

  private static final long serialVersionUID = 23L;

  private EDocIDCertificate certificate;

  public EDocIDCertificate getCertificate(){
    return this.certificate;
  }

  /**
   * The check comes before the assignment, so a rejected call keeps any certificate set earlier;
   * the same holds for setInfo and setHolder.
   */
  public void setCertificate(EDocIDCertificate certificate) throws EDocIDException {
    if(certificate==null){
      throw new EDocIDException( EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid certificate in EDocIDDocument object : "+ certificate);
    }
    this.certificate = certificate;
  }

  private EDocIDDocumentInfo info;

  public EDocIDDocumentInfo getInfo(){
    return this.info;
  }

  public void setInfo(EDocIDDocumentInfo info) throws EDocIDException {
    if(info==null){
      throw new EDocIDException( EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid info in EDocIDDocument object : "+ info);
    }
    this.info = info;
  }

  private EDocIDDocumentHolder holder;

  public EDocIDDocumentHolder getHolder(){
    return this.holder;
  }

  public void setHolder(EDocIDDocumentHolder holder) throws EDocIDException {
    if(holder==null){
      throw new EDocIDException( EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid holder in EDocIDDocument object : "+ holder);
    }
    this.holder = holder;
  }

  public EDocIDDocument(){
    //Do nothing
  }

  /**
   * Unset parts print as null through string concatenation; set parts use their own toString.
   */
  @Override
  public String toString() {
        return "EDocIDDocument{" +
          "certificate= " +this.certificate +", " +
          "info= " +this.info +", " +
          "holder= " +this.holder +
    "}";
  }

}
