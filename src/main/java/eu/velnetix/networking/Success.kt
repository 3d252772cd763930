/*
 * Successful NetworkResult holding the non-null decoded data.
 */
package eu.velnetix.networking

data class Success<T: Any>(val data: T)
    : NetworkResult<T>()
