/*
 * HTTP verbs; each name is used directly as the connection's request method.
 */
package eu.velnetix.networking

enum class RequestMethod {
    GET,
    POST,
    DELETE,
    PUT,
    HEAD
}
