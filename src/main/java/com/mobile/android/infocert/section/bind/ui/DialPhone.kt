/*
 * Holds a phone entry's name and dial string, with value equality from the data class.
 */
package com.mobile.android.infocert.section.bind.ui

data class DialPhone(val name: String, val dial: String)
