/*
 * Describes a button row for ButtonCell: its label, its enabled and negative flags, and a click
 * callback with no default that receives the clicked view.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.cells

import android.view.View
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewItemType
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel

open class ButtonVM(val text: String, val enabled: Boolean = true, val negative: Boolean = false, val onClick: ((view: View)->Unit)?): RecyclerViewViewModel(RecyclerViewItemType.ButtonType)
