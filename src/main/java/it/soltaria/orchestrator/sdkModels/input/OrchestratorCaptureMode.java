/*
 * Mirrors the capture SDK modes. The mode code and the active flag are read from the stored SDK
 * constant. The reverse conversion matches by constant name and throws IllegalArgumentException
 * when no same-named constant exists.
 */
package it.soltaria.orchestrator.sdkModels.input;

import it.ixritia.doccapturesdk.models.input.DocCaptureMode;

public enum OrchestratorCaptureMode
{
  ONLY_DOC_PHOTO            ( DocCaptureMode.ONLY_DOC_PHOTO),
  DOC_PHOTO_AND_DATA(DocCaptureMode.DOC_PHOTO_AND_DATA);

    private DocCaptureMode value;

  OrchestratorCaptureMode(DocCaptureMode mode){
    this.value = mode;
  }

  public DocCaptureMode convertToSDKValue()
  {
    return value;
  }

  public static OrchestratorCaptureMode convertFromSDKValue(DocCaptureMode value)
  {
    return valueOf(value.name());
  }

  public int getModeCode()
  {
    return this.value.getModeCode();
  }

  public boolean isActive(){
    return value.isActive();
  }
}
