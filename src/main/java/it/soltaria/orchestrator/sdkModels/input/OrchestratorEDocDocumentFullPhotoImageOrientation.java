package it.soltaria.orchestrator.sdkModels.input;

import it.ixritia.edocidsdk.models.input.EDocIDDocumentFullPhotoImageOrientation;

/**
 * Orientations of the full document photo, mirrored one to one from the SDK enum.
 */
public enum OrchestratorEDocDocumentFullPhotoImageOrientation
{
  /**
   * The image to be shown has a vertical orientation.
   */
  ORIENTATION_PORTRAIT                 (EDocIDDocumentFullPhotoImageOrientation.ORIENTATION_PORTRAIT),
  /**
   * The image to be shown has a horizontal orientation and the left side of the document, is positioned at the top.
   */
  ORIENTATION_LANDSCAPE_LEFT           (EDocIDDocumentFullPhotoImageOrientation.ORIENTATION_LANDSCAPE_LEFT),
  /**
   * The image to be shown has a horizontal orientation and the right side of the document, is positioned at the top.
   */
  ORIENTATION_LANDSCAPE_RIGHT          (EDocIDDocumentFullPhotoImageOrientation.ORIENTATION_LANDSCAPE_RIGHT),
  /**
   * The image to be shown has a vertical orientation and is upside down.
   */
  ORIENTATION_INVERSE_PORTRAIT         (EDocIDDocumentFullPhotoImageOrientation.ORIENTATION_INVERSE_PORTRAIT);

  private EDocIDDocumentFullPhotoImageOrientation sdkValue;

  OrchestratorEDocDocumentFullPhotoImageOrientation(EDocIDDocumentFullPhotoImageOrientation sdkValue){
    this.sdkValue = sdkValue;
  }

  public EDocIDDocumentFullPhotoImageOrientation convertToSDKValue(){
    return this.sdkValue;
  }

  public static OrchestratorEDocDocumentFullPhotoImageOrientation convertFromSDKValue(EDocIDDocumentFullPhotoImageOrientation sdkValue)
  {
    // Lookup is by constant name, so renaming an entry here makes the reverse mapping throw
    // IllegalArgumentException. A null argument throws NullPointerException.
    return valueOf(sdkValue.name());
  }
}
