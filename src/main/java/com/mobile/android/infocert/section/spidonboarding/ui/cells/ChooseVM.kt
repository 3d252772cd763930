/*
 * Holds the data for one ChooseType row: an image, a main text, an optional subtext and an
 * optional click handler that receives the clicked View.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.cells

import android.graphics.drawable.Drawable
import android.view.View
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewItemType
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel

class ChooseVM (
    val imageDrawable: Drawable,
    val text: String,
    val subtext: String? = null,
    val onClick: ((View) -> Unit)? = null
) : RecyclerViewViewModel(RecyclerViewItemType.ChooseType)
