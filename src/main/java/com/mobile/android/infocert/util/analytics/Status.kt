package com.mobile.android.infocert.util.analytics

/**
 * Provides values for the analytics status param
 */
enum class Status(internal val value: String, internal val param: Params) {
    /**
     * value is logged under the "status" key.
     */
    SUCCESS("success", Params.STATUS),
    FAILURE("failure", Params.STATUS),
    PROGRESS("in_progress", Params.STATUS)
}
