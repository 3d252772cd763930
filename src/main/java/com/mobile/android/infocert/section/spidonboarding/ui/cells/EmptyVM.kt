/*
 * Row model for a blank spacer row, tagged EmptyType; height defaults to 8 and is not interpreted
 * here.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.cells

import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewItemType
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel

class EmptyVM(val height: Int = 8): RecyclerViewViewModel(RecyclerViewItemType.EmptyType)
