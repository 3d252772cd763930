/*
 * Creates Response subtypes either from scratch, filled with a given error code and description,
 * or by parsing an HTTP error body as JSON with Gson.
 */
package com.mobile.android.infocert.network.util;

import com.google.gson.Gson;
import com.mobile.android.infocert.network.response.Response;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import retrofit2.HttpException;

public class ResponseFactory<T extends Response> {

    public T getResponseError(Class<T> clazz,String errorCode,String description){
        T response;
        try {
            // Needs an accessible no-argument constructor on clazz; if instantiation or a setter
            // fails, the stack trace is printed and null is returned.
            response = clazz.newInstance();
            response.setErrorCode(errorCode);
            response.setDescription(description);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public T buildResponseFromServerException(
            HttpException httpException,
            Class<T> clazz
    ) throws Exception {
        String string = httpException.response().errorBody().string();
        // An empty body returns null, which lets the caller substitute its own error.
        if (string.length() == 0) {
            return null;
        }
        Gson gson = new Gson();
        return GsonInstrumentation.fromJson(gson, string, clazz);
    }

}
