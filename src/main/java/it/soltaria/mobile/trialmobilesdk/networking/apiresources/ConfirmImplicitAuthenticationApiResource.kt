/*
 * Confirms an implicit authentication by sending a POST to a path that carries the transaction id
 * taken from the request body. Only an empty reply counts as success.
 */
package it.soltaria.mobile.trialmobilesdk.networking.apiresources

import eu.velnetix.containers.Input
import eu.velnetix.networking.ApiResource
import eu.velnetix.networking.RequestMethod

import it.soltaria.mobile.trialmobilesdk.commons.CoreConstants
import it.soltaria.mobile.trialmobilesdk.networking.requestcomponents.ConfirmImplicitAuthenticationRequestComponents

internal class ConfirmImplicitAuthenticationApiResource(input: Input<ConfirmImplicitAuthenticationRequestComponents>): ApiResource<ConfirmImplicitAuthenticationRequestComponents, Unit>(input) {

    override var method = RequestMethod.POST

    /**
     * This path is computed when the object is constructed, so a null input value throws
     * NullPointerException at that point.
     */
    override var path = CoreConstants.Endpoint.IMPLICIT.replace("{transactionId}", input.value!!.requestBody.transactionId)

    override fun makeResponseObject(responseString: String): Unit? {
        return if (responseString.isNotEmpty()) null else Unit
    }
}
