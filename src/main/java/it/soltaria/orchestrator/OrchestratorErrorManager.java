package it.soltaria.orchestrator;

import android.util.Log;

import it.soltaria.orchestrator.publicClasses.OrchestratorException;

/**
 * Reports the orchestrator's errors (to the log).
 */
public class OrchestratorErrorManager {

    private static OrchestratorErrorManager instance = null;

    public static OrchestratorErrorManager getInstance() {
        if (instance == null) {
            instance = new OrchestratorErrorManager();
        }
        return instance;
    }

    private OrchestratorErrorManager() {
    }

    /**
     * @return true: the error was reported and the work that raised it stops
     */
    public boolean throwError(OrchestratorException exception) {
        Log.e("ORCHESTRATOR_ERROR", exception.getErrorCode().name() + ": " + exception.getMessage());
        return true;
    }
}
