/*
 * The two values that the choice screen posts on flowSelected.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.id

enum class PassportSecondDocumentFlow {
    TS, CF
}
