/*
 * Passes control between the caller and an SDK screen. onCreate launches the wrapped Intent. When
 * the SDK answers, onActivityResult walks the returned extras, hands each value to storeOutput,
 * and then finishes with the same result code and data. storeOutput picks the SDK by the class of
 * the output object. A value of any other class is skipped without touching the database.
 */
package it.soltaria.orchestrator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import it.ixritia.assistedSelfieSDK.models.output.AssistedSelfieOutputObject;
import it.ixritia.doccapturesdk.models.output.DocCaptureOutputObject;
import it.ixritia.edocidsdk.models.output.EDocIDOutputObject;
import it.soltaria.orchestrator.database.DbConstants;
import it.soltaria.orchestrator.database.OrchestratorDBManager;
import it.soltaria.orchestrator.database.OrchestratorSessionObject;

import java.util.UUID;

/**
 * Starts the SDK screen whose Intent comes in the extra "intent", stores the SDK's output object in
 * the orchestrator database (in place of that SDK's previous one) and in its IQP template, and
 * returns the SDK's result to the caller (request code 777).
 */
public class SDKCallsActivity extends Activity {

    private static final int SDK_REQUEST_CODE = 777;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is started only on first creation: a recreated activity already has the SDK
        // screen running and would otherwise launch it a second time.
        if (savedInstanceState == null) {
            startActivityForResult((Intent) getIntent().getParcelableExtra("intent"), SDK_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SDK_REQUEST_CODE && data != null && data.getExtras() != null) {
            for (String key : data.getExtras().keySet()) {
                storeOutput(data.getExtras().get(key));
            }
        }
        // This runs for every result, including cancelled ones or ones without extras, so the
        // caller always gets an answer.
        setResult(resultCode, data);
        finish();
    }

    private void storeOutput(Object output) {
        String sdkName;
        Utilities.openOrchestratorDb(this);
        OrchestratorDBManager manager = OrchestratorDBManager.getInstance(this);
        if (output instanceof DocCaptureOutputObject) {
            sdkName = DbConstants.CAPTURE_SDK;
            // Delete comes before add, so if the extras carry two outputs of the same kind, the
            // second replaces the first and one record remains.
            manager.deleteDocCaptureResult();
            Utilities.populateDocCaptureTemplateFromOutput((DocCaptureOutputObject) output, this);
        } else if (output instanceof EDocIDOutputObject) {
            sdkName = DbConstants.EDOC_SDK;
            manager.deleteEDocResult();
            Utilities.populateEDocTemplateFromOutput((EDocIDOutputObject) output, this);
        } else if (output instanceof AssistedSelfieOutputObject) {
            sdkName = DbConstants.LIVENESS_SDK;
            manager.deleteAssistedSelfieResult();
            Utilities.populateAssistedSelfieTemplateFromOutput((AssistedSelfieOutputObject) output, this);
        } else {
            return;
        }
        // A fresh random UUID for each stored output identifies its session row.
        OrchestratorSessionObject sessionObject = new OrchestratorSessionObject();
        sessionObject.setUUID(UUID.randomUUID().toString());
        sessionObject.setSdkName(sdkName);
        sessionObject.setOutputObject(output);
        manager.addSessionObject(sessionObject);
    }
}
