/*
 * Wraps the SDK's full MRZ model. The constructor converts the document code and sex to SDK values
 * and passes the other fields through, and the getters read back from the SDK object. Each
 * EDocIDException, whether from construction or from any getter, is rethrown as
 * OrchestratorEDocException, so even reading a field can fail.
 */
package it.soltaria.orchestrator.sdkModels.input;

import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.models.input.MRZModelFull;
import it.soltaria.orchestrator.sdkException.OrchestratorEDocException;
import it.soltaria.orchestrator.sdkModels.common.OrchestratorEDocMRZDocCode;
import it.soltaria.orchestrator.sdkModels.common.OrchestratorEDocSex;

import java.io.Serializable;
import java.util.Date;

public class OrchestratorEDocMRZModelFull implements Serializable
{
  private MRZModelFull sdkValue;

  public OrchestratorEDocMRZModelFull(OrchestratorEDocMRZDocCode docCode, String name,
                                      String surname, String nationality, String issuingCountry,
                                      OrchestratorEDocSex sex, Date birthDate,
                                      Date expiringDate, String ID) throws OrchestratorEDocException {
    // docCode and sex are converted before the SDK constructor runs. A null for either throws
    // NullPointerException, which the catch does not turn into OrchestratorEDocException.
    try {
      this.sdkValue = new MRZModelFull(docCode.convertToSDKValue(),
        name,
        surname,
        nationality,
        issuingCountry,
        sex.convertToSDKValue(),
        birthDate,
        expiringDate,
        ID);
    } catch (EDocIDException e) {
      throw new OrchestratorEDocException(e);
    }
  }

  /**
   * Reads use the same wrapping as construction, so callers must handle OrchestratorEDocException
   * even when they only read a field.
   */
  public String getName() throws OrchestratorEDocException {
    try {
      return this.sdkValue.getName();
    } catch (EDocIDException e) {
      throw new OrchestratorEDocException(e);
    }
  }
  public String getSurname() throws OrchestratorEDocException {
    try {
      return this.sdkValue.getSurname();
    } catch (EDocIDException e) {
      throw new OrchestratorEDocException(e);
    }
  }
  public String getNationality() throws OrchestratorEDocException {
    try {
      return this.sdkValue.getNationality();
    } catch (EDocIDException e) {
      throw new OrchestratorEDocException(e);
    }
  }
  /**
   * The conversion through OrchestratorEDocSex.convertFromSDKValue runs inside the try, so an
   * EDocIDException from either the read or the conversion is wrapped.
   */
  public OrchestratorEDocSex getSex() throws OrchestratorEDocException {
    try {
      return OrchestratorEDocSex.convertFromSDKValue(this.sdkValue.getSex());
    } catch (EDocIDException e) {
      throw new OrchestratorEDocException(e);
    }
  }
  public String getIssuingCountry() throws OrchestratorEDocException {
    try {
      return this.sdkValue.getIssuingCountry();
    } catch (EDocIDException e) {
      throw new OrchestratorEDocException(e);
    }
  }
  public OrchestratorEDocMRZDocCode getDocCode() throws OrchestratorEDocException {
    try {
      // The document code is handled like sex: it is read and converted back inside the same try
      // block.
      return OrchestratorEDocMRZDocCode.convertFromSDKValue(this.sdkValue.getDocCode());
    } catch (EDocIDException e) {
      throw new OrchestratorEDocException(e);
    }
  }

  /**
   * Delegates to the SDK object, so the text format is the SDK's.
   */
  @Override
  public String toString(){
    return this.sdkValue.toString();
  }
}
