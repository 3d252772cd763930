/*
 * Resource with no components, so it sends no query or body; path defaults to empty, which targets
 * baseURL unless a subclass overrides it.
 */
package eu.velnetix.networking

import eu.velnetix.containers.Container
import eu.velnetix.containers.InputVoid

abstract class SimpleApiResource<ResponseObject> constructor(container: Container) :
    ApiResource<Nothing, ResponseObject>(InputVoid(container)) {
    override var requestComponents: Nothing? = null
    override var path: String = ""
}
