/*
 * Carries the inputs for activating a bind and builds the second-phase request body from them.
 */
package it.soltaria.mobile.trialmobilesdk.domain.entities

import it.soltaria.mobile.trialmobilesdk.networking.requestcomponents.TwoPhaseBind2RequestBody

data class ActivateBindParams(
    val transactionId: String,
    val bindId: String,
    val verification: String
) {
    /**
     * Built once at construction; bindId is not copied into this body.
     */
    internal val twoPhaseBind2RequestBody: TwoPhaseBind2RequestBody = TwoPhaseBind2RequestBody(
        transactionId = transactionId,
        verification = verification,
    )
}
