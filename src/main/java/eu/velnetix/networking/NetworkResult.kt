/*
 * Sealed covariant base of Success and Failure, so a when over results is exhaustive.
 */
package eu.velnetix.networking

sealed class NetworkResult<out T>
