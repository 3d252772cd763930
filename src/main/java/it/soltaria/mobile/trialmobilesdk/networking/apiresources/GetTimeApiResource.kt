/*
 * Sends a HEAD request with an empty path and reads the reply string as a Long.
 */
package it.soltaria.mobile.trialmobilesdk.networking.apiresources

import eu.velnetix.containers.Container
import eu.velnetix.containers.Input
import eu.velnetix.networking.ApiResource
import eu.velnetix.networking.RequestComponents
import eu.velnetix.networking.RequestMethod

internal class GetTimeApiResource(container: Container) : ApiResource<RequestComponents, Long>(Input(null, container)) {

    override var method = RequestMethod.HEAD

    override var path = ""

    /**
     * There is no try/catch here, so an empty or non-numeric string makes toLong throw
     * NumberFormatException.
     */
    override fun makeResponseObject(responseString: String): Long = responseString.toLong()
}
