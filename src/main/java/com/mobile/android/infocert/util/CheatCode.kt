/*
 * Server switches accepted by EndpointHelper.performCheatCode. from matches a name exactly and
 * case-sensitively, and returns null otherwise.
 */
package com.mobile.android.infocert.util

enum class CheatCode {
    PROD,
    TEST,
    SVIL;

    companion object {
        fun from(type: String): CheatCode? =
            CheatCode.values().find { it.name == type }
    }}
