/*
 * Result of starting a bind, carrying only the internal id.
 */
package it.soltaria.mobile.trialmobilesdk.domain.entities

data class BindInitResult(
    val internalId: String,
)
