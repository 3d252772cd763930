/*
 * Performs a request whose result comes from the server's Date header, not from the body.
 * getResult checks for a connection, and getHeadResult connects, validates the status code, reads
 * the header and hands it to the inherited decode. The connection is disconnected whether the read
 * succeeds, fails or throws.
 */
package it.soltaria.mobile.trialmobilesdk.networking.apiresources

import eu.velnetix.networking.ApiCall
import eu.velnetix.networking.ApiResource
import eu.velnetix.networking.Failure
import eu.velnetix.networking.NetworkError
import eu.velnetix.networking.NetworkResult
import eu.velnetix.networking.RequestComponents
import eu.velnetix.networking.Success

import java.net.HttpURLConnection

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 *
 * Customizes the APICall by reading the date from the "Date" response header
 * instead of decoding the response body.
 *
 */
class HeadDateApiCall<ResponseObject: Any>(private val resource: ApiResource<RequestComponents, ResponseObject>) :
    ApiCall<ResponseObject>(resource) {
    /**
     * The block resumes synchronously, so the blocking connection work runs on whichever
     * dispatcher called getResult.
     */
    override suspend fun getResult(): NetworkResult<ResponseObject> = suspendCoroutine { continuation ->
        if (resource.connection == null) {
            continuation.resume(Failure(NetworkError.NO_CONNECTION_FOUND))
            return@suspendCoroutine
        }
        continuation.resume(getHeadResult(resource.connection!!))
    }

    /**
     * Exceptions from connect or responseCode are not caught here; they leave the method after the
     * finally block disconnects.
     */
    private fun getHeadResult(connection: HttpURLConnection): NetworkResult<ResponseObject> {
        try {
            connection.connect()
            if (connection.responseCode !in validResponseCodes) { return Failure(NetworkError.INVALID_RESPONSE_CODE(connection.responseCode)) }
            // getHeaderFieldDate returns -1 both when the header is absent and when it cannot be
            // parsed as a date.
            val datevalue = connection.getHeaderFieldDate("Date", -1)
            if (datevalue == -1L) return Failure(NetworkError.NOT_DECODABLE_RESPONSE)
            // decode receives the epoch milliseconds as decimal text, so a value of 1000 is passed
            // as "1000".
            val decode = decode(datevalue.toString()) ?: return Failure(NetworkError.NOT_DECODABLE_RESPONSE)
            return Success(decode)
        } finally {
            connection.disconnect()
        }
    }
}
