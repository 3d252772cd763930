/*
 * Declares two form-encoded Retrofit POST endpoints, challenge and authorize. Both wrap their
 * replies in Result, so failures are emitted rather than raised, and authorize hands back the raw
 * ResponseBody for the caller to parse.
 */
package com.mobile.android.infocert.network.api

import com.mobile.android.infocert.network.response.ChallengeResponse

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.adapter.rxjava2.Result
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SttpAPI {

    @FormUrlEncoded
    @POST("challenge")
    fun initChallenge(@Field("scope") scope: String, @Field("sub_auth") subAuth: String?): Observable<Result<ChallengeResponse>>

    @FormUrlEncoded
    @POST("authorize")
    fun authorize(@Field("grant_type") grantType: String, @Field("scope") scope: String?, @Field("scope_params") scopeParams: String?,
                  @Field("sub_auth") subAuth: String?, @Field("verification") verification: String?, @Field("transaction_id") transactionId: String?): Observable<Result<ResponseBody>>
}
