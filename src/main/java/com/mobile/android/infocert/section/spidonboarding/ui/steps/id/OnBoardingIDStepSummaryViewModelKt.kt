/*
 * Wraps text in a SpannableString with one LeadingMarginSpan.Standard over its whole length,
 * indenting each paragraph's first line by marginFirstLine and later lines by marginNextLines.
 */
@file:JvmName("OnBoardingIDStepSummaryViewModelKt")

package com.mobile.android.infocert.section.spidonboarding.ui.steps.id

import android.text.SpannableString
import android.text.style.LeadingMarginSpan

fun createIndentedText(text: String, marginFirstLine: Int, marginNextLines: Int): SpannableString {

    val spannableString = SpannableString(text)
    val leadingMarginSpan = LeadingMarginSpan.Standard(marginFirstLine, marginNextLines)

    spannableString.setSpan(leadingMarginSpan, 0, text.length, 0)

    return spannableString
}
