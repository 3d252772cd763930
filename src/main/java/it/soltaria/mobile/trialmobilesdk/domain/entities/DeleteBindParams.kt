/*
 * Carries only the device id used when deleting a bind.
 */
package it.soltaria.mobile.trialmobilesdk.domain.entities

data class DeleteBindParams(
    val deviceId: String
)
