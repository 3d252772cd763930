/*
 * Holds the inputs for adding a bind, checks them on construction and prepares the first-phase
 * request body from the same values.
 */
package it.soltaria.mobile.trialmobilesdk.domain.entities

import it.soltaria.mobile.trialmobilesdk.domain.AuthType
import it.soltaria.mobile.trialmobilesdk.networking.requestcomponents.GenericBindRequestBody

/**
 * For example, subAuth = TOTP with no publicKey is accepted, while PUSH with a blank publicKey
 * throws.
 */
data class AddBindParams(
    val internalId: String,
    val subAuth: AuthType,
    val alternativeSubAuth: AuthType? = null,
    val publicKey: String? = null,
    val authData: String? = null
) {

    /**
     * This block runs before the property initializer below, so the request body is only built
     * from values that passed these checks.
     */
    init {
        // A blank internalId such as "  " fails here with IllegalArgumentException.
        require(internalId.isNotBlank()) { "internalId is mandatory" }
        // QRCD and PUSH authentication need a public key
        require(!(subAuth == AuthType.QRCD || subAuth == AuthType.PUSH) || publicKey.isNullOrBlank().not()) {
            "With $subAuth authentication, publicKey is mandatory"
        }
    }

    /**
     * Optional fields pass through as null.
     */
    internal val twoPhaseBind1RequestBody = GenericBindRequestBody(
        internalId = internalId,
        subAuth = subAuth,
        alternativeSubAuth = alternativeSubAuth,
        publicKey = publicKey,
        authData = authData
    )
}
