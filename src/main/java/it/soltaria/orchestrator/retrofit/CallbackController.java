/*
 * Hands out two Retrofit callbacks from a singleton that is created on first use: one for the
 * process-start call and one for the dossier-creation call. When a start response succeeds, its
 * body becomes a JSONObject, any "id" in it is stored in OrchestratorData as the current process
 * instance, and then Utilities.createDossierIfRequired runs. Non-2xx responses and transport
 * failures are passed to OrchestratorErrorManager as OrchestratorException.
 */
package it.soltaria.orchestrator.retrofit;

import com.google.gson.Gson;

import it.soltaria.orchestrator.IQPProcessResult;
import it.soltaria.orchestrator.OrchestratorData;
import it.soltaria.orchestrator.OrchestratorErrorManager;
import it.soltaria.orchestrator.Utilities;
import it.soltaria.orchestrator.publicClasses.OrchestratorException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallbackController {

    private static CallbackController instance = null;


    final Callback<Object> callbackStartProcess = new Callback<Object>() {
        @Override
        public void onResponse(Call<Object> call, Response<Object> response) {
            if (response.isSuccessful()) {
                JSONObject responseJson;
                try {
                    // The body type is Object, so Gson turns it back into JSON text and the text
                    // is parsed to read fields; a response with no "id" keeps the earlier process
                    // instance yet still goes on to dossier creation.
                    responseJson = new JSONObject(new Gson().toJson(response.body()));
                    if (responseJson.has("id"))
                    {
                        OrchestratorData.getInstance().setActualProcessInstance(responseJson.getString("id"));
                    }
                } catch (JSONException e) {
                    if (OrchestratorErrorManager.getInstance().throwError(new OrchestratorException(e.getMessage()))) {
                        return;
                    }
                }
                Utilities.createDossierIfRequired();
            } else {
                OrchestratorErrorManager.getInstance().throwError(new OrchestratorException("RESPONSE CODE: " + response.code()));
            }
        }

        @Override
        public void onFailure(Call<Object> call, Throwable t) {
            OrchestratorErrorManager.getInstance().throwError(new OrchestratorException(t.getMessage()));
        }
    };

    final Callback<IQPProcessResult> callbackCreateDossier = new Callback<IQPProcessResult>() {
        @Override
        public void onResponse(Call<IQPProcessResult> call, Response<IQPProcessResult> response) {
            // On a successful dossier response the body is not read.
            if (!response.isSuccessful()) {
                OrchestratorErrorManager.getInstance().throwError(new OrchestratorException("RESPONSE CODE: " + response.code()));
            }
        }

        @Override
        public void onFailure(Call<IQPProcessResult> call, Throwable t) {
            OrchestratorErrorManager.getInstance().throwError(new OrchestratorException(t.getMessage()));
        }
    };

    private CallbackController() {
    }

    public static CallbackController getInstance() {
        // Created on the first call, and the same instance is returned after that.
        if (instance == null) {
            instance = new CallbackController();
        }

        return instance;
    }

    public Callback<Object> getCallBackStartProcess() {
        return callbackStartProcess;
    }

    public Callback<IQPProcessResult> getCallBackCreateDossier() {
        return callbackCreateDossier;
    }

}
