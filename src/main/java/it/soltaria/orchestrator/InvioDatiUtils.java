/*
 * Sends one JSON action object asynchronously through RetrofitController and turns the outcome
 * into either progress of the call sequence or a reported error. A COMPLETED response with no
 * errors advances HandleIQPCalls via handleActionResponse; every other outcome first closes the
 * calling activity through finishCallingActivity and then passes an OrchestratorException to the
 * error manager.
 */
package it.soltaria.orchestrator;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import it.soltaria.orchestrator.publicClasses.OrchestratorException;
import it.soltaria.orchestrator.retrofit.RetrofitController;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InvioDatiUtils  {

    private JsonObject objectToSend;

    /**
     * Position of the owning container in the call list, passed back so the right response counter
     * is raised.
     */
    private int callNumber;

    public InvioDatiUtils(JsonObject objectToSend, int callNumber) {
        this.objectToSend = objectToSend;
        this.callNumber = callNumber;
    }

    public void handleInvio() {
        // enqueue makes the request asynchronous, so handleInvio returns before any response
        // arrives.
        Call<IQPProcessResult> actionCall = RetrofitController.getInstance(false).executeAction(objectToSend);
        Callback<IQPProcessResult> actionCallCallback = new Callback<IQPProcessResult>() {
            @Override
            public void onResponse(Call<IQPProcessResult> call, Response<IQPProcessResult> response) {
                if(response.isSuccessful()) {
                    if(response.body() != null) {
                        // HTTP success alone is not enough: the body must report status COMPLETED
                        // and carry no errors list.
                        if ("COMPLETED".equals(response.body().getStatus()) && response.body().getErrors() == null) {
                            HandleIQPCalls.handleActionResponse(callNumber);
                        }
                        else {
                            HandleIQPCalls.finishCallingActivity();
                            OrchestratorErrorManager.getInstance().throwError(new OrchestratorException(String.valueOf(response.body().getErrors())));
                        }
                    }
                    else {
                        HandleIQPCalls.finishCallingActivity();
                        Gson gson = new Gson();
                        // The instanceof test always holds here, so the error body is serialized
                        // through the New Relic Gson instrumentation.
                        OrchestratorErrorManager.getInstance().throwError(new OrchestratorException(
                                gson instanceof Gson
                                        ? GsonInstrumentation.toJson(gson, response.errorBody())
                                        : gson.toJson(response.errorBody())));

                    }
                }
                else {
                    HandleIQPCalls.finishCallingActivity();
                    // For failed HTTP responses, errors in a parsed body take priority over the
                    // raw error body.
                    if (response.body() != null && response.body().getErrors() != null) {
                        OrchestratorErrorManager.getInstance().throwError(new OrchestratorException(response.body().getErrors().toString()));
                    }
                    else if (response.errorBody() != null){
                        try {
                            // The error body can only be read once. If it is empty, a generic
                            // error is reported.
                            String errorString = response.errorBody().string();
                            if (!TextUtils.isEmpty(errorString)) {
                                OrchestratorErrorManager.getInstance().throwError(new OrchestratorException(errorString));
                            } else {
                                OrchestratorErrorManager.getInstance().throwError(new OrchestratorException());
                            }
                        } catch (IOException e) {
                            OrchestratorErrorManager.getInstance().throwError(new OrchestratorException());
                        }
                    }
                    else {
                        OrchestratorErrorManager.getInstance().throwError(new OrchestratorException());
                    }
                }
            }

            @Override
            public void onFailure(Call<IQPProcessResult> call, Throwable t) {
                // Network or conversion failures end the sequence the same way as error responses.
                HandleIQPCalls.finishCallingActivity();
                OrchestratorErrorManager.getInstance().throwError(new OrchestratorException(t.getMessage()));
            }
        };
        // When no call is created nothing is sent and no callback fires, so this object never adds
        // to its container's response count.
        if(actionCall != null) {
            actionCall.enqueue(actionCallCallback);
        }
    }
}
