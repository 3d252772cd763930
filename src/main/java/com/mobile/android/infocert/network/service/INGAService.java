/*
 * Builds one Retrofit client over OkHttp and exposes the generated NetworkAPI proxy for account,
 * token, device, dataset and process endpoints. The public constructor passes the server address,
 * read once from EndpointHelper, to the private one. That constructor builds an OkHttp client with
 * certificate pinning for that host, a TokenInterceptor and long timeouts. It then wraps the
 * client in Retrofit with a scalars converter, a lenient Gson converter and the RxJava2 call
 * adapter. Callers get the proxy through getAPI; each NetworkAPI method returns a cold Observable,
 * so nothing is sent until someone subscribes, and each subscription sends its own request.
 */
package com.mobile.android.infocert.network.service;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mobile.android.infocert.network.interceptor.TokenInterceptor;
import com.mobile.android.infocert.network.request.ChangePasswordRequest;
import com.mobile.android.infocert.network.request.ChangePinRequest;
import com.mobile.android.infocert.network.request.IQPRequest;
import com.mobile.android.infocert.network.request.LoginRequest;
import com.mobile.android.infocert.network.request.MetricsRequest;
import com.mobile.android.infocert.network.request.MobileUpdateRequest;
import com.mobile.android.infocert.network.request.PushRegistrationRequest;
import com.mobile.android.infocert.network.request.RefreshTokenRequest;
import com.mobile.android.infocert.network.response.City;
import com.mobile.android.infocert.network.response.Country;
import com.mobile.android.infocert.network.response.CountrySubdivision;
import com.mobile.android.infocert.network.response.IQPResponse;
import com.mobile.android.infocert.network.response.ResponseAccount;
import com.mobile.android.infocert.network.response.ResponseAuthenticators;
import com.mobile.android.infocert.network.response.ResponseLogin;
import com.mobile.android.infocert.network.response.ResponseQuestions;
import com.mobile.android.infocert.network.response.Service;
import com.mobile.android.infocert.util.EndpointHelper;

import io.reactivex.Observable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.Result;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class INGAService {

    /**
     * Evaluated once when the class is initialized, so every instance created later uses this
     * address even if the current server address changes afterwards; buildClient also reads this
     * field directly.
     */
    private static String baseUrl = EndpointHelper.Companion.getCurrentServerAddress();

    private NetworkAPI networkAPI;

    public INGAService() {
      this(baseUrl);
    }

    /**
     * The baseUrl parameter goes only to Retrofit; the pinner in buildClient reads the static
     * field, which holds the same value when this constructor is reached through the public one.
     */
    private INGAService(String baseUrl) {

        OkHttpClient okClient = buildClient();

        // Lenient mode lets Gson accept JSON that strict parsing rejects, such as unquoted names
        // or single-quoted strings.
        Gson gson = new GsonBuilder() //crea un nuovo oggetto gson per la deserializzazione delle api
                .setLenient()
                .create();


        // Converter factories are tried in the order added: scalars claims String and primitive
        // types, so getJWTToken and postVerify read the body as plain text, and all other types
        // fall through to Gson. Retrofit throws if baseUrl does not end in "/", and the relative
        // paths below resolve against it. With the RxJava2 adapter, a plain body type errors on
        // non-2xx, Response<...> emits any status, and Result<...> also wraps network failures.
        networkAPI = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .client(okClient)
                        .build().create(NetworkAPI.class);

    }

    /**
     * Returns a new client on each call; the pinner, interceptor and timeouts all go on one
     * builder before build, because an OkHttpClient cannot be changed once built.
     */
    private OkHttpClient buildClient(){
        OkHttpClient.Builder okClientBuilder = new OkHttpClient.Builder();

        try {
            // If the address cannot be parsed, MalformedURLException skips the whole pinning block
            // and the error is logged; the client is still built with the interceptor and
            // timeouts, but without a pinner.
            URL endpointURL = new URL(baseUrl);
            final CertificatePinner.Builder certificatePinnerBuilder = new CertificatePinner.Builder();
            // Add to Certificate Pinner the endpoint to check
            String endpointHost = endpointURL.getHost();
            // Pins only this host name: OkHttp rejects a TLS connection to it unless a certificate
            // in the chain has a public key whose SHA-256 hash matches this value, and other hosts
            // are not checked.
            certificatePinnerBuilder.add(endpointHost, "sha256/cGuxAXyFXFkWm61cF4HPWX8S0srS9j0aSqN0k4AP+4A=");
            CertificatePinner certificatePinner = certificatePinnerBuilder.build();
            okClientBuilder.certificatePinner(certificatePinner);
        } catch (MalformedURLException e) {
            Log.e("INGAService", "Can't create certificate pinner");
        }

        // Registered as an application interceptor, so it runs once per call, before OkHttp
        // follows redirects or retries.
        okClientBuilder.addInterceptor(new TokenInterceptor());
        // Connect, read and write may each take up to 120 seconds, so a stalled request can keep a
        // subscription waiting for minutes before it errors.
        okClientBuilder.connectTimeout(120, TimeUnit.SECONDS);
        okClientBuilder.readTimeout(120, TimeUnit.SECONDS);
        okClientBuilder.writeTimeout(120, TimeUnit.SECONDS);

        return okClientBuilder.build();
    }

    /**
     * Returns the same proxy every time; a second INGAService would build a separate client with
     * its own connection pool.
     */
    public NetworkAPI getAPI() {
        return networkAPI;
    }

    public interface NetworkAPI {

        /**
         * Paths with the 2.0/ prefix and those without it both resolve under the same base URL;
         * the Cache-Control header asks caches to revalidate rather than serve a stored response.
         */
        @GET("2.0/account/{user}")
        @Headers("Cache-Control: no-cache")
        Observable<ResponseAccount> account(@Path("user") String user);

        /**
         * Retrofit leaves a null deviceId out of the query string entirely.
         */
        @GET("account/{user}/auth")
        Observable<ResponseAuthenticators> authenticators(@Path("user") String user,
                                                          @Query("deviceId") String deviceId);

        @PUT("2.0/account/{user}/password")
        Observable<Response<Void>> changePassword(@Path("user") String user,
                                                  @Body ChangePasswordRequest request);

        /**
         * The accountId segment is filled from the parameter named subAuth.
         */
        @PUT("2.0/account/{accountId}/service/{serviceId}/security")
        Observable<Response<Void>> changePin(@Path("accountId") String subAuth,
                                            @Path("serviceId") String serviceId,
                                            @Body ChangePinRequest request);

        @GET("2.0/process/spid-self-id/dataset/cities")
        @Headers("Cache-Control: no-cache")
        Observable<List<City>> cities();

        @GET("2.0/process/spid-self-id/dataset/countries")
        @Headers("Cache-Control: no-cache")
        Observable<List<Country>> countries();

        @GET("2.0/process/spid-self-id/dataset/country-subdivisions")
        @Headers("Cache-Control: no-cache")
        Observable<List<CountrySubdivision>> countrySubdivisions();

        /**
         * The body arrives as raw text through the scalars converter, and HTTP or network failures
         * are delivered inside the Result rather than through onError.
         */
        @GET("account/{user}/token")
        @Headers("Cache-Control: no-cache")
        Observable<Result<String>> getJWTToken(@Path("user") String user,
                                                @Query("auth") String jwtToken);


        @GET("2.0/secquestions")
        @Headers("Cache-Control: no-cache")
        Observable<ResponseQuestions> getQuestions(@Query("lang") String lang);


        /**
         * Wrapped in Result, so a failed login, including an unreachable server, reaches onNext,
         * and callers must check isError and the response code.
         */
        @Headers("Cache-Control: no-cache")
        @POST("2.0/token")
        Observable<Result<ResponseLogin>> login(@Body LoginRequest request);


        /**
         * Response<Void> discards the body; callers judge success from the status code, since a
         * non-2xx status does not raise an error.
         */
        @DELETE("2.0/account/{user}/logout")
        @Headers("Cache-Control: no-cache")
        Observable<Response<Void>> logout(@Path("user") String user);


        @Headers("Cache-Control: no-cache")
        @POST("account/{userId}/metrics/{serviceId}")
        Observable<Response<Void>> metrics(@Path("userId") String user,
                                           @Path("serviceId") String serviceId,
                                           @Body MetricsRequest metricsRequest);


        @PUT("account/{userId}/device/{deviceId}/mobileupdate")
        @Headers("Cache-Control: no-cache")
        Observable<Response<Void>> mobileUpdate(@Path("userId") String userId,
                                                @Path("deviceId")String deviceId,
                                                @Body MobileUpdateRequest request);


        /**
         * Sent as a form-encoded body; because the return type is a plain String, the scalars
         * converter reads the reply as text and a non-2xx status ends the stream with an HTTP
         * exception.
         */
        @FormUrlEncoded
        @POST("account/{user}/verify")
        Observable<String> postVerify(@Path("user") String user,
                                                 @Field("subAuth") String subAuth,
                                                 @Field("deviceId") String deviceId);

        @Headers("Cache-Control: no-cache")
        @PUT("iqp/process/instance/action")
        Observable<IQPResponse> processIQPAction(@Body IQPRequest request);

        /**
         * Combines a form body with the no-cache header; Retrofit omits any form field whose value
         * is null.
         */
        @FormUrlEncoded
        @Headers("Cache-Control: no-cache")
        @PUT("account/{user}/secquestion")
        Observable<Response<Void>> putQuestionAnswer(@Path("user") String user,
                                                     @Field("question") String question,
                                                     @Field("answer") String answer);

        @FormUrlEncoded
        @PUT("account/{user}/verify")
        Observable<Response<Void>> putVerify(@Path("user") String user,
                                             @Field("challenge") String challenge,
                                             @Field("verifyTransactionId") String verifyTransactionId);

        @Headers("Cache-Control: no-cache")
        @PUT("account/{user}/device/{device}")
        Observable<Response<Void>> refreshPushToken(@Path("user") String userId,
                                                    @Path("device") String deviceAccountId,
                                                    @Body PushRegistrationRequest request);


        /**
         * Unlike login, this returns the parsed body directly, so any non-2xx status or network
         * failure surfaces as onError.
         */
        @Headers("Cache-Control: no-cache")
        @PUT("2.0/token")
        Observable<ResponseLogin> refreshToken(@Body RefreshTokenRequest refreshTokenRequest);


        @PUT("2.0/account/{user}/authorization")
        Observable<Response<Void>> registerPushToken(@Path("user") String userId,
                                                     @Body PushRegistrationRequest request);




        /**
         * Parsed into a Java array, so Gson expects a JSON array here and fails on an object.
         */
        @GET("2.0/account/{username}/services")
        @Headers("Cache-Control: no-cache")
        Observable<Service[]> services(@Path("username") String user, @Query("lang") String lang);

        /**
         * Sends no body and no parameters beyond the user segment.
         */
        @Headers("Cache-Control: no-cache")
        @POST("account/{user}/setcap")
        Observable<Response<Void>> setcap(@Path("user") String userId);



        }
}
