/*
 * Turns the second-phase bind payload, a transaction id plus a verification string, into a JSON
 * object string in which both keys are always present.
 */
package it.soltaria.mobile.trialmobilesdk.networking.requestcomponents

import eu.velnetix.networking.RequestBody

import org.json.JSONObject

internal class TwoPhaseBind2RequestBody(val transactionId: String, private val verification: String) : RequestBody {
    override fun toJSONString(): String {
        var json = JSONObject()
        json.put("transactionId", transactionId)
        json.put("verification", verification)
        return json.toString()
    }
}
