/*
 * An Error with a numeric code, built directly, from a network failure, or through the TOTP
 * factory.
 */
package it.soltaria.mobile.trialmobilesdk.commons

import eu.velnetix.networking.NetworkError

class TrialError(message: String?, val code: Int, throwable: Throwable? = null): Error(message, throwable){
    companion object{
        fun TOTP_ERROR(throwable: Throwable? = null) = TrialError("Cannot generate totp", 0x001, throwable)
    }

    /**
     * Copies the message and code, and keeps the NetworkError as the cause.
     */
    constructor(error: NetworkError) : this(message = error.message, code = error.errorCode, throwable = error)

    override fun toString(): String {
        return "$message - code:$code"
    }
}
