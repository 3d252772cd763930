/*
 * Maps document-capture camera orientations to SDK constants in both directions. The forward
 * direction returns the stored constant, and the reverse direction looks up the constant of this
 * enum that has the same name.
 */
package it.soltaria.orchestrator.sdkModels.input;

import it.ixritia.doccapturesdk.models.input.DocCaptureCameraViewOrientation;

public enum OrchestratorCaptureCameraViewOrientation
{
  //possibili orientamenti:
  //***************************Portrait*************************************
  PORTRAIT (DocCaptureCameraViewOrientation.PORTRAIT),
  //***************************Landscape************************************
  LANDSCAPE (DocCaptureCameraViewOrientation.LANDSCAPE),
  //***************************Sensor***************************************
  SENSOR (DocCaptureCameraViewOrientation.SENSOR);

    //questo enum serve per indicare l'orientamento della vista della camera.
  DocCaptureCameraViewOrientation value;

  OrchestratorCaptureCameraViewOrientation(DocCaptureCameraViewOrientation orientation)
  {
    this.value = orientation;
  }

  public DocCaptureCameraViewOrientation convertToSDKValue()
  {
    return this.value;
  }

  /**
   * This depends on the two enums sharing constant names. An SDK value with no same-named constant
   * here throws IllegalArgumentException, and a null value throws NullPointerException at name().
   */
  public static OrchestratorCaptureCameraViewOrientation convertFromSDKValue(DocCaptureCameraViewOrientation value)
  {
    return OrchestratorCaptureCameraViewOrientation.valueOf(value.name());
  }

  public String getName(){return this.value.name().toLowerCase();}
}
