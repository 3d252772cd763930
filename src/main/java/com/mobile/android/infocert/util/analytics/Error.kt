/*
 * Error value for an analytics bundle, stored under param, ERROR by default.
 */
package com.mobile.android.infocert.util.analytics

data class Error @JvmOverloads constructor(val value: String, internal val param: Params = Params.ERROR)
