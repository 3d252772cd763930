/*
 * Named host plus the default headers that each ApiResource copies when it is constructed.
 */
package eu.velnetix.networking

open class NetworkEnvironment(val name : String, val host : String, var headers : HashMap<String, String> = HashMap()) {
}
