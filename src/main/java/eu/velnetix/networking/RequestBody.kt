/*
 * Request payload that serialises itself to the JSON text ApiResource writes.
 */
package eu.velnetix.networking

import org.json.JSONException

interface RequestBody {
    @Throws(JSONException::class)
    fun toJSONString(): String
}
