/*
 * Turns a Throwable from a network call into a typed response that carries an error code and a
 * description, so callers can treat failures like ordinary responses. buildResponseError checks
 * for a timeout, then an I/O failure, then an HTTP error. It hands HTTP error bodies to
 * ResponseFactory for JSON parsing and otherwise falls back to code "-1" with the generic network
 * error string. The other methods only inspect the wrapped error.
 */
package com.mobile.android.infocert.network.util;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.mobile.android.infocert.App;
import com.mobile.android.infocert.R;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import retrofit2.HttpException;

public class ErrorBuilder<T extends com.mobile.android.infocert.network.response.Response> {

    private final Throwable error;

    private ResponseFactory<T> responseFactory;

    public ErrorBuilder(Throwable error){
        this.error = error;
        this.responseFactory = new ResponseFactory<>();
    }

    /**
     * Get the error message
     * @return @NonNull {@link String}
     */
    public String getMessage() {
        return error.getMessage();
    }

    /**
     * Check if the error is an authentication failure
     * @return {@link Boolean}
     */
    public boolean isAuthFailure() {
        // True only for HTTP 401; a timeout or I/O failure is never an HttpException, so it
        // returns false.
        return error instanceof HttpException && ((HttpException) error).code() == 401;
    }

    /**
     * Check if the response is null
     * @return {@link Boolean}
     */
    public boolean isResponseNull() {
        // Any error that is not an HttpException gives false here, even though it has no response
        // at all.
        return error instanceof HttpException && (((HttpException) error).response()) == null;
    }

    /**
     * Builds a response error
     * @return {@link T}
     */
    public T buildResponseError(Class<T> clazz) {
        try {
            Log.e("","",error);
            // Both the error and its direct cause are checked, so a timeout wrapped once is still
            // recognised; deeper causes are not examined.
            if(error instanceof TimeoutException || error.getCause() instanceof TimeoutException){
                return responseFactory.getResponseError(clazz,"-1",App.context.getString(R.string.network_application_error));
            }
            if(error instanceof IOException || error.getCause() instanceof IOException){
                return responseFactory.getResponseError(clazz,"-1",App.context.getString(R.string.network_application_error));
            }
            if(error instanceof HttpException) {
                // An empty error body makes the factory return null, and a read or parse failure
                // throws into the catch; both end at the generic error after the try.
                T response = responseFactory.buildResponseFromServerException(((HttpException)error), clazz);
                if(response != null) {
                    return response;
                }
            }
        } catch (Exception ignored) { }
        return responseFactory.getResponseError(clazz, "-1", App.context.getString(R.string.network_application_error));
    }

    public Throwable getError(){
        return error;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ErrorBuilder that = (ErrorBuilder) o;
        // Two builders are equal when they wrap equal throwables; the factory is not compared.
        return error != null ? error.equals(that.error) : that.error == null;
    }

    @Override
    public int hashCode() {
        return error != null ? error.hashCode() : 0;
    }

    public class Response {
        @SerializedName("status")
        public String status;

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return this.status;
        }

        public Response() { }

        public Response(String status) {
            this.status = status;
        }
    }

}
