/*
 * Maps each liveness action offered by the orchestrator to its assisted-selfie SDK check constant,
 * so callers choose checks without SDK types.
 */
package it.soltaria.orchestrator.sdkModels.input;

import it.ixritia.assistedSelfieSDK.models.input.AssistedSelfieCheck;

public enum OrchestratorAssistedSelfieCheck
{
  /*SELFIE*/
  TURN_RIGHT        (AssistedSelfieCheck.TURN_RIGHT_CONTROL),
  TURN_LEFT         (AssistedSelfieCheck.TURN_LEFT_CONTROL),
  CLOSE_EYES        (AssistedSelfieCheck.CLOSE_EYES_CONTROL),
  SMILE             (AssistedSelfieCheck.SMILING_CONTROL),
  TILT_RIGHT        (AssistedSelfieCheck.TILT_RIGHT_CONTROL),
  TILT_LEFT         (AssistedSelfieCheck.TILT_LEFT_CONTROL);

  private AssistedSelfieCheck value;

  OrchestratorAssistedSelfieCheck(AssistedSelfieCheck value){this.value=value;}

  public AssistedSelfieCheck convertToSDKValue(){return this.value;}

  /**
   * Lower-cases this enum's own constant name, so TILT_LEFT yields "tilt_left"; the SDK constant's
   * name is not used.
   */
  public String getName(){return this.name().toLowerCase();}

}
