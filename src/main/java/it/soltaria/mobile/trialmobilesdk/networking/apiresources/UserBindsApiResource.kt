/*
 * Fetches the user's binds with a GET and maps the JSON array reply into a list of BindResult, one
 * per element in array order. Malformed JSON is logged together with the whole response text and
 * yields null.
 */
package it.soltaria.mobile.trialmobilesdk.networking.apiresources

import eu.velnetix.containers.Container
import eu.velnetix.logger.LogLevel
import eu.velnetix.networking.RequestMethod
import eu.velnetix.networking.SimpleApiResource

import it.soltaria.mobile.trialmobilesdk.commons.CoreConstants
import it.soltaria.mobile.trialmobilesdk.commons.mainLogger
import it.soltaria.mobile.trialmobilesdk.domain.AuthType
import it.soltaria.mobile.trialmobilesdk.domain.Status
import it.soltaria.mobile.trialmobilesdk.domain.entities.BindResult

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class UserBindsApiResource(container: Container): SimpleApiResource<ArrayList<BindResult>>(container) {
    override var method: RequestMethod = RequestMethod.GET
    override var path: String = CoreConstants.Endpoint.USER_BINDS

    /**
     * An empty array "[]" yields an empty list, not null.
     */
    override fun makeResponseObject(responseString: String): ArrayList<BindResult>? {
        return try {
            val array = JSONArray(responseString)
            // The list is presized to the array length, and each index is read as an object, so
            // any non-object element throws JSONException.
            ArrayList<BindResult>(array.length()).apply {
                repeat(array.length()) { index->
                    array.getJSONObject(index).also {
                        add(mapSingleUserBindsResponse(it))
                    }
                }
            }
        } catch (e: JSONException) {
            mainLogger.log(
                LogLevel.ERROR,
                tag = "APICall",
                message = "JSONExcepiton trying to map UserBindsResponse from $responseString",
                extra = hashMapOf("exception" to e)
            )
            null
        }
    }

    @Throws(JSONException::class)
    private fun mapSingleUserBindsResponse(json: JSONObject): BindResult {
        // isNull is true both for a missing key and for an explicit JSON null, and either case
        // gives a null authType.
        val authType = if (json.isNull("authType")) { null } else { AuthType.valueOf(json.getString("authType")) }
        return BindResult(
            json.getString("bindId"),
            authType,
            Status.valueOf(json.getString("status")),
            json.getString("authData"),
            json.getString("publicKey")
        )
    }
}
