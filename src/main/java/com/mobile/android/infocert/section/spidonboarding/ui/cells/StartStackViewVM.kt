/*
 * Immutable model for a row with text and two buttons, tagged TwoButtonType.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.cells

import android.view.View
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewItemType
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel

/**
 * Both buttons default to enabled and both click callbacks default to null; because
 * secondButtonText follows a defaulted parameter, callers who name their arguments can skip
 * firstButtonEnabled.
 */
open class StartStackViewVM(
        val topText: String,
        val firstButtonText: String,
        val firstButtonEnabled: Boolean = true,
        val secondButtonText: String,
        val secondButtonEnabled: Boolean = true,
        val onClickFirst: ((View) -> Unit)? = null,
        val onClickSecond: ((View) -> Unit)? = null) : RecyclerViewViewModel(RecyclerViewItemType.TwoButtonType)
