/*
 * Five identifiers for a server address; no behavior is attached to them.
 */
package com.mobile.android.infocert.util

enum class ServerAddressId {
    PROD,
    TEST,
    SVIL,
    NONE,
    LOCAL
}
