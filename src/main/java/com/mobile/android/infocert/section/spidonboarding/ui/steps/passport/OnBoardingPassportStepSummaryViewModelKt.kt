/*
 * Wraps a string in a SpannableString whose leading-margin span indents each paragraph's first
 * line by marginFirstLine pixels and wrapped lines by marginNextLines.
 */
@file:JvmName("OnBoardingPassportStepSummaryViewModelKt")

package com.mobile.android.infocert.section.spidonboarding.ui.steps.passport

import android.text.SpannableString
import android.text.style.LeadingMarginSpan

fun createIndentedText(text: String, marginFirstLine: Int, marginNextLines: Int): SpannableString {
    val result = SpannableString(text)
    result.setSpan(LeadingMarginSpan.Standard(marginFirstLine, marginNextLines), 0, text.length, 0)
    return result
}
