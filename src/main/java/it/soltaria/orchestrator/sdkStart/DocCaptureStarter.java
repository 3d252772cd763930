/*
 * Builds and launches the document capture flow: the caller sets the calling activity, may set the
 * list of documents, and then calls start. The SDK builder is obtained as soon as the activity is
 * set, and start fills the rest of its options from InitValues and InitUtils before building the
 * Intent. The Intent goes to OrchestratorSDKCalls with the flag from the OrchestratorData
 * singleton, while SDK errors come back wrapped as the orchestrator capture exception.
 */
package it.soltaria.orchestrator.sdkStart;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import it.ixritia.doccapturesdk.exception.DocCaptureException;
import it.ixritia.doccapturesdk.init.DocCapture;
import it.ixritia.doccapturesdk.models.common.DocCaptureDocType;
import it.soltaria.orchestrator.OrchestratorData;
import it.soltaria.orchestrator.R;
import it.soltaria.orchestrator.init.InitUtils;
import it.soltaria.orchestrator.init.InitValues;
import it.soltaria.orchestrator.publicClasses.OrchestratorException;
import it.soltaria.orchestrator.publicClasses.OrchestratorSDKCalls;
import it.soltaria.orchestrator.sdkException.OrchestratorCaptureException;
import it.soltaria.orchestrator.sdkModels.common.OrchestratorCaptureDocType;

import java.util.ArrayList;
import java.util.List;

/**
 * Facade for starting the SDK flow using the {@link DocCapture} SDK
 * <p>
 * The SDK is started through {@link OrchestratorSDKCalls}.
 * <p>
 * This starter uses the builder pattern (refer to {@link DocCapture} for details)
 */
@SuppressWarnings("FieldCanBeLocal")
public class DocCaptureStarter {

    private DocCaptureStarter() {
    }

    //Interfaces - start listed in chiamate order
    public interface ActivitySetter {
        DocCaptureStarterInterface setCallingActivity(Activity activity);
    }

    public interface DocCaptureStarterInterface {
        DocCaptureStarterInterface setListOfDocument(List<OrchestratorCaptureDocType> documents);

        void start() throws OrchestratorCaptureException;
    }


    //Class Methods
    public static ActivitySetter starter() {
        // Each call creates a new Starter with its own SDK initializer, so one chain's builder is
        // never shared with another.
        return new DocCaptureStarter.Starter();
    }

    //Class
    private static class Starter implements ActivitySetter, DocCaptureStarterInterface {
        private Activity callingActivity;
        private DocCapture.ActivitySetter sdkInitializer;
        private DocCapture.DocCaptureBuilder sdkBuilder;

        public Starter() {
            sdkInitializer = DocCapture.initializer();
        }


        //Interface methods
        @Override
        public DocCaptureStarterInterface setCallingActivity(Activity callingActivity) {
            // The builder comes straight from this step, so setListOfDocument and start share one
            // interface: the list may be skipped, and a later call passes its own list to the same
            // builder.
            this.sdkBuilder = this.sdkInitializer.setCallingActivity(callingActivity);
            this.callingActivity = callingActivity;
            return this;
        }

        @Override
        public DocCaptureStarterInterface setListOfDocument(List<OrchestratorCaptureDocType> documents) {
            List<DocCaptureDocType> sdkDocs = new ArrayList<>();
            // Document types are converted in order, one for one; an empty list passes an empty
            // SDK list, and a null list throws NullPointerException.
            for (OrchestratorCaptureDocType docType : documents) {
                sdkDocs.add(docType.convertToSDKValue());
            }
            // The builder's return value is not used; this object is returned so the chain can go
            // on to start.
            this.sdkBuilder.setListOfDocument(sdkDocs);
            return this;
        }


        @Override
        public void start() throws OrchestratorCaptureException {
            try {
                //------ DOC CAPTURE INIT -----
                //Lingua
                sdkBuilder.setLanguage(InitUtils.getDocCaptureLanguage().convertToSDKValue());
                // Each (int) cast unboxes the stored value, so it must be an Integer or a
                // ClassCastException is thrown.
                sdkBuilder.setTimeBeforeEnableShootButtonOnNoDetection((int) InitValues.DOC_CAPTURE_INIT_NO_DETECTION_SHOOT_BUTTON_TIMEOUT.getValue());
                sdkBuilder.setBackgroundTransparency((int) InitValues.DOC_CAPTURE_INIT_BACKGROUND_TRANSPARENCY.getValue());

                sdkBuilder.setCameraOrientation(InitUtils.getDocCaptureCameraViewOrientation().convertToSDKValue());
                sdkBuilder.setDocumentImageOverlayAlpha((int) InitValues.DOC_CAPTURE_INIT_DOCUMENT_OVERLAY_TRANSPARENCY.getValue());
                sdkBuilder.setImageCompressionLevel((int) InitValues.DOC_CAPTURE_INIT_IMAGES_COMPRESSION_LEVEL.getValue());

                // Each optional feature is switched on only when its flag is true; when the flag
                // is false, no call is made.
                if ((boolean) InitValues.DOC_CAPTURE_INIT_NO_DETECTION_SHOOT_BUTTON.getValue())
                    sdkBuilder.enableShootButtonOnNoDetection();
                if ((boolean) InitValues.DOC_CAPTURE_INIT_INSTRUCTIONS.getValue())
                    sdkBuilder.enableInstructions();
                if ((boolean) InitValues.DOC_CAPTURE_INIT_DETECTOR_OUTLINE.getValue())
                    sdkBuilder.showRectangleBorder();
                //----- END DOC CAPTURE INIT -----

                Intent i = sdkBuilder.init();


                // The preference value is read but not used; the IQP flag comes from OrchestratorData
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.callingActivity.getApplicationContext());
                preferences.getBoolean(this.callingActivity.getApplicationContext().getResources().getString(R.string.toggle_iqp_integration_value), false);
                boolean iqpEnabled = OrchestratorData.getInstance().isActivateIQPProcess();

                try {
                    // If the launch fails, the message is shown as a long Toast and start returns
                    // without throwing.
                    OrchestratorSDKCalls.initDocCaptureSDK(this.callingActivity, iqpEnabled, i);
                } catch (OrchestratorException e) {
                    Toast.makeText(this.callingActivity, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            } catch (DocCaptureException e) {
                // Only the wrapped orchestrator exception leaves start, so callers need no SDK
                // exception types.
                throw new OrchestratorCaptureException(e);
            }
        }
    }
}
