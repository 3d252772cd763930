/*
 * Holds a checkbox row's label, initial checked state and optional toggle callback; every argument
 * has a default, so CheckBoxVM() builds an unchecked row with no label.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.cells

import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewItemType
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel

class CheckBoxVM(val text: String? = null, val checked: Boolean = false, val onCheckedChanged: ((checked: Boolean)->Unit)? = null): RecyclerViewViewModel(
    RecyclerViewItemType.CheckBoxType)
