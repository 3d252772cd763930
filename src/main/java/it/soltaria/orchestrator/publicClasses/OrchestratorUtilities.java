/*
 * Static entry points that forward configuration (custom templates, OAuth token, process instance,
 * IQP call list) to internal helpers. They also read or delete SDK results stored in the
 * orchestrator database. Every database method first opens the database through
 * Utilities.openOrchestratorDb before using OrchestratorDBManager, so callers only need to pass a
 * Context.
 */
package it.soltaria.orchestrator.publicClasses;

import android.app.Activity;
import android.content.Context;

import it.ixritia.assistedSelfieSDK.models.output.AssistedSelfieOutputObject;
import it.ixritia.doccapturesdk.models.output.DocCaptureOutputObject;
import it.ixritia.edocidsdk.models.output.EDocIDOutputObject;
import it.soltaria.orchestrator.HandleIQPCalls;
import it.soltaria.orchestrator.Utilities;
import it.soltaria.orchestrator.database.OrchestratorDBManager;
import it.soltaria.orchestrator.sdkUtilities.SDKUtilities;

import java.util.List;

public class OrchestratorUtilities {


    /**
     * Private, so the class is used only through its static methods.
     */
    private OrchestratorUtilities() {

        //void constructor
    }

    /**
     * Templates are kept by Utilities. These setters pass the text straight through.
     */
    public static void setCreateDossierCustomTemplate(String template) {
        Utilities.setCreateDossierCustomTemplate(template);
    }

    public static void setStartProcessCustomTemplate(String template) {
        Utilities.setStartProcessCustomTemplate(template);
    }

    private static void setCustomIQPInfo(IQPInfo info) throws OrchestratorException {
    }

    public static void setCustomOAuthToken(String oAuthToken) throws OrchestratorException {
        Utilities.setCustomOAuthToken(oAuthToken);
    }

    public static void setCustomProcessInstance(String processInstance) throws OrchestratorException {
        Utilities.setCustomProcessInstance(processInstance);
    }


    public static void isDossierCreationRequired(boolean creationRequired) {

        Utilities.isDosserCreationRequired(creationRequired);
    }

    public static void setCustomCalls(List<String> callsList) throws OrchestratorException {
        HandleIQPCalls.setCalls(callsList);
    }

    public static String getSDKVersion() {
        return  SDKUtilities.getOrchestratorSDKVersion();
    }

    public static void startIQPProcess(Activity context){
        // 0 is the start process call
        HandleIQPCalls.handleActionCall(0, context);
    }


    /**
     * RESULTS METHODS
     */
    public static EDocIDOutputObject getEDocResult(Context context) {
        Utilities.openOrchestratorDb(context);
        // The manager is looked up twice with the same context: once to get a cursor over the
        // stored eDoc data, then again to turn that cursor into the output object.
        return  OrchestratorDBManager.getInstance(context).getEDocResult(OrchestratorDBManager.getInstance(context).getEDocCursor());
    }

    public static DocCaptureOutputObject getDocCaptureResult(Context context) {
        // Same cursor-then-convert sequence, for Doc Capture results.
        Utilities.openOrchestratorDb(context);
        return  OrchestratorDBManager.getInstance(context).getDocCaptureResult(OrchestratorDBManager.getInstance(context).getDocCaptureCursor());
    }

    public static AssistedSelfieOutputObject getAssistedSelfieResult(Context context) {
        Utilities.openOrchestratorDb(context);
        // Same cursor-then-convert sequence, for Assisted Selfie results.
        return  OrchestratorDBManager.getInstance(context).getAssistedSelfieResult(OrchestratorDBManager.getInstance(context).getAssistedSelfieCursor());
    }

    public static boolean deleteEdocResult(Context context){
        Utilities.openOrchestratorDb(context);
        // Returns true only if at least one row was deleted, so calling it when nothing is stored
        // gives false.
        return  OrchestratorDBManager.getInstance(context).deleteEDocResult() > 0;
    }

    public static boolean deleteDocCaptureResult(Context context){
        Utilities.openOrchestratorDb(context);
        return  OrchestratorDBManager.getInstance(context).deleteDocCaptureResult() > 0;
    }

    public static boolean deleteAssistedSelfieResult(Context context){
        Utilities.openOrchestratorDb(context);
        return  OrchestratorDBManager.getInstance(context).deleteAssistedSelfieResult() > 0;
    }

    /**
     * Clears the stored session. The same rule applies: true only when some row was removed.
     */
    public static boolean deleteSession(Context context){
        Utilities.openOrchestratorDb(context);
        return  OrchestratorDBManager.getInstance(context).deleteSession() > 0;
    }

    /**
     * WebId results can be deleted here, though no getter for them is offered. True only if rows
     * were removed.
     */
    public static boolean deleteWebIdResult(Context context){
        Utilities.openOrchestratorDb(context);
        return  OrchestratorDBManager.getInstance(context).deleteWebIdResult() > 0;
    }




}
