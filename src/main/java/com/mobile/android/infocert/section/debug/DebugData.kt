/*
 * Pairs an encode string with a decode string as one immutable value.
 */
package com.mobile.android.infocert.section.debug

data class DebugData(val encode: String, val decode: String)
