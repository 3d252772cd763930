package it.soltaria.orchestrator.publicClasses;

import android.app.Activity;
import android.content.Intent;

import it.soltaria.orchestrator.OrchestratorData;
import it.soltaria.orchestrator.SDKCallsActivity;
import it.soltaria.orchestrator.Utilities;

public class OrchestratorSDKCalls {

    private OrchestratorSDKCalls() {
        //empty constructor
    }


    /**
     * This method is used to call the eDocID SDK
     * @param context sdk context
     * @param isIQP boolean that indicate if you want track this process
     * @param intent the intent for the sdk
     * @throws OrchestratorException when the intent or the activity is null
     */
    public static void initEDocSDK(Activity context, boolean isIQP, Intent intent) throws OrchestratorException {


        if(intent == null){
            throw  new OrchestratorException(OrchestratorErrorCode.ERROR_NO_INTENT_FOUND,"Intent for sdk is null");
        } else if(context == null) {
            throw  new OrchestratorException(OrchestratorErrorCode.ERROR_CONTEXT_NOT_FOUND,"Activity not found");
        } else {
            //check permissions
            if (OrchestratorPermissions.getInstance().isEDocEnabled()){
                OrchestratorData.getInstance().setActivateIQPProcess(isIQP);

                if (isIQP){
                    Utilities.startProcess();
                }
                Intent i = new Intent(context, SDKCallsActivity.class);
                i.putExtra("intent", intent);
                context.startActivityForResult(i, 777);
            }
        }
    }


    /**
     * This method is used to call the Doc Capture SDK
     * @param context sdk context
     * @param isIQP boolean that indicate if you want track this process
     * @param intent the intent for the sdk
     * @throws OrchestratorException when the intent or the activity is null
     */
    public static void initDocCaptureSDK(Activity context, boolean isIQP, Intent intent) throws OrchestratorException {

        if(intent == null){
            throw  new OrchestratorException(OrchestratorErrorCode.ERROR_NO_INTENT_FOUND,"Intent for sdk is null");
        } else if(context == null) {
            throw  new OrchestratorException(OrchestratorErrorCode.ERROR_CONTEXT_NOT_FOUND,"Activity not found");
        } else {
            //check permissions
            if (OrchestratorPermissions.getInstance().isDocCaptureEnabled()){
                OrchestratorData.getInstance().setActivateIQPProcess(isIQP);

                if (isIQP){
                    Utilities.startProcess();
                }
                Intent i = new Intent(context, SDKCallsActivity.class);
                i.putExtra("intent", intent);
                context.startActivityForResult(i, 777);
            }
        }
    }


    /**
     * This method is used to call the Assisted Selfie SDK
     * @param context sdk context
     * @param isIQP boolean that indicate if you want track this process
     * @param intent the intent for the sdk
     * @throws OrchestratorException when the intent or the activity is null
     */
    public static void initAssistedSelfieSDK(Activity context, boolean isIQP, Intent intent) throws OrchestratorException {

        if(intent == null){
            throw  new OrchestratorException(OrchestratorErrorCode.ERROR_NO_INTENT_FOUND,"Intent for sdk is null");
        } else if(context == null) {
            throw  new OrchestratorException(OrchestratorErrorCode.ERROR_CONTEXT_NOT_FOUND,"Activity not found");
        } else {
            //check permissions
            if (OrchestratorPermissions.getInstance().isAssistedSelfieEnabled()){


                OrchestratorData.getInstance().setActivateIQPProcess(isIQP);

                if (isIQP){
                    Utilities.startProcess();
                }

                Intent i = new Intent(context, SDKCallsActivity.class);
                i.putExtra("intent", intent);
                context.startActivityForResult(i, 777);
            }
        }
    }


    /**
     * This method only validates the input for the WebId SDK; no SDK is started
     * @param context sdk context
     * @param isIQP boolean that indicate if you want track this process
     * @param intent the intent for the sdk
     * @throws OrchestratorException when the intent or the activity is null
     */
    public static void initWebIdSDK(Activity context, boolean isIQP, Intent intent) throws OrchestratorException {


        if(intent == null){
            throw  new OrchestratorException(OrchestratorErrorCode.ERROR_NO_INTENT_FOUND,"Intent for sdk is null");
        } else if(context == null) {
            throw  new OrchestratorException(OrchestratorErrorCode.ERROR_CONTEXT_NOT_FOUND,"Activity not found");
        }
    }


}
