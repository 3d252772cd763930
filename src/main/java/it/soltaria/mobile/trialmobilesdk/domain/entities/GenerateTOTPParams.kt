/*
 * Holds the inputs for generating a time-based one-time password, and rejects a bad digit length
 * or time window while the object is being built.
 */
package it.soltaria.mobile.trialmobilesdk.domain.entities

import kotlin.properties.Delegates

data class GenerateTOTPParams(
        val secret: String,
        val deviceId: String,
        var time: Long = System.currentTimeMillis(),
        val timeWindow: Int = 30000,
        val length: Int = 6) {

    /**
     * Reading delta before it has been assigned throws IllegalStateException.
     */
    internal var delta by Delegates.notNull<Long>()

    init {
        // The bounds are inclusive, so 1 and 8 pass while 0 and 9 throw.
        if (length < 1 || length > 8)
            throw IllegalArgumentException("Length of OTP must be between 1 and 8 inclusive")
        if (timeWindow <= 0)
            throw IllegalArgumentException("Time window must be greater than 0")
    }
}
