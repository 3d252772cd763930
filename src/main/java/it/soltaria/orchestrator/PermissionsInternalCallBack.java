/*
 * A callback taking one flag per SDK flow: eDoc, document capture, assisted selfie, web ID.
 */
package it.soltaria.orchestrator;

public interface PermissionsInternalCallBack {

    void onInternalPermissionCalculated(boolean isEDocEnabled, boolean isDocCaptureEnabled, boolean isAssistedSelfieEnabled, boolean isWebIdEnable);
}
