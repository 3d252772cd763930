/*
 * Declares two constants that callers can match exhaustively in a when expression.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.passport

enum class PassportSecondDocumentFlow {
    TS,
    CF
}
