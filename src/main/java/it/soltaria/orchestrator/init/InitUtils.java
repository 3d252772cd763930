package it.soltaria.orchestrator.init;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import it.soltaria.orchestrator.sdkModels.input.OrchestratorAssistedSelfieLanguage;
import it.soltaria.orchestrator.sdkModels.input.OrchestratorCaptureCameraViewOrientation;
import it.soltaria.orchestrator.sdkModels.input.OrchestratorCaptureLanguage;
import it.soltaria.orchestrator.sdkModels.input.OrchestratorEDocLanguage;

public class InitUtils {


    private static final String CLASS_NAME = "InitUtils - ";

    /**
     * This method returns the Resources instance of the given Context
     * @param context the context to read the resources from
     * @return the resources, or null if the context is null
     */
    public static Resources getResourcesForInitValues(Context context) {
        String methodName = "getResourcesForString - ";
        String logTag = CLASS_NAME + methodName;

        //VERIFY IF IS AVAILABLE
        if(context  == null) {
            Log.e("UTILITIES_LOG", logTag + "Error on getResourcesForString. Context in input is null!");
            return null;
        }
        return context.getResources();
    }

    /**
     * This method reads the resources and sets the value of every entry of the InitValues enum
     * @param applicationContext the context to read the resources from
     */
    public static void initInputValues(Context applicationContext) {
        String methodName = "initInputValues - ";
        String logTag = CLASS_NAME + methodName;

        final Resources resources = getResourcesForInitValues(applicationContext);


        //CHECK IF RESOURCES ARE AVAILABLE
        Log.i("INIT_LOG", "initInputValues") ;
        if(resources != null) {
            for(InitValues initEnum : InitValues.values()) {
                initEnum.setInitValue(applicationContext, resources);
            }
        } else {
            Log.e("INIT_LOG", logTag + "Error, applicationContext.getResources() is null!");
        }
    }


    /**
     * This method returns the Assisted Selfie language matching the init language code, English by default
     * @return the Assisted Selfie language
     */
    public static OrchestratorAssistedSelfieLanguage getAssistedSelfieLanguage() {

        if(InitValues.ASSISTED_SELFIE_INIT_LANGUAGE_CODE.getValue().equals(OrchestratorAssistedSelfieLanguage.ITALIAN.getLanguageCode())) {
            return OrchestratorAssistedSelfieLanguage.ITALIAN;
        }
        else if(InitValues.ASSISTED_SELFIE_INIT_LANGUAGE_CODE.getValue().equals(OrchestratorAssistedSelfieLanguage.ROMANIAN.getLanguageCode())) {
            return OrchestratorAssistedSelfieLanguage.ROMANIAN;
        }
        else {
            return OrchestratorAssistedSelfieLanguage.ENGLISH;
        }

    }


    public static OrchestratorCaptureLanguage getDocCaptureLanguage() {
        if(InitValues.DOC_CAPTURE_INIT_LANGUAGE_CODE.getValue().equals(OrchestratorCaptureLanguage.ITALIAN.getLanguageCode())) {
            return OrchestratorCaptureLanguage.ITALIAN;
        }
        else {
            return OrchestratorCaptureLanguage.ENGLISH;
        }
    }

    public static OrchestratorEDocLanguage getEDocIDLanguage() {
        if(InitValues.EDOCID_INIT_LANGUAGE_CODE.getValue().equals(OrchestratorEDocLanguage.ITALIAN.getLanguageCode())) {
            return OrchestratorEDocLanguage.ITALIAN;
        }
        else {
            return OrchestratorEDocLanguage.ENGLISH;
        }
    }


    public static OrchestratorCaptureCameraViewOrientation getDocCaptureCameraViewOrientation() {
        if(InitValues.DOC_CAPTURE_INIT_CAMERA_ORIENTATION.getValue().equals(OrchestratorCaptureCameraViewOrientation.LANDSCAPE.getName())) {
            return OrchestratorCaptureCameraViewOrientation.LANDSCAPE;
        }
        else if(InitValues.DOC_CAPTURE_INIT_CAMERA_ORIENTATION.getValue().equals(OrchestratorCaptureCameraViewOrientation.SENSOR.getName())){
            return OrchestratorCaptureCameraViewOrientation.SENSOR;
        }
        else {
            return OrchestratorCaptureCameraViewOrientation.PORTRAIT;
        }
    }
}
