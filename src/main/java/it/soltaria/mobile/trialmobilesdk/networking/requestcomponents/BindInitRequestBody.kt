/*
 * Builds the JSON body for a bind-init request, where deviceId is always sent and each optional
 * field is sent only when it is non-null.
 */
package it.soltaria.mobile.trialmobilesdk.networking.requestcomponents

import eu.velnetix.networking.RequestBody

import org.json.JSONException
import org.json.JSONObject

data class BindInitRequestBody(
    val deviceId: String,
    val deviceType: String? = null,
    val deviceName: String? = null,
    val appId: String? = null,
    val pushToken: String? = null,
    val domain: String? = null
) : RequestBody {
    @Throws(JSONException::class)
    override fun toJSONString(): String {
        // For example, deviceId "d1" with only domain "x" set gives
        // {"deviceId":"d1","context":{"domain":"x"}}.
        val json = JSONObject()
                .put("deviceId", deviceId)
            if (deviceType != null) {
                json.put("deviceType", deviceType)
            }
            if (deviceName != null) {
                json.put("deviceName", deviceName)
            }
            if (appId != null) {
                json.put("appId", appId)
            }
            if (pushToken != null) {
                json.put("pushToken", pushToken)
            }
            if (domain != null) {
                // The domain is not sent at the top level but nested inside a "context" object.
                val context = JSONObject().put("domain", domain)
                json.put("context", context)
            }
        return json.toString()
    }
}
