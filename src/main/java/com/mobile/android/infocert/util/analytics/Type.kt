package com.mobile.android.infocert.util.analytics

/**
 * Provides values for the analytics type param
 */
enum class Type(internal val value: String, internal val param: Params) {
    /**
     * value is logged under the "type" key.
     */
    ENTER("enter", Params.TYPE),
    ACTION("action", Params.TYPE),
    SHOW("show", Params.TYPE)
}
