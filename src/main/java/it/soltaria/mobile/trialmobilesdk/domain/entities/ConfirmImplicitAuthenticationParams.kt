/*
 * Holds the inputs for confirming an implicit authentication and copies all three fields
 * one-to-one into the request body.
 */
package it.soltaria.mobile.trialmobilesdk.domain.entities

import it.soltaria.mobile.trialmobilesdk.networking.requestcomponents.ConfirmImplicitAuthenticationRequestBody

data class ConfirmImplicitAuthenticationParams(
    val transactionId: String,
    val verification: String,
    val scope: String
) {
    /**
     * Built once from the constructor values when the instance is created.
     */
    internal val confirmImplicitAuthenticationRequestBody = ConfirmImplicitAuthenticationRequestBody(
        transactionId = transactionId,
        verification = verification,
        scope = scope
    )
}
