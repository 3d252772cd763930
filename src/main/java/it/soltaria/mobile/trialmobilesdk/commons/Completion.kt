package it.soltaria.mobile.trialmobilesdk.commons

/**
 * Callback invoked with the outcome of an operation.
 */
typealias Completion<T> = (Result<T>) -> Unit
