/*
 * Sends a POST to the bind-init endpoint and turns the JSON reply into a BindInitResult that holds
 * the server's internalId. A parsing failure never escapes this class: it is logged at ERROR level
 * and reported as a null result.
 */
package it.soltaria.mobile.trialmobilesdk.networking.apiresources

import eu.velnetix.containers.Input
import eu.velnetix.logger.LogLevel
import eu.velnetix.networking.ApiResource
import eu.velnetix.networking.RequestMethod

import it.soltaria.mobile.trialmobilesdk.commons.CoreConstants
import it.soltaria.mobile.trialmobilesdk.commons.mainLogger
import it.soltaria.mobile.trialmobilesdk.domain.entities.BindInitResult
import it.soltaria.mobile.trialmobilesdk.networking.requestcomponents.BindInitRequestComponents

import org.json.JSONObject

internal class BindInitApiResource(input: Input<BindInitRequestComponents>) : ApiResource<BindInitRequestComponents, BindInitResult>(input) {

    override var method = RequestMethod.POST

    override var path = CoreConstants.Endpoint.BIND_INIT

    override fun makeResponseObject(responseString: String): BindInitResult? {
        return try {
            val jsonObject = JSONObject(responseString)

            // getString throws when the key is absent, so a reply such as {} lands in the catch
            // and yields null.
            val internalId = jsonObject.getString("internalId")

            BindInitResult(internalId)
        } catch (e: Exception) {
            mainLogger.log(LogLevel.ERROR, message = e.localizedMessage ?: "no message")
            null
        }
    }
}
