/*
 * Implements TopApiInterface over HTTP with Retrofit, OkHttp and RxJava 2. Each instance builds
 * one OkHttpClient with header, logging and timeout settings, then a Retrofit proxy of the private
 * NetworkAPI interface against the base URL. Every public method forwards to one NetworkAPI method
 * and returns its Observable. The two person-data calls also pass their Person through Decorator,
 * sending country fields in code form and handing them back to callers in alpha-2 form.
 */
package sdk.top.com.toplibrary;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

import sdk.top.com.toplibrary.api.TopApiInterface;
import sdk.top.com.toplibrary.api.oneshot.request.IssueAndSignRequest;
import sdk.top.com.toplibrary.api.oneshot.request.OneShotRegisterRequest;
import sdk.top.com.toplibrary.api.oneshot.response.OneShotIssueAndSignResponse;
import sdk.top.com.toplibrary.api.oneshot.response.OneShotRegisterResponse;
import sdk.top.com.toplibrary.api.oneshot.response.OneShotSendOtpResponse;
import sdk.top.com.toplibrary.api.oneshot.response.OneShotStartResponse;
import sdk.top.com.toplibrary.api.persondata.Person;
import sdk.top.com.toplibrary.api.persondata.PersonDataEndResponse;
import sdk.top.com.toplibrary.api.persondata.PersonDataStartResponse;
import sdk.top.com.toplibrary.api.persondata.PersonDataUpdateRequest;
import sdk.top.com.toplibrary.api.persondata.PersonDataUpdateResponse;
import sdk.top.com.toplibrary.api.process.ProcessInfoResponse;
import sdk.top.com.toplibrary.api.process.ProcessStartResponse;
import sdk.top.com.toplibrary.api.webid.WebIdDequeueResponse;
import sdk.top.com.toplibrary.api.webid.WebIdDossierResponse;
import sdk.top.com.toplibrary.api.webid.WebIdPollResponse;
import sdk.top.com.toplibrary.api.webid.WebIdQueueResponse;
import sdk.top.com.toplibrary.api.webid.WebIdStartResponse;

class RetrofitNetworkService implements TopApiInterface {

    /**
     * Comes from BuildConfig.SERVICE_ENDPOINT. Retrofit requires a base URL that ends in a slash,
     * which that value's trailing rest10/ provides.
     */
    private static String baseUrl = BuildConfig.SERVICE_ENDPOINT;
    private NetworkAPI networkAPI;
    /**
     * Field initializers run before the constructor body, so the client exists by the time the
     * Retrofit builder below uses it. Moving this assignment into the constructor after the
     * builder would hand Retrofit a null client.
     */
    private OkHttpClient okHttpClient = buildClient();

    /**
     * The no-argument constructor used by NetworkManagerFactory, pointing at the build's endpoint.
     */
    public RetrofitNetworkService() {
        this(baseUrl);
    }

    /**
     * Gson converts request and response bodies. The RxJava 2 adapter lets NetworkAPI methods
     * return Observable, and since it is created without a scheduler, each call is made on the
     * subscribing thread when subscribed, again for every new subscription.
     */
    public RetrofitNetworkService(String baseUrl) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();

        // Retrofit implements NetworkAPI as a proxy whose methods take their verb, path and
        // headers from the annotations.
        networkAPI = retrofit.create(NetworkAPI.class);

    }

    private OkHttpClient buildClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Application interceptors run in the order added: this one, then the header one, then
        // logging, so the log sees the added headers.
        builder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                okhttp3.Response response = chain.proceed(chain.request());
                return response;
            }
        }).addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {

                Request request = chain.request();

                // Every request leaves with Accept and Content-Type set to application/json;
                // addHeader appends, so headers already on the request stay.
                Request.Builder builder = request.newBuilder().addHeader("Accept", "application/json").addHeader("Content-Type", "application/json");

                // builder is always a Request.Builder, so the request is always built through
                // OkHttp3Instrumentation.
                request =  !(builder instanceof Request.Builder) ? builder.build() : OkHttp3Instrumentation.build((Request.Builder) builder);

                Response response = chain.proceed(request);


                return response;



            }
        });


        // DEBUG_ENABLED is false in this build, so Level.NONE is chosen and the interceptor logs
        // nothing.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Bodies and the Authorization header are only logged in debug builds
        logging.setLevel(BuildConfig.DEBUG_ENABLED ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(logging);

        // Connect, read and write each get CONNECTION_TIMEOUT seconds, which is 120 in this build.
        builder.connectTimeout(BuildConfig.CONNECTION_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(BuildConfig.CONNECTION_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(BuildConfig.CONNECTION_TIMEOUT, TimeUnit.SECONDS);

        // Each RetrofitNetworkService builds its own client, and with it its own connection pool.
        OkHttpClient okHttpClient = builder.build();
        return okHttpClient;
    }


    @Override
    public Observable<ProcessStartResponse> processStart(String entityId) {
        // Returns the Observable unchanged; nothing is sent until it is subscribed.
        Observable<ProcessStartResponse> response = networkAPI.processStart(entityId);
        return response;
    }

    @Override
    public Observable<ProcessInfoResponse> processInfo(String token, String partenrId) {
        Observable<ProcessInfoResponse> response = networkAPI.processInfo(token, partenrId);
        return response;
    }

    @Override
    public Observable<PersonDataStartResponse> personDataStart(String token, String sessionId) {

        Observable<PersonDataStartResponse> response = networkAPI.personDataStart(token, sessionId);

        // map runs after the response arrives and rewrites the person's country codes to alpha-2
        // in place before the caller sees them; a response without a person passes through
        // unchanged.
        Observable<PersonDataStartResponse> map = response.map(new Function<PersonDataStartResponse, PersonDataStartResponse>() {
            @Override
            public PersonDataStartResponse apply(@NonNull PersonDataStartResponse personDataStartResponse) throws Exception {
                Person responsePerson = personDataStartResponse.getPerson();

                Decorator.getInstance().countryISOFormat(responsePerson);

                return personDataStartResponse;
            }
        });

        return map;
    }

    @Override
    public Observable<PersonDataUpdateResponse> personDataUpdate(String token, String sessionId, PersonDataUpdateRequest request) {
        // This runs when the method is called, not on subscribe, on a copy of the request: the
        // caller's request and its person keep their alpha-2 values and can be sent again.
        Gson gson = new Gson();
        // request must not be null: Gson serializes null to "null", reads that back as null, and
        // getPerson below would throw.
        request = gson.fromJson(gson.toJson(request), PersonDataUpdateRequest.class);
        Person requestPerson = request.getPerson();
        // Turns the copy's alpha-2 country values into codes; any value missing from the table
        // goes out as null.
        Decorator.getInstance().countryCodeFormat(requestPerson);

        Observable<PersonDataUpdateResponse> response = networkAPI.personDataUpdate(token, sessionId, request);

        // As in personDataStart, the conversion sits in map, so it runs once for each delivered
        // response.
        Observable<PersonDataUpdateResponse> map = response.map(new Function<PersonDataUpdateResponse, PersonDataUpdateResponse>() {
            @Override
            public PersonDataUpdateResponse apply(@NonNull PersonDataUpdateResponse personDataUpdateResponse) throws Exception {

                Person responsePerson = personDataUpdateResponse.getPerson();

                // The reply's person goes back to alpha-2, matching what personDataStart hands
                // out.
                Decorator.getInstance().countryISOFormat(responsePerson);

                return personDataUpdateResponse;
            }
        });

        return map;

    }

    @Override
    public Observable<PersonDataEndResponse> persondataEnd(String token, String sessionId) {
        // persondataEnd and the web-id and one-shot calls below return the NetworkAPI Observable
        // as it is, with no country rewriting of bodies or replies.
        Observable<PersonDataEndResponse> response = networkAPI.personDataEnd(token, sessionId);
        return response;
    }

    @Override
    public Observable<WebIdStartResponse> webIdStart(String token, String sessionId) {
        Observable<WebIdStartResponse> response = networkAPI.webIdStart(token, sessionId);

        return response;
    }

    @Override
    public Observable<WebIdQueueResponse> webIdQueue(String token, String sessionId) {
        Observable<WebIdQueueResponse> queue = networkAPI.webIdQueue(token, sessionId);
        return queue;
    }

    @Override
    public Observable<WebIdPollResponse> webIdPool(String token, String sessionId) {
        Observable<WebIdPollResponse> poll = networkAPI.webIdPoll(token, sessionId);
        return poll;
    }

    @Override
    public Observable<WebIdDequeueResponse> webIdDequeue(String token, String sessionId) {
        Observable<WebIdDequeueResponse> dequeue = networkAPI.webIdDequeue(token, sessionId);
        return dequeue;
    }

    @Override
    public Observable<WebIdDossierResponse> webIdDossier(String token, String sessionId) {
        Observable<WebIdDossierResponse> dossier = networkAPI.webIdDossier(token, sessionId);
        return dossier;

    }

    @Override
    public Observable<OneShotStartResponse> oneshotStart(String token, String sessionId) {
        Observable<OneShotStartResponse> start = networkAPI.oneshotStart(token, sessionId);
        return start;
    }

    @Override
    public Observable<OneShotRegisterResponse> oneshotRegister(String token, String sessionId, OneShotRegisterRequest request) {

        Observable<OneShotRegisterResponse> register = networkAPI.oneshotRegister(token, sessionId, request);
        return register;
    }

    @Override
    public Observable<OneShotSendOtpResponse> oneshotSendOtp(String token, String sessionId) {
        Observable<OneShotSendOtpResponse> otp = networkAPI.oneshotSendOtp(token, sessionId);
        return otp;
    }

    @Override
    public Observable<OneShotIssueAndSignResponse> oneShotIssueAndSign(String token, String sessionId, IssueAndSignRequest request) {

        Observable<OneShotIssueAndSignResponse> sign = networkAPI.oneShotIssueAndSign(token, sessionId, request);
        return sign;
    }


    /**
     * Returns the raw ResponseBody, which Retrofit hands over without Gson conversion; the caller
     * reads it and closes it.
     */
    @Override
    public Observable<ResponseBody> getContent(String sessionId, String contentId) {
        return networkAPI.getContent(sessionId, contentId);
    }

    @Override
    public Observable<ResponseBody> getContent(String url) {
        return networkAPI.getContentByUrl(url);
    }

    private interface NetworkAPI {


        @POST("process/{process-id}/start")
        Observable<ProcessStartResponse> processStart(@Path("process-id") String entityId);

        @GET("process/{process-id}")
        Observable<ProcessInfoResponse> processInfo(@Path("process-id") String entityId, @Header("Authorization") String token);

        @POST("persondata/{task-id}/start")
        Observable<PersonDataStartResponse> personDataStart(@Path("task-id") String sessionId, @Header("Authorization") String token);

        @POST("persondata/{task-id}/update")
        Observable<PersonDataUpdateResponse> personDataUpdate(@Path("task-id") String sessionId, @Header("Authorization") String token, @Body PersonDataUpdateRequest personDataUpdateRequest);

        @POST("persondata/{task-id}/end")
        Observable<PersonDataEndResponse> personDataEnd(@Path("task-id") String sessionId, @Header("Authorization") String token);

        @POST("webid/{webid}/start")
        Observable<WebIdStartResponse> webIdStart(@Path("webid") String sessionId, @Header("Authorization") String token);

        @POST("webid/{webid}/queue")
        Observable<WebIdQueueResponse> webIdQueue(@Path("webid") String sessionId, @Header("Authorization") String token);

        @POST("webid/{webid}/queue")
        Observable<WebIdPollResponse> webIdPoll(@Path("webid") String sessionId, @Header("Authorization") String token);

        @POST("webid/{webid}/dequeue")
        Observable<WebIdDequeueResponse> webIdDequeue(@Path("webid") String sessionId, @Header("Authorization") String token);

        @POST("webid/{webid}/dossier")
        Observable<WebIdDossierResponse> webIdDossier(@Path("webid") String sessionId, @Header("Authorization") String token);

        @POST("oneshot/{id}/start")
        Observable<OneShotStartResponse> oneshotStart(@Path("id") String sessionId, @Header("Authorization") String token);

        @POST("oneshot/{id}/register")
        Observable<OneShotRegisterResponse> oneshotRegister(@Path("id") String sessionId, @Header("Authorization") String token, @Body OneShotRegisterRequest request);

        @POST("oneshot/{id}/sendotp")
        Observable<OneShotSendOtpResponse> oneshotSendOtp(@Path("id") String sessionId, @Header("Authorization") String token);

        @POST("oneshot/{id}/issueandsign")
        Observable<OneShotIssueAndSignResponse> oneShotIssueAndSign(@Path("id") String sessionId, @Header("Authorization") String token, @Body IssueAndSignRequest request);

        @GET("content/{id}")
        @Headers({"Accept: */*", "Content-Disposition: inline"})
        Observable<ResponseBody> getContent(@Path("id") String sessionId, @Header("Authorization") String contentSessionId);

        @GET
        Observable<ResponseBody> getContentByUrl(@Url String url);

    }
}
