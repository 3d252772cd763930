/*
 * Wraps an ApiResource as a request: it opens the resource's connection once, turns a null
 * connection into NO_CONNECTION_FOUND, and decodes the response text with the resource's
 * makeResponseObject.
 */
package eu.velnetix.networking

open class ApiCall<ResponseObject>(
    private val resource: ApiResource<*, out ResponseObject>
) : NetworkRequest<ResponseObject>() {

    override var validResponseCodes: ArrayList<Int> = resource.validResponseCodes

    override suspend fun getResult(): NetworkResult<ResponseObject> {
        resource.connection?.let {
            return getResult(it)
        } ?: run {
            return Failure(NetworkError.NO_CONNECTION_FOUND)
        }
    }

    override fun decode(response: String): ResponseObject? {
        return resource.makeResponseObject(response)
    }

}
