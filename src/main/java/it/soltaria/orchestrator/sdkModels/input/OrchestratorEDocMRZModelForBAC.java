/*
 * Wraps the SDK's MRZ data used for BAC document access: document number, expiration date and
 * birth date, with the dates also settable as raw strings. Every call delegates to the held SDK
 * object, and any EDocIDException from the constructor or a setter is rethrown as
 * OrchestratorEDocException. convertToSDKValue hands out that same object, so later setter calls
 * also change what the SDK builder received.
 */
package it.soltaria.orchestrator.sdkModels.input;

import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.models.input.MRZModelForBAC;
import it.soltaria.orchestrator.sdkException.OrchestratorEDocException;

import java.io.Serializable;
import java.util.Date;

public class OrchestratorEDocMRZModelForBAC implements Serializable
{


  private MRZModelForBAC sdkValue;

  /**
   * The SDK constructor does any checking of the three values. If it throws, no instance is
   * created.
   */
  public OrchestratorEDocMRZModelForBAC(String documentNumber, Date expirationDate, Date dateOfBirth) throws OrchestratorEDocException {
    try {
      this.sdkValue = new MRZModelForBAC(documentNumber, expirationDate, dateOfBirth);
    } catch (EDocIDException e) {
      throw new OrchestratorEDocException(e);
    }

  }
  public String getDocumentNumber(){
    return this.sdkValue.getDocumentNumber();
  }
  public Date getExpirationDate(){
    return this.sdkValue.getExpirationDate();
  }
  public Date getDateOfBirth(){
    return this.sdkValue.getDateOfBirth();
  }

  /**
   * If the SDK rejects the value, the exception is rethrown wrapped, and the held object is left
   * as the SDK leaves it.
   */
  public void setDocumentNumber(String number) throws OrchestratorEDocException {
    try {
      this.sdkValue.setDocumentNumber(number);
    } catch (EDocIDException e) {
      throw new OrchestratorEDocException(e);
    }
  }
  public void setExpirationDate(Date expirationDate) throws OrchestratorEDocException {
    try {
      this.sdkValue.setExpirationDate(expirationDate);
    } catch (EDocIDException e) {
      throw new OrchestratorEDocException(e);

    }
  }
  public void setDateOfBirth(Date dateOfBirth) throws OrchestratorEDocException {
    try {
      this.sdkValue.setDateOfBirth(dateOfBirth);
    } catch (EDocIDException e) {
      throw new OrchestratorEDocException(e);

    }
  }
  /**
   * The raw getters and setters work on the SDK's string form of the dates. Whether a raw setter
   * also changes the Date value depends on MRZModelForBAC.
   */
  public String getRawDateOfBirth(){
    return this.sdkValue.getRawDateOfBirth();
  }
  public String getRawExpirationDate(){
    return this.sdkValue.getRawExpirationDate();
  }
  public void setRawDateOfBirth(String raw) throws OrchestratorEDocException {
    try {
      this.sdkValue.setRawDateOfBirth(raw);
    } catch (EDocIDException e) {
      throw new OrchestratorEDocException(e);
    }
  }
  public void setRawExpirationDate(String raw) throws OrchestratorEDocException {
    try {
      this.sdkValue.setRawExpirationDate(raw);
    } catch (EDocIDException e) {
      throw new OrchestratorEDocException(e);

    }
  }

  public MRZModelForBAC convertToSDKValue(){
    return this.sdkValue;
  }

  @Override
  public String toString(){
    return this.sdkValue.toString();
  }
}
