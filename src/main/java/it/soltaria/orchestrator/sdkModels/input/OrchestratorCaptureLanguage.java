/*
 * Mirrors the capture SDK languages one to one. The stored constant supplies the language code and
 * the forward conversion, and the reverse conversion finds the constant with the same name.
 */
package it.soltaria.orchestrator.sdkModels.input;

import it.ixritia.doccapturesdk.models.input.DocCaptureLanguage;

public enum OrchestratorCaptureLanguage {

  SYSTEM (DocCaptureLanguage.SYSTEM),
  ITALIAN (DocCaptureLanguage.ITALIAN),
  ENGLISH (DocCaptureLanguage.ENGLISH);

  private DocCaptureLanguage value;

  OrchestratorCaptureLanguage(DocCaptureLanguage language){
    this.value = language;
  }

  public String getLanguageCode()
  {
    return value.getLanguageCode();
  }

  public DocCaptureLanguage convertToSDKValue()
  {
    return this.value;
  }

  /**
   * An SDK language with no same-named constant here throws IllegalArgumentException.
   */
  public static OrchestratorCaptureLanguage convertFromSDKValue(DocCaptureLanguage language)
  {
    return valueOf(language.name());
  }

}
