package com.mobile.android.infocert.section.spidonboarding.ui.cells

import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewItemType
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel

/**
 * Plain header text for SectionHeaderCell, with no styling data.
 */
class SectionHeaderVM(val text: String): RecyclerViewViewModel(RecyclerViewItemType.SectionHeaderType)
