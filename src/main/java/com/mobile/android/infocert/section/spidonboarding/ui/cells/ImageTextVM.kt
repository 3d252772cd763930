/*
 * Row model for an icon-and-text row, tagged ImageTextType; text may be null and defaults to null.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.cells

import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewItemType
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel

class ImageTextVM(val text: String? = null): RecyclerViewViewModel(RecyclerViewItemType.ImageTextType)
