/*
 * Drives a fixed sequence of orchestrator action calls, one list entry at a time, while a loading
 * dialog shows progress. setCalls or setDefaultOrchestratorBetaCalls fill the shared static list
 * with one container per compiled JSON template. handleActionCall sends the objects of entry n
 * through InvioDatiUtils, whose callback reports back via handleActionResponse, which then
 * schedules handleActionCall for n + 1. Once n runs past the end, the session is deleted, the
 * process instance cleared, the dialog closed and the list emptied. All state is static, so only
 * one sequence is tracked at a time.
 */
package it.soltaria.orchestrator;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import it.soltaria.orchestrator.database.OrchestratorDBManager;
import it.soltaria.orchestrator.publicClasses.OrchestratorErrorCode;
import it.soltaria.orchestrator.publicClasses.OrchestratorException;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class that runs the sequence of IQP action calls
 */
public class HandleIQPCalls {

    /**************************************************************
     * Vars and initialization of class
     **************************************************************/
    private HandleIQPCalls() {}

    /**
     * Index i holds the container whose call number is i, as set by setCalls; handleActionResponse
     * relies on this to look containers up by call number.
     */
    private static ArrayList<InvioDataContainer> actionsCallList = new ArrayList<>();

    /**
     * Most recent activity passed to handleActionCall; the delayed next call in
     * handleActionResponse reuses it.
     */
    private static Activity activity;

    private static LoadingDialog dialog;

    /**************************************************************
     * Actions Calls Handlers
     **************************************************************/

    public static void handleActionCall(int callNumber, final Activity callingActivity) {
        // Stored before any early return, so even a skipped run replaces the remembered activity.
        activity = callingActivity;
        if(!OrchestratorData.getInstance().isActivateIQPProcess()) {
            return;
        }

        // An empty list gets the default sequence; if setCalls fails there (for example with no
        // process instance yet) the list stays empty and the next check returns.
        if(actionsCallList == null || actionsCallList.isEmpty()) {
            setDefaultOrchestratorBetaCalls(callingActivity);
        }

        if(actionsCallList == null || actionsCallList.isEmpty()) {
            return;
        }

        // Only the first call opens the dialog; later calls reuse it through the static field.
        if(callNumber == 0 && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog = new LoadingDialog(activity);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            });
        }

        // callNumber is zero based, so with four containers the second call shows "Call 1 of 4".
        String message = "Call " + callNumber + " of " + actionsCallList.size();
        if(dialog != null) {
            dialog.setMessage(message);
        }

        if(actionsCallList.size() > callNumber) {
            InvioDataContainer aCall = actionsCallList.get(callNumber);
            if(aCall != null) {
                if(aCall.getObjectsToSend() != null && !aCall.getObjectsToSend().isEmpty()) {
                    // Counts match only when every object of this entry has already been answered,
                    // so the entry is skipped rather than sent again.
                    if(aCall.getObjectsToSend().size() == aCall.getCurrentActionResponses()) {
                        handleActionCall(callNumber + 1, callingActivity);
                    }
                    else {
                        // One request per object; the entry advances only after
                        // handleActionResponse has counted a response for each of them.
                        for(JsonObject object : aCall.getObjectsToSend()) {
                            InvioDatiUtils invioDatiUtils = new InvioDatiUtils(object, aCall.getCallNumber());
                            invioDatiUtils.handleInvio();
                        }
                    }
                }
                else {
                    Log.e("CYCLE ERROR", "EMPTY CONTAINER");
                    // An entry with nothing to send is skipped straight to the next call number.
                    handleActionCall(aCall.getCallNumber() + 1, callingActivity);
                }
            }
        }
        else {
            // Reached when callNumber is at or past the list size; the non-empty check keeps
            // completion work from running on an already cleared list.
            if(!actionsCallList.isEmpty()) {
                String identityConfirmed = "Identity Confirmed!";
                Toast.makeText(callingActivity, identityConfirmed, Toast.LENGTH_LONG).show();
                Log.d("CYCLE RESULT", "COMPLETED");
                Utilities.openOrchestratorDb(callingActivity);
                OrchestratorDBManager.getInstance(activity).deleteSession();
                OrchestratorData.getInstance().setActualProcessInstance("");

                if(activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(dialog != null) {
                                dialog.dismiss();
                                dialog.cancel();
                            }
                        }
                    });
                }

                // Only an SDKCallsActivity is finished; other callers stay open but the reference
                // is dropped.
                if (activity instanceof SDKCallsActivity) {
                    activity.finish();
                }
                activity = null;
                actionsCallList.clear();
            }
        }
    }

    /**
     * arrayPosition must be the container's call number; an index outside the list throws
     * IndexOutOfBoundsException. The new Handler binds to the calling thread's Looper, such as the
     * main thread where Retrofit delivers callbacks on Android.
     */
    public static void handleActionResponse(int arrayPosition) {
        final InvioDataContainer currentContainer = actionsCallList.get(arrayPosition);
        currentContainer.increaseActionResponse();
        if(currentContainer.getObjectsToSend() != null) {
            // With two objects, the first response raises the count to 1 and does nothing; the
            // second raises it to 2 and schedules call n + 1 after 500 ms.
            if(currentContainer.getObjectsToSend().size() == currentContainer.getCurrentActionResponses()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleActionCall(currentContainer.getCallNumber() + 1, activity);
                    }
                }, 500);
            }
        }
    }

    /**************************************************************
     * Support Functions
     **************************************************************/
    public static int getActionsCallListSize() {
        int actionsListSize = 0;
        if(actionsCallList != null) {
            actionsListSize = actionsCallList.size();
        }
        return actionsListSize;
    }

    /**
     * Used on error paths: closes the dialog and finishes an SDKCallsActivity, but leaves the call
     * list and counters untouched.
     */
    public static void finishCallingActivity() {
        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(dialog != null) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                }
            });
        }

        if (activity instanceof SDKCallsActivity) {
            activity.finish();
            activity = null;
        }
    }

    public static void clearList() {
        actionsCallList.clear();
    }

    /**
     * Function to build the action call list from the given templates
     *
     * @param arrayList
     *
     * @throws OrchestratorException
     */
    public static void setCalls(List<String> arrayList) throws OrchestratorException {
        // Without a process instance the start is triggered here and the caller gets
        // ERROR_PROCESS_NOT_STARTED; the list is unchanged, so a later call must retry.
        if(TextUtils.isEmpty(OrchestratorData.getInstance().getActualProcessInstance())) {
            Utilities.startProcess();

            throw new OrchestratorException(OrchestratorErrorCode.ERROR_PROCESS_NOT_STARTED,
                    "Error, process instance not available starting now.");
        }

        if(arrayList == null) {
            throw new OrchestratorException(OrchestratorErrorCode.ERROR_EMPTY_TEMPLATE_LIST,
                    "Error, compiled template list is null");
        }
        if(arrayList.isEmpty()) {
            throw new OrchestratorException(OrchestratorErrorCode.ERROR_EMPTY_TEMPLATE_LIST,
                    "Error, compiled template list is empty");
        }

        // Every template is checked before the list is cleared, so a validation failure keeps the
        // previous sequence.
        for(String template : arrayList) {
            if(TextUtils.isEmpty(template)) {
                throw new OrchestratorException(OrchestratorErrorCode.ERROR_EMPTY_TEMPLATE,
                        "Error, empty template");
            }
        }

        actionsCallList.clear();
        int i = 0;
        // Each template becomes one container holding exactly one JSON object; a compile or parse
        // failure is rethrown with only its message and leaves the containers built so far in the
        // list.
        for (String template : arrayList) {
            try {
                String compiledTemplate = Utilities.compileTemplate(template);
                ArrayList<JsonObject> objectArrayList = new ArrayList<>();
                JsonObject jFinalObjectToSend = new JsonParser().parse(compiledTemplate).getAsJsonObject();
                objectArrayList.add(jFinalObjectToSend);

                InvioDataContainer aContainer = new InvioDataContainer(i, objectArrayList);
                actionsCallList.add(aContainer);
                i++;
            } catch (Exception e) {
                throw new OrchestratorException(e.getMessage());
            }
        }
    }

    /**
     * Function to build the default call list for Orchestrator Beta
     */
    public static void setDefaultOrchestratorBetaCalls(Context context) {
        // Calls are added only for captured data, in the order NFC, selfie, documents, and
        // completeProcess is always last; the ${...} placeholders are left for
        // Utilities.compileTemplate inside setCalls.
        ArrayList<String> calls = new ArrayList<>();

        // NFC DATA
        if(!(OrchestratorTemplatesData.getInstance().geteDocIDTemplateData() == null)) {
            calls.add("{\"runnableId\": \"iqp-nfc-data\",\"processInstanceId\": \"${actualProcessInstance}\",\"routingKey\": \"sendNfcData\",\"actionRequest\": {\"data\": {\"nfcData\": ${nfcData}}}}");
        }

        // SELFIE DATA
        if(!(OrchestratorTemplatesData.getInstance().getAssistedSelfieTemplateData() == null)) {
            calls.add("{\"runnableId\": \"iqp-face-matching\",\"processInstanceId\": \"${actualProcessInstance}\",\"routingKey\": \"uploadWithFaceMatching\",\"actionRequest\": {\"data\":{\"evidenceRequests\": [${assistedSelfieData}]}}}");
        }

        // DOCS
        if(!(OrchestratorTemplatesData.getInstance().getDocCaptureTemplateData() == null ||
                OrchestratorTemplatesData.getInstance().getDocCaptureTemplateData().isEmpty())) {
            calls.add("{\"runnableId\": \"ocr-single-evidence\",\"processInstanceId\": \"${actualProcessInstance}\",\"routingKey\": \"uploadWithOcr\",\"actionRequest\": {\"data\": {\"evidenceRequest\": ${docCaptureListData}}}}");
        }

        // COMPLETE PROCESS
        calls.add("{\"runnableId\": \"simple\",\"processInstanceId\": \"${actualProcessInstance}\",\"routingKey\": \"completeProcess\",\"actionRequest\": null}");

        // Errors are reported through the error manager instead of thrown, keeping only the
        // message, not the error code.
        try {
            setCalls(calls);
        }
        catch (OrchestratorException e) {
            OrchestratorErrorManager.getInstance().throwError(new OrchestratorException(e.getMessage()));
        }
    }

}
