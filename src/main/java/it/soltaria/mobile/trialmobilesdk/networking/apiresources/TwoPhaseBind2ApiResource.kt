/*
 * Describes the second phase of a two-phase bind as a PUT to a path that names the bind. Success
 * is signalled by an empty reply body.
 */
package it.soltaria.mobile.trialmobilesdk.networking.apiresources

import eu.velnetix.containers.Input
import eu.velnetix.networking.ApiResource
import eu.velnetix.networking.RequestMethod

import it.soltaria.mobile.trialmobilesdk.commons.CoreConstants
import it.soltaria.mobile.trialmobilesdk.networking.requestcomponents.TwoPhaseBind2RequestComponents

internal class TwoPhaseBind2ApiResource(bindId: String, input: Input<TwoPhaseBind2RequestComponents>): ApiResource<TwoPhaseBind2RequestComponents, Unit>(input) {
    override var method: RequestMethod = RequestMethod.PUT
    /**
     * Every "{bindId}" placeholder is replaced, and a path without the placeholder is left
     * unchanged.
     */
    override var path: String = CoreConstants.Endpoint.TWO_PHASE_BIND_2.replace("{bindId}", bindId)

    override fun makeResponseObject(responseString: String): Unit? {
        // Any non-empty body gives null, the same result a failed parse gives in the other
        // resources.
        if (responseString.isNotEmpty()) return null
        return Unit
    }
}
