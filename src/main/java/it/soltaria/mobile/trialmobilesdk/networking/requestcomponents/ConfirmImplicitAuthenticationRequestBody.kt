/*
 * Serializes an implicit-authentication confirmation into a JSON object whose three string fields
 * are always present.
 */
package it.soltaria.mobile.trialmobilesdk.networking.requestcomponents

import eu.velnetix.networking.RequestBody

import org.json.JSONException
import org.json.JSONObject

class ConfirmImplicitAuthenticationRequestBody(
    val transactionId: String,
    private val verification: String,
    private val scope: String
) : RequestBody {

    @Throws(JSONException::class)
    override fun toJSONString(): String {
        return JSONObject()
            .put("transactionId", transactionId)
            .put("verification", verification)
            .put("scope", scope)
            .toString()
    }
}
