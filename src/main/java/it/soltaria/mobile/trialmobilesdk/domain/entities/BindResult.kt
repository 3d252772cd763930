/*
 * Describes one bind: its id, status, and optional auth type, auth data and public key.
 */
package it.soltaria.mobile.trialmobilesdk.domain.entities

import it.soltaria.mobile.trialmobilesdk.domain.AuthType
import it.soltaria.mobile.trialmobilesdk.domain.Status

data class BindResult(
    val bindId: String,
    val authType: AuthType?,
    val status: Status,
    val authData: String?,
    val publicKey: String?
)
