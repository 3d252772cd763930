/*
 * Row model holding three integers, index, maxIndex and minutesRemaining, tagged StepHeaderType;
 * it has no behaviour of its own.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.cells

import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewItemType
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel

class StepHeader(val index: Int, val maxIndex: Int, val minutesRemaining: Int): RecyclerViewViewModel(RecyclerViewItemType.StepHeaderType)
