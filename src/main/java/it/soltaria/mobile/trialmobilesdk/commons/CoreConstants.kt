/*
 * Holds the header names and endpoint paths shared by the SDK's requests.
 */
package it.soltaria.mobile.trialmobilesdk.commons

internal object CoreConstants {

    object Headers {

        val SOLTARIA_CORRELATION_ID = "SoltaRia-Correlation-ID"
        val AUTHORIZATION = "Authorization"
    }

    object Endpoint {
        val USER_BINDS = "/user/bind"
        val BIND_INIT = "/bind/init"
        val BIND_ONE = "/bind/one"
        val TWO_PHASE_BIND_1 = "/bind"
        /**
         * Segments in braces, such as {bindId}, are placeholders that must be replaced with a real
         * value before the path is requested.
         */
        val TWO_PHASE_BIND_2 = "/bind/{bindId}"
        val IMPLICIT = "/verify/tr/{transactionId}"
        val DELETE_BIND = "/user/device/{deviceId}"
    }
}
