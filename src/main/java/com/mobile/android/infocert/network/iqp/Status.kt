/*
 * Holds status strings; PROCESS_NOT_FOUND carries NOT_FOUND, not its own name.
 */
package com.mobile.android.infocert.network.iqp

enum class Status(val value: String) {
    COMPLETED("COMPLETED"),
    INTERNAL_SERVER_ERROR("INTERNAL_SERVER_ERROR"),
    PROCESS_NOT_FOUND("NOT_FOUND"),
    FORBIDDEN("FORBIDDEN")
}
