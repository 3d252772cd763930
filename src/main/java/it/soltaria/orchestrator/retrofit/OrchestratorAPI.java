/*
 * Retrofit interface for the four HTTP endpoints, with paths relative to the base URL set in
 * RetrofitController. executeAction and getQueueStatus share one path: PUT sends an action, and
 * GET reads its status from three query parameters.
 */
package it.soltaria.orchestrator.retrofit;

import com.google.gson.JsonObject;

import it.soltaria.orchestrator.IQPProcessResult;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface OrchestratorAPI {

    /**
     * Only the first two calls set a JSON Content-Type header.
     */
    @Headers("Content-Type: application/json")
    @GET("idtoolssdk/permissions")
    Call<ResponseBody> calculatePermissions();

    @Headers("Content-Type: application/json")
    @POST("iqp/process/instance")
    Call<Object> startProcess(@Body JsonObject body);

    @PUT("iqp/process/instance/action")
    Call<IQPProcessResult> executeAction(@Body JsonObject body);

    @GET("iqp/process/instance/action")
    Call<IQPProcessResult> getQueueStatus(@Query("processInstanceId") String processInstanceId, @Query("runnableId") String runnableId, @Query("actionInstanceId") String actionInstanceId);



}
