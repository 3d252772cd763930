/*
 * Runs a prepared HttpURLConnection and turns it into a NetworkResult. Subclasses supply
 * validResponseCodes and decode, and the connection is disconnected afterwards even when reading
 * throws.
 */
package eu.velnetix.networking

import java.net.HttpURLConnection

abstract class NetworkRequest<ResponseObject>() : NetworkRequestI<ResponseObject> {

    protected fun getResult(connection: HttpURLConnection): NetworkResult<ResponseObject> {
        try {
            connection.connect()
            return handleResponse(connection)
        } finally {
            connection.disconnect()
        }
    }

    private fun handleResponse(conn: HttpURLConnection): NetworkResult<ResponseObject> {
        // With the default list [200], a 500 response gives a Failure whose errorCode is 500.
        if (!validResponseCodes.contains(conn.responseCode)) {
            return Failure(NetworkError.INVALID_RESPONSE_CODE(conn.responseCode))
        }

        conn.inputStream?.let {
            val input = it.bufferedReader().use { reader -> reader.readText() }
            // A null from decode becomes NOT_DECODABLE_RESPONSE rather than a Success.
            decode(input)?.let { data ->
                return Success(data)
            }
            return Failure(NetworkError.NOT_DECODABLE_RESPONSE)
        }

        return Failure(NetworkError.NO_RESPONSE)
    }
}
