/*
 * OCR step result: documentNumber is read-only, the three dates reassignable.
 */
package com.mobile.android.infocert.section.spidonboarding.ui

data class OnBoardingStepOcrOutput(
    val documentNumber: String,
    var birthDate: String,
    var issuingDate: String,
    var expiryDate: String
)
