/*
 * Failed NetworkResult carrying the NetworkError; it is typed Nothing so it fits any result.
 */
package eu.velnetix.networking

data class Failure(val error: NetworkError)
    : NetworkResult<Nothing>()
