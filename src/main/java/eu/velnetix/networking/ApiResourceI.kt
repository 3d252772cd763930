/*
 * Contract an ApiResource fulfils: endpoint location, headers, method, input components, accepted
 * status codes and response parsing.
 */
package eu.velnetix.networking

interface ApiResourceI<Components : RequestComponents, ResponseObject> {
    var baseURL: String
    var headers: HashMap<String, String>?
    var method: RequestMethod

    var path: String
    var requestComponents: Components?
    var validResponseCodes: ArrayList<Int>

    fun makeResponseObject(responseString: String) : ResponseObject?
}
