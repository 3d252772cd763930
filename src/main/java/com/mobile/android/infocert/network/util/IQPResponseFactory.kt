/*
 * Turns a failed call into an IQPResponse by parsing the HTTP error body as JSON with Gson, and
 * returns null whenever there is no body or it cannot be parsed.
 */
package com.mobile.android.infocert.network.util

import com.google.gson.Gson
import com.mobile.android.infocert.network.response.IQPResponse
import java.io.IOException
import retrofit2.HttpException

class IQPResponseFactory {

    /**
     * Reading the body with string() sits outside the try, so an IOException raised while reading
     * it reaches the caller.
     */
    @Throws(IOException::class)
    fun buildResponseFromServerException(throwable: Throwable): IQPResponse? {
        var requestError: IQPResponse? = null
        // Any throwable other than HttpException skips the whole chain and yields null.
        val httpException = if (throwable is HttpException) throwable else null
        httpException?.let { exception ->
            exception.response()?.let { response ->
                response.errorBody()?.let { errorBody ->
                    errorBody.string()?.let { errorBodyString ->
                        try {
                            // Malformed JSON is swallowed here, leaving requestError null.
                            requestError = Gson().fromJson(errorBodyString, IQPResponse::class.java)
                        } catch (e: Exception) {}
                    }
                }
            }
        }
        return requestError
    }

}
