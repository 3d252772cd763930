/*
 * Declares the Retrofit endpoints for account data, services, token login, refresh and logout,
 * push registration, and password and PIN changes. Each call returns an RxJava Observable that
 * emits once the HTTP exchange completes. Paths are relative to the Retrofit base URL, and {…}
 * segments are filled from the @Path arguments.
 */
package com.mobile.android.infocert.network.api

import com.mobile.android.infocert.network.request.ChangePasswordRequest
import com.mobile.android.infocert.network.request.ChangePinRequest
import com.mobile.android.infocert.network.request.LoginRequest
import com.mobile.android.infocert.network.request.PushRegistrationRequest
import com.mobile.android.infocert.network.request.RefreshTokenRequest
import com.mobile.android.infocert.network.response.ResponseAccount
import com.mobile.android.infocert.network.response.ResponseLogin
import com.mobile.android.infocert.network.response.Service

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.adapter.rxjava2.Result
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface IngaAPI {

    /**
     * The Cache-Control: no-cache header on these first five calls asks for a fresh answer rather
     * than a cached one; the PUT calls further down do not send it.
     */
    @GET("account/{user}")
    @Headers("Cache-Control: no-cache")
    fun account(@Path("user") user: String) : Observable<ResponseAccount>

    @GET("account/{username}/services")
    @Headers("Cache-Control: no-cache")
    fun services(@Path("username") username: String, @Query("lang") languageCode: String) : Observable<Array<Service>>

    @POST("token")
    @Headers("Cache-Control: no-cache")
    fun login(@Body request: LoginRequest): Observable<Result<ResponseLogin>>

    @PUT("token")
    @Headers("Cache-Control: no-cache")
    fun refreshToken(@Body request: RefreshTokenRequest) : Observable<ResponseLogin>

    @DELETE("account/{user}/logout")
    @Headers("Cache-Control: no-cache")
    fun logout(@Path("user") user: String) : Observable<Response<Void>>

    @PUT("account/{user}/authorization")
    fun registerPushToken(@Path("user") user: String, @Body request: PushRegistrationRequest): Observable<Response<Void>>

    @PUT("account/{user}/password")
    fun changePassword(@Path("user") user: String, @Body request: ChangePasswordRequest): Observable<Response<Void>>

    @PUT("account/{accountId}/service/{serviceId}/security")
    fun changePin(@Path("accountId") accountId: String, @Path("serviceId") serviceId: String, @Body request: ChangePinRequest): Observable<Response<Void>>
}
