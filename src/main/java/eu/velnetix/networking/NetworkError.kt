/*
 * Throwable error value compared by message and code, so the preset companion errors match
 * instances with equal values.
 */
package eu.velnetix.networking

class NetworkError(
    override val message: String?,
    val errorCode: Int = -1
) : Error(message) {
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other === this) return true
        if (other !is NetworkError) return false

        return other.message == message &&
               other.errorCode == errorCode
    }

    /**
     * A null message hashes to 0 through Kotlin's nullable hashCode, which keeps the hashes of
     * equal errors equal.
     */
    override fun hashCode() = message.hashCode() * 31 + errorCode

    override fun toString() = "$message - code:$errorCode"


    companion object {
        /**
         * Carries the rejected HTTP status, for example 404; the negative presets mark local
         * failures.
         */
        fun INVALID_RESPONSE_CODE(code: Int) = NetworkError("Invalid response code", code)
        val NO_RESPONSE = NetworkError("No Response", -2)
        val NOT_DECODABLE_RESPONSE = NetworkError("Not decodable response", -3)
        val NO_CONNECTION_FOUND = NetworkError("No connection found", -4)
    }
}
