/*
 * Result of adding a bind: transaction and bind ids, plus an optional secret.
 */
package it.soltaria.mobile.trialmobilesdk.domain.entities

data class BindAddedResult(
    val transactionId: String,
    val bindId: String,
    val secret: String?
)
