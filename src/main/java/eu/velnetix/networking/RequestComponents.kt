/*
 * Optional query map and body that an ApiResource adds to its request.
 */
package eu.velnetix.networking

interface RequestComponents {
    val queryParams: HashMap<String, String>?
    val requestBody: RequestBody?
}
