/*
 * Describes the first phase of a two-phase bind as a POST to a fixed endpoint. It turns the JSON
 * reply into a BindAddedResult holding the transaction id, bind id and secret. A reply that cannot
 * be parsed is logged and yields null.
 */
package it.soltaria.mobile.trialmobilesdk.networking.apiresources

import eu.velnetix.containers.Input
import eu.velnetix.logger.LogLevel
import eu.velnetix.networking.ApiResource
import eu.velnetix.networking.RequestMethod

import it.soltaria.mobile.trialmobilesdk.commons.CoreConstants
import it.soltaria.mobile.trialmobilesdk.commons.mainLogger
import it.soltaria.mobile.trialmobilesdk.domain.entities.BindAddedResult
import it.soltaria.mobile.trialmobilesdk.networking.requestcomponents.TwoPhaseBind1RequestComponents

import org.json.JSONObject

internal class TwoPhaseBind1ApiResource(input: Input<TwoPhaseBind1RequestComponents>): ApiResource<TwoPhaseBind1RequestComponents, BindAddedResult>(input) {
    override var method: RequestMethod = RequestMethod.POST
    override var path: String = CoreConstants.Endpoint.TWO_PHASE_BIND_1

    /**
     * Any of the three keys missing from the reply makes getString throw, which lands in the catch
     * below.
     */
    override fun makeResponseObject(responseString: String): BindAddedResult? {
        return try {
            val json = JSONObject(responseString)
            val txId = json.getString("transactionId")
            val bindId = json.getString("bindId")
            val secret = json.getString("secret")
            BindAddedResult(txId, bindId, secret)
        } catch (e: Exception) {
            // localizedMessage can be null, so a fixed text is logged instead.
            mainLogger.log(LogLevel.ERROR, message = e.localizedMessage ?: "no message")
            null
        }
    }
}
