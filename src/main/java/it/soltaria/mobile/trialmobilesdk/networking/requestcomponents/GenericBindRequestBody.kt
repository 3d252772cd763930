/*
 * Turns bind parameters into a JSON object string. internalId and the subAuth enum name are always
 * written, and each optional field is added only when it is non-null.
 */
package it.soltaria.mobile.trialmobilesdk.networking.requestcomponents

import eu.velnetix.networking.RequestBody

import it.soltaria.mobile.trialmobilesdk.domain.AuthType

import org.json.JSONObject

internal data class GenericBindRequestBody(
        val internalId: String,
        val subAuth: AuthType,
        val alternativeSubAuth: AuthType? = null,
        val publicKey: String? = null,
        val authData: String? = null
) : RequestBody {

    override fun toJSONString(): String {
        var json = JSONObject()
        json.put("internalId", internalId)
        // Enum values are sent by their name, so renaming an AuthType constant changes the value
        // sent to the server.
        json.put("subAuth", subAuth.name)

        alternativeSubAuth?.let { json.put("alternativeSubAuth", it.name) }
        alternativeSubAuth?.let { json.put("alternativeSubAuth", it.name) }

        publicKey?.let { json.put("publicKey", it) }
        authData?.let { json.put("authData", it) }

        return json.toString()
    }

}
