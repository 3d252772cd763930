/*
 * Asks the server to delete a device's bind by sending a DELETE to a path with the device id
 * filled into its placeholder.
 */
package it.soltaria.mobile.trialmobilesdk.networking.apiresources

import eu.velnetix.containers.Container
import eu.velnetix.networking.RequestMethod
import eu.velnetix.networking.SimpleApiResource

import it.soltaria.mobile.trialmobilesdk.commons.CoreConstants

internal class DeleteBindApiResource(deviceId: String, container: Container) : SimpleApiResource<Unit>(container) {

    override var method = RequestMethod.DELETE

    override var path = CoreConstants.Endpoint.DELETE_BIND.replace("{deviceId}", deviceId)

    /**
     * An empty reply means success and maps to Unit. Any body that comes back is treated as
     * failure and maps to null.
     */
    override fun makeResponseObject(responseString: String): Unit? {
        return if (responseString.isNotEmpty()) null else Unit
    }
}
