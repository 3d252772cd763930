/*
 * Entry point that holds the network environment, a component container and the core service. Each
 * setter that changes the environment or its headers registers it in the container again, so later
 * lookups see the change. The public constructors chain: the environment constructor runs the
 * context constructor, which runs the internal empty one, sets the log level and starts a
 * CurrentTimeUpdater on the service. getVerification turns a base64 challenge into a signed base64
 * JSON reply.
 */
package it.soltaria.mobile.trialmobilesdk.commons

import android.content.Context
import android.util.Base64

import eu.velnetix.containers.ComponentContainer
import eu.velnetix.containers.Container
import eu.velnetix.logger.LogLevel
import eu.velnetix.logger.LogMode
import eu.velnetix.logger.Logger
import eu.velnetix.networking.NetworkEnvironment

import it.soltaria.mobile.trialmobilesdk.NetworkEnvironments

import java.security.PrivateKey

import org.json.JSONObject

class TrialSDK : TrialSDKInterface {

    override var logger: Logger = mainLogger

    private var environment: NetworkEnvironment = NetworkEnvironments.PROD.value

    /**
     * The service initializer below reads this first, so the container is built while the
     * environment is still PROD.
     */
    val container: Container by lazy {
        ComponentContainer().apply {
            register(NetworkEnvironment::class, environment)
        }
    }

    override var service: CoreServiceInterface = CoreService(container)
        internal set

    /**
     * The container already holds PROD by this point, so the new environment must be registered
     * again explicitly.
     */
    constructor(environment: NetworkEnvironment, context: Context) : this(context) {
        this.environment = environment
        container.register(NetworkEnvironment::class, this.environment)
        logger.log(LogLevel.INFO, LogMode.FULL, "SDK action", "SDK Environment set: ${environment.name}")
    }

    constructor(context: Context) : this() {
        logger.setLevel(LogLevel.INFO)
        logger.log(LogLevel.INFO, LogMode.FULL, "SDK action", "SDK initializing")
        (service as CoreService).currentTimeUpdater = CurrentTimeUpdater(context, container)
        (service as CoreService).currentTimeUpdater.start()
    }

    /**
     * Initializer
     */
    internal constructor()

    override fun setEnvironment(environment: NetworkEnvironments) {
        // Keep the headers already set (bearer, correlation id) across environment changes
        val oldHeaders = this.environment.headers
        this.environment = environment.value
        this.environment.headers = oldHeaders
        container.register(NetworkEnvironment::class, this.environment)
        logger.log(LogLevel.INFO, LogMode.FULL, "SDK action", "SDK Environment set: ${environment.name}")
    }

    override fun setBearer(accessToken: String) {
        environment.headers[CoreConstants.Headers.AUTHORIZATION] = "Bearer $accessToken"
        container.register(NetworkEnvironment::class, this.environment)
        logger.log(LogLevel.VERBOSE, LogMode.FULL, "SDK action", "SDK bearer set", hashMapOf("token" to "<redacted>"))
    }

    override fun setCorrelationId(correlationId: String) {
        environment.headers[CoreConstants.Headers.SOLTARIA_CORRELATION_ID] = correlationId
        container.register(NetworkEnvironment::class, this.environment)
        logger.log(LogLevel.VERBOSE, LogMode.FULL, "SDK action", "SDK Correlation ID set", hashMapOf("correlationId" to correlationId))
    }

    /**
     * Both loggers are set, because logger can be replaced through its public setter.
     */
    override fun setLoggerLevel(level: LogLevel) {
        logger.setLevel(level)
        mainLogger.setLevel(level)
        logger.log(LogLevel.VERBOSE, LogMode.FULL, "SDK action", "SDK Log Level", hashMapOf("level" to level))
    }

    /**
     * Signs the decoded challenge text and wraps the signature in a JSON object with an empty
     * authData and accepted set to the string "false".
     */
    override fun getVerification(base64Challenge: String, privateKey: PrivateKey): String {
        // The bytes are signed as UTF-8 text, so byte sequences that are not valid UTF-8 are
        // replaced before signing.
        val plainText = Base64.decode(base64Challenge, Base64.DEFAULT).toString(charset = Charsets.UTF_8)
        val challengeSigned = Signer().sign(plainText, privateKey)
        val verificationObject = JSONObject()
        verificationObject.put("challenge", challengeSigned)
        verificationObject.put("authData", "")
        verificationObject.put("accepted", "false")


        // NO_WRAP keeps the encoded JSON on one line, and the ASCII bytes are turned back into a
        // String.
        return Base64.encode(verificationObject.toString().toByteArray(), Base64.NO_WRAP).toString(charset = Charsets.UTF_8)
    }
}
