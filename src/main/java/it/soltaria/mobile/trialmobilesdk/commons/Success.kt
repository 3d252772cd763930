/*
 * A successful Result that holds its payload in data.
 */
package it.soltaria.mobile.trialmobilesdk.commons

data class Success<out T : Any>(val data: T) : Result<T>()
