/*
 * Builds one Retrofit service over OkHttp, keeps it in a static field, and wraps its calls. The
 * constructor reads the base URL from OrchestratorData and creates the OrchestratorAPI proxy;
 * getInstance(true) rebuilds it so that a changed URL is picked up. The client interceptor logs
 * each call, adds API key and bearer headers, and on a 401 either starts a token renewal through
 * Utilities.createNewToken or reports a token error, using firstTry and renewedBearer under the
 * class lock. startProcess and createDossier prefer a stored template over the argument, compile
 * it and send it as a JSON body.
 */
package it.soltaria.orchestrator.retrofit;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import it.soltaria.orchestrator.IQPBodyTemplateContainer;
import it.soltaria.orchestrator.IQPProcessResult;
import it.soltaria.orchestrator.OrchestratorData;
import it.soltaria.orchestrator.OrchestratorErrorManager;
import it.soltaria.orchestrator.Utilities;
import it.soltaria.orchestrator.publicClasses.OrchestratorException;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitController {

    private static RetrofitController instance = null;
    /**
     * Static, so each new RetrofitController replaces it, and every instance's methods use the one
     * built last.
     */
    private static OrchestratorAPI apiServiceAsyncInterface;
    /**
     * Allows one automatic token renewal after a 401. It is set back to true when a later 401
     * reports the renewal failure, or when a call carrying the bearer token succeeds. Guarded by
     * RetrofitController.class.
     */
    private static boolean firstTry=true;
    /**
     * The bearer token whose renewal was last started, so that other 401s on it wait for that
     * renewal instead of reporting an error. Guarded by RetrofitController.class.
     */
    private static String renewedBearer;


    private String baseUrl;

    private RetrofitController() {

        baseUrl = OrchestratorData.getInstance().getBase_url();

        if (!TextUtils.isEmpty(baseUrl) && !baseUrl.endsWith("/")) {
            baseUrl += "/";
        }

        try {

            apiServiceAsyncInterface = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getUnsafeOkHttpClient().build())
                    .build().create(OrchestratorAPI.class);

        } catch (IllegalArgumentException | NullPointerException e) {
            // After this error the service field keeps its earlier value, which is null on the
            // first build.
            OrchestratorErrorManager.getInstance().throwError(new OrchestratorException(e.getMessage()));
        }
    }

    /**
     * Returns a builder with 45-second connect, read and write timeouts, a TLS socket factory
     * built from the default trust managers, and the header interceptor. Any setup exception is
     * rethrown as a RuntimeException.
     */
    public static OkHttpClient.Builder getUnsafeOkHttpClient() {
        try {
            // Validate server certificates against the platform's trusted CAs
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, trustManagers, new SecureRandom());
            final SSLSocketFactory sslSocketFactory2 = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            builder.connectTimeout(45L, TimeUnit.SECONDS)
                    .readTimeout(45L, TimeUnit.SECONDS)
                    .writeTimeout(45L, TimeUnit.SECONDS);

            // OkHttp gets the same first trust manager that initialised the SSL context, cast to
            // X509TrustManager.
            builder.sslSocketFactory(sslSocketFactory2, (X509TrustManager) trustManagers[0]);

            Interceptor interceptorHeader = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {

                    Request clientRequest = chain.request();

                    // Logs the full URL of every call, and logs the body as UTF-8 text only when
                    // the request has one.
                    Log.d("CALL", chain.request().url().url().toString());
                    if (clientRequest.body() != null) {
                        Log.d("BODY", "Body for call " + chain.request().url().url().toString() + ": " + stringifyRequestBody(clientRequest));
                    }

                    // The token is read once per request, and this exact string is compared again
                    // after a 401 to tell whether the token changed while the request was in
                    // flight.
                    String bearerToken = String.format("Bearer %s", OrchestratorData.getInstance().getToken());

                    // The permissions endpoint only takes the API key, every other call also gets the bearer token
                    if(!chain.request().url().url().toString().contains("idtoolssdk/permissions"))
                    {
                        // header() replaces any existing value, and a null API key is sent as an
                        // empty string.
                        clientRequest = clientRequest.newBuilder()
                                .header("x-api-key", OrchestratorData.getInstance().getApiKey() != null ? OrchestratorData.getInstance().getApiKey() : "")
                                .header("Authorization", bearerToken)
                                .method(clientRequest.method(), clientRequest.body())
                                .build();
                    }
                    else
                    {
                        clientRequest = clientRequest.newBuilder()
                                .header("X-API-Key", OrchestratorData.getInstance().getApiKey() != null ? OrchestratorData.getInstance().getApiKey(): "")
                                .method(clientRequest.method(), clientRequest.body())
                                .build();
                    }

                    // Only header names are logged, values hold the API key and token
                    Log.d("HEADER","HEADER for call " + chain.request().url().url().toString() + ": " +clientRequest.headers().names().toString());
                    // A failing proceed throws IOException to the caller, so none of the 401 or
                    // success bookkeeping below runs.
                    Response response = chain.proceed(clientRequest);

                    if(response.code() ==401)
                    {
                        // A manual token is never renewed, so every 401 on it reports an error at
                        // once.
                        if(!OrchestratorData.getInstance().isManualToken()) {

                            // The first 401 triggers a renewal. The next 401 reports an error and
                            // re-arms renewal for the one after.
                            // A request sent with a token that has since been replaced needs no action.
                            synchronized (RetrofitController.class) {
                                // Trace: a request with token A gets a 401. If the stored token is
                                // now B, or a renewal for A has already started, nothing happens.
                                // Otherwise, when firstTry is set, A is recorded and a renewal
                                // starts. If B then also gets a 401 with no success in between,
                                // the error is reported and firstTry is set again.
                                if (!bearerToken.equals(String.format("Bearer %s", OrchestratorData.getInstance().getToken()))
                                        || bearerToken.equals(renewedBearer)) {
                                    // Token already renewed, or its renewal is running
                                } else if (firstTry) {
                                    firstTry=false;
                                    renewedBearer = bearerToken;
                                    // Runs while the class lock is held, so any other 401 handling
                                    // and success resets wait until it returns.
                                    Utilities.createNewToken();
                                } else {
                                    OrchestratorErrorManager.getInstance().throwError(new OrchestratorException(String.format("TOKEN ERROR : %s", "CANNOT CREATE NEW TOKEN")));
                                    // Re-arming here means the 401 after the reported error starts
                                    // a new renewal.
                                    firstTry=true;
                                }
                            }
                        }
                        else
                        {
                            OrchestratorErrorManager.getInstance().throwError(new OrchestratorException(String.format("TOKEN ERROR : %s", "INVALID OR EXPIRED TOKEN")));
                        }

                    }
                    else if (response.isSuccessful() && clientRequest.header("Authorization") != null)
                    {
                        // The token in use works, so a later expiry may be renewed again
                        synchronized (RetrofitController.class) {
                            // Only requests that carried Authorization count, so a successful
                            // permissions call does not re-arm renewal.
                            firstTry=true;
                        }
                    }

                    // The 401 response itself is returned to the caller, and this method does not
                    // retry the request.
                    return response;

                }
            };

            builder.addInterceptor(interceptorHeader);

            return builder;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes the body into an okio Buffer and reads it back as UTF-8. It returns "" when there is
     * no body, or when writing fails after logging a warning.
     */
    private static String stringifyRequestBody(Request request) {
        if (request.body() != null) {

            Buffer buffer = new Buffer();
            try {

                Request copy = request.newBuilder().build();
                if (copy.body() != null)
                    copy.body().writeTo(buffer);

                return buffer.readUtf8();
            } catch (IOException e) {

                Log.w("Body ", "Failed to stringify request body: " + e.getMessage());
            } finally {
                buffer.close();
            }
        }

        return "";
    }

    /**
     * Passing true drops the current instance, and the new one also rebuilds the static service
     * with the current base URL.
     */
    public static RetrofitController getInstance(boolean init) {
        if (init) {
            instance = null;
        }

        if (instance == null) {
            instance = new RetrofitController();
        }

        return instance;
    }

    public Call<Object> startProcess(String startProcessTemplate) {

        // A non-empty template stored in IQPBodyTemplateContainer takes priority, and the argument
        // is used only when the stored one is empty or null.
        String templateChosen = !TextUtils.isEmpty(IQPBodyTemplateContainer.getInstance().getStartProcessTemplate()) ? IQPBodyTemplateContainer.getInstance().getStartProcessTemplate() : startProcessTemplate;

        String template = Utilities.compileTemplate(templateChosen);

        // Malformed JSON, or a top-level value that is not an object, throws from Gson here and is
        // not caught.
        JsonObject body = new JsonParser().parse(template).getAsJsonObject();

        return apiServiceAsyncInterface.startProcess(body);
    }

    public Call<IQPProcessResult> createDossier(String createDossierTemplate) {

        String templateChosen = !TextUtils.isEmpty(IQPBodyTemplateContainer.getInstance().getCreateDossierTemplate()) ? IQPBodyTemplateContainer.getInstance().getCreateDossierTemplate() : createDossierTemplate;

        String template = Utilities.compileTemplate(templateChosen);

        JsonObject body = new JsonParser().parse(template).getAsJsonObject();

        // Goes to the PUT action endpoint, the same one executeAction uses; only the way the body
        // is built differs.
        return apiServiceAsyncInterface.executeAction(body);

    }

    public Call<IQPProcessResult> executeAction(JsonObject jsonBody) {

        return apiServiceAsyncInterface.executeAction(jsonBody);

    }

    /**
     * The interceptor sends this call with the API key only and no bearer token.
     */
    public Call<ResponseBody> calculatePermissions() {

        return apiServiceAsyncInterface.calculatePermissions();

    }
}
