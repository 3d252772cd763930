/*
 * Public contract of the SDK: it exposes the core service and a replaceable logger, sets the
 * environment, headers and log level, and builds signed challenge replies.
 */
package it.soltaria.mobile.trialmobilesdk.commons

import eu.velnetix.logger.LogLevel
import eu.velnetix.logger.Logger

import it.soltaria.mobile.trialmobilesdk.NetworkEnvironments

import java.security.PrivateKey

interface TrialSDKInterface {

    val service: CoreServiceInterface

    var logger: Logger
        set

    fun setEnvironment(environment: NetworkEnvironments)
    fun setBearer(accessToken: String)
    fun setCorrelationId(correlationId: String)
    fun setLoggerLevel(level: LogLevel)

    fun getVerification(base64Challenge: String, privateKey: PrivateKey): String
}
