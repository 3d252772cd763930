/*
 * A sealed outcome type, and Success wraps a non-null value.
 */
package it.soltaria.mobile.trialmobilesdk.commons

sealed class Result<out T: Any>
