/*
 * Sends a POST to the bind-one endpoint and maps the JSON reply into a BindAddedResult made of a
 * transaction id, a bind id and a secret. A parsing problem is logged at ERROR level and returned
 * as a null result instead of being thrown.
 */
package it.soltaria.mobile.trialmobilesdk.networking.apiresources

import eu.velnetix.containers.Input
import eu.velnetix.logger.LogLevel
import eu.velnetix.networking.ApiResource
import eu.velnetix.networking.RequestMethod

import it.soltaria.mobile.trialmobilesdk.commons.CoreConstants
import it.soltaria.mobile.trialmobilesdk.commons.mainLogger
import it.soltaria.mobile.trialmobilesdk.domain.entities.BindAddedResult
import it.soltaria.mobile.trialmobilesdk.networking.requestcomponents.BindOneRequestComponents

import org.json.JSONObject

internal class BindOneApiResource(input: Input<BindOneRequestComponents>) : ApiResource<BindOneRequestComponents, BindAddedResult>(input) {

    override var method = RequestMethod.POST

    override var path = CoreConstants.Endpoint.BIND_ONE

    override fun makeResponseObject(responseString: String): BindAddedResult? {
        return try {
            val jsonObject = JSONObject(responseString)

            // All three keys are required. If any one is missing, getString throws and the whole
            // result becomes null, so no partial object is ever built.
            val transactionId = jsonObject.getString("transactionId")
            val bindId = jsonObject.getString("bindId")
            val secret = jsonObject.getString("secret")

            BindAddedResult(transactionId, bindId, secret)
        } catch (e: Exception) {
            mainLogger.log(LogLevel.ERROR, message = e.localizedMessage ?: "no message")
            null
        }
    }
}
