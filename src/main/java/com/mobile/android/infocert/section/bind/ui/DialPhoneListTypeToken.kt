/*
 * Captures the generic List<DialPhone> type so Gson can deserialize lists of DialPhone.
 */
package com.mobile.android.infocert.section.bind.ui

import com.google.gson.reflect.TypeToken

class DialPhoneListTypeToken : TypeToken<List<DialPhone>>()
