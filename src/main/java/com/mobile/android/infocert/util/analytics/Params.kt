package com.mobile.android.infocert.util.analytics

/**
 * Provides keys for analytics params
 */
enum class Params(val key: String) {
    /**
     * These keys are the bundle parameter names written by EventBuilder.
     */
    TYPE("type"),
    STATUS("status"),
    REASON("reason"),
    ERROR("error")
}
