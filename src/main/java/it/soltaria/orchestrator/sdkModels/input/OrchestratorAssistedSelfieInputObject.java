/*
 * Adapts orchestrator selfie settings into the SDK input object. The constructor converts each
 * requested check to its SDK constant and passes every other argument through unchanged. The
 * resulting SDK object is kept in a private field.
 */
package it.soltaria.orchestrator.sdkModels.input;

import it.ixritia.assistedSelfieSDK.exception.AssistedSelfieException;
import it.ixritia.assistedSelfieSDK.models.input.AssistedSelfieCheck;
import it.ixritia.assistedSelfieSDK.models.input.AssistedSelfieInputObject;

import java.util.ArrayList;

public class OrchestratorAssistedSelfieInputObject
{
  private AssistedSelfieInputObject inputObject;

  public OrchestratorAssistedSelfieInputObject(ArrayList<OrchestratorAssistedSelfieCheck> keys, boolean requiresNearDevice, int maxAttempts,
                                               boolean shouldUseSolverPhotoGalleryControl,
                                               long msPauseBtwLivenessTests, int delayCloseEyesMs, boolean enableFluidVideoRecording,
                                               boolean shouldAdvice, int checkTimeout,
                                               boolean enableHistoryCheck)
                                               throws AssistedSelfieException
  {
    // The caller's order and duplicates are kept. An empty list gives an empty SDK list. A null
    // list or a null element throws NullPointerException before the SDK is reached.
    ArrayList<AssistedSelfieCheck> sdkKeys = new ArrayList<>();
    for(OrchestratorAssistedSelfieCheck key : keys)
    {
      sdkKeys.add(key.convertToSDKValue());
    }
    // Any checks on these values are left to the SDK constructor, and its AssistedSelfieException
    // reaches the caller without being wrapped.
    this.inputObject = new AssistedSelfieInputObject(sdkKeys, requiresNearDevice, maxAttempts, shouldUseSolverPhotoGalleryControl,
                                                     msPauseBtwLivenessTests, delayCloseEyesMs,
                                                     enableFluidVideoRecording,shouldAdvice, checkTimeout,
                                                     enableHistoryCheck);
  }



}
