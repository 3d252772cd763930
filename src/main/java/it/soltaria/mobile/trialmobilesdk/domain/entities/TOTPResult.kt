/*
 * Pairs a generated one-time password with its validTill value.
 */
package it.soltaria.mobile.trialmobilesdk.domain.entities

data class TOTPResult(val otp: String, val validTill: Long)
