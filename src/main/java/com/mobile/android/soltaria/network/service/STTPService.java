/*
 * Builds a second Retrofit client, aimed at the address EndpointHelper reports for the SMS server,
 * and exposes its SMSNetworkAPI proxy for a challenge and authorize exchange. The OkHttp client
 * adds a bearer Authorization header to every request and reads the token from
 * AuthenticationManager at send time. The token must therefore be stored there before a call is
 * subscribed.
 */
package com.mobile.android.soltaria.network.service;

import com.mobile.android.soltaria.network.response.ChallengeResponse;
import com.mobile.android.soltaria.util.AuthenticationManager;
import com.mobile.android.soltaria.util.EndpointHelper;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.Result;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class STTPService {

    /**
     * Read once at class initialization, so instances built later keep this address.
     */
    private static String baseUrl = EndpointHelper.Companion.getCurrentSMSServerAddress();

    private SMSNetworkAPI networkAPI;


    public STTPService() {
        this(baseUrl);
    }


    private STTPService(String baseUrl) {

        OkHttpClient okClient = buildClient();

        // Only a default-configured Gson converter is registered; ResponseBody results bypass it
        // through Retrofit's built-in handling.
        networkAPI = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .client(okClient)
                        .build().create(SMSNetworkAPI.class);

    }


    private OkHttpClient buildClient(){
        OkHttpClient.Builder okClientBuilder = new OkHttpClient.Builder();

        okClientBuilder.addInterceptor(chain -> {
            Request original = chain.request();
            // Looked up on each request rather than at construction, so a token set after this
            // service is created is still used; a null token is concatenated as the text "null".
            String jwtToken = AuthenticationManager.getInstance().getJWTTokenSTTP();

            // addHeader appends, so a request that already had an Authorization header would carry
            // two of them.
            Request request = original.newBuilder()
                    .addHeader("Authorization", "Bearer " + jwtToken)
                    .build();

            return chain.proceed(request);
        });


        okClientBuilder.connectTimeout(120, TimeUnit.SECONDS);
        okClientBuilder.readTimeout(120, TimeUnit.SECONDS);
        okClientBuilder.writeTimeout(120, TimeUnit.SECONDS);

        return okClientBuilder.build();
    }


    public SMSNetworkAPI getAPI() {
        return networkAPI;
    }

    /**
     * Both calls send form-encoded POST bodies and wrap their result in Result, so HTTP and
     * network failures arrive through onNext instead of onError.
     */
    public interface SMSNetworkAPI {

        @FormUrlEncoded
        @POST("challenge")
        Observable<Result<ChallengeResponse>> initChallenge(@Field("scope") String scope,
                                                      @Field("sub_auth") String SubAuth);

        /**
         * Result<ResponseBody> hands back the unparsed body, which callers must read and then
         * close to release the connection.
         */
        @FormUrlEncoded
        @POST("authorize")
        Observable<Result<ResponseBody>> authorize(@Field("grant_type") String grantType,
                                             @Field("scope") String scope,
                                             @Field("scope_params") String scopeParams,
                                             @Field("sub_auth") String subAuth,
                                             @Field("verification") String verification,
                                             @Field("transaction_id") String transactionId);

    }

}
