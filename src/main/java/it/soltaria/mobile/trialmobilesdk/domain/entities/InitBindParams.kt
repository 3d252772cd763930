/*
 * Carries the device details needed to start a bind, and builds the matching request body once,
 * when the object is constructed.
 */
package it.soltaria.mobile.trialmobilesdk.domain.entities

import it.soltaria.mobile.trialmobilesdk.networking.requestcomponents.BindInitRequestBody

data class InitBindParams(
        val deviceId: String,
        val deviceType: String = "ANDROID",
        val deviceName: String,
        val appId: String,
        val pushToken: String? = null,
        val domain: String) {

    /**
     * This property is declared outside the constructor, so equals, hashCode and toString ignore
     * it.
     */
    internal val bindInitRequestBody = BindInitRequestBody(deviceId, deviceType, deviceName, appId, pushToken, domain)
}
