/*
 * Holds the text and styling that TextCell applies, tagged with the text item type so the list can
 * choose that cell.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.cells

import android.graphics.Typeface
import android.text.SpannableString
import android.view.View

import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewItemType
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel

/**
 * Every field has a default: 14 sp, start-aligned, the default typeface, and no extra letter or
 * line spacing.
 */
class TextVM(
    val text: String? = null,
    val textColor: Int? = null,
    val textAlignment: Int = View.TEXT_ALIGNMENT_TEXT_START,
    val spTextSize: Float = 14f,
    val typeface: Typeface = Typeface.DEFAULT,
    val spLetterSpacing: Float = 0f,
    val spLineSpacingExtra: Int? = null,// The value in Sp extra to be added to the following lines in this TextView.
    val spannableString: SpannableString? = null
): RecyclerViewViewModel(RecyclerViewItemType.TextType)
