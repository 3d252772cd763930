/*
 * Maps passport and ID card to the e-document SDK types and converts back by constant name. An SDK
 * type with no same-named constant here throws IllegalArgumentException.
 */
package it.soltaria.orchestrator.sdkModels.input;

import it.ixritia.edocidsdk.models.input.EDocIDDocType;

public enum OrchestratorEDocDocType
{

  PASSPORT(EDocIDDocType.PASSPORT),
  IDCARD  (EDocIDDocType.IDCARD);

  private EDocIDDocType sdkValue;

  OrchestratorEDocDocType(EDocIDDocType sdkObject){
    this.sdkValue = sdkObject;
  }

  public EDocIDDocType convertToSDKValue()
  {
    return this.sdkValue;
  }

  public static OrchestratorEDocDocType convertFromSDKValue(EDocIDDocType sdkObject)
  {
    return valueOf(sdkObject.name());
  }
}
