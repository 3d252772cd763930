/*
 * Mirrors the e-document SDK languages. The stored SDK constant supplies the language code and the
 * forward conversion, and the reverse conversion matches by constant name.
 */
package it.soltaria.orchestrator.sdkModels.input;

import it.ixritia.edocidsdk.models.input.EDocIDLanguage;

public enum OrchestratorEDocLanguage
{
  SYSTEM  (EDocIDLanguage.SYSTEM),
  ITALIAN (EDocIDLanguage.ITALIAN),
  ENGLISH (EDocIDLanguage.ENGLISH);

  private EDocIDLanguage sdkValue;

  OrchestratorEDocLanguage(EDocIDLanguage sdkObject){
    this.sdkValue = sdkObject;
  }

  public String getLanguageCode(){
    return sdkValue.getLanguageCode();
  }

  public EDocIDLanguage convertToSDKValue()
  {
    return sdkValue;
  }

  /**
   * A null argument throws NullPointerException, and an unmatched name throws
   * IllegalArgumentException.
   */
  public static OrchestratorEDocLanguage convertFromSDKValue(EDocIDLanguage sdkObject){
    return valueOf(sdkObject.name());
  }

}
