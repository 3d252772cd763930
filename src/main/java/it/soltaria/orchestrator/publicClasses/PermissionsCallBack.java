/*
 * Receives the shared permissions object once its SDK flags have been calculated.
 */
package it.soltaria.orchestrator.publicClasses;

public interface PermissionsCallBack {

    void onPermissionsCalculated(OrchestratorPermissions orchestratorPermissions);

}
