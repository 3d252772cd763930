/*
 * Exposes a fixed version string through a static getter; the private constructor prevents
 * instances.
 */
package it.soltaria.orchestrator.sdkUtilities;

public class SDKUtilities {

    private static final String ORCHESTRATOR_SDK_VERSION = "1.0";

    private SDKUtilities() {
    }

    public static String getOrchestratorSDKVersion() {
        return ORCHESTRATOR_SDK_VERSION;
    }
}
