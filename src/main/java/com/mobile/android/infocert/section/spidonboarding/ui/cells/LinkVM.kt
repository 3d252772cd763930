/*
 * Row model for a tappable underlined text row, tagged LinkType; onClick is required and takes no
 * arguments.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.cells

import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewItemType
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel

class LinkVM(val text: String, val onClick: () -> Unit): RecyclerViewViewModel(RecyclerViewItemType.LinkType)
