/*
 * Pairs each selfie UI language with its SDK constant. Both the conversion and the language code
 * come straight from that stored constant.
 */
package it.soltaria.orchestrator.sdkModels.input;

import it.ixritia.assistedSelfieSDK.models.input.AssistedSelfieLanguage;

public enum OrchestratorAssistedSelfieLanguage
{
  SYSTEM  (AssistedSelfieLanguage.SYSTEM),
  ITALIAN (AssistedSelfieLanguage.ITALIAN),
  ENGLISH (AssistedSelfieLanguage.ENGLISH),
  ROMANIAN (AssistedSelfieLanguage.ROMANIAN);

  private AssistedSelfieLanguage value;

  OrchestratorAssistedSelfieLanguage(AssistedSelfieLanguage language)
  {
    this.value = language;
  }

  public AssistedSelfieLanguage convertToSDKValue()
  {
    return value;
  }

  /**
   * The code is the SDK constant's own, so SYSTEM returns whatever that constant reports.
   */
  public String getLanguageCode(){return this.value.getLanguageCode();}

}
