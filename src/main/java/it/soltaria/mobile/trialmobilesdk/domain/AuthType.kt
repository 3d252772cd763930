/*
 * Enumerates four authentication kinds; AddBindParams requires a public key for QRCD and PUSH.
 */
package it.soltaria.mobile.trialmobilesdk.domain

enum class AuthType {
    SMSP,
    TOTP,
    PUSH,
    QRCD
}
