/*
 * Holds the data and callbacks that AutoCompleteCell displays and calls, tagged with the
 * auto-complete item type.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.cells

import android.graphics.drawable.Drawable
import android.widget.AutoCompleteTextView
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewItemType
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel

/**
 * array supplies the suggestion list and has no default, so callers must pass it; a null value
 * leaves the field empty.
 */
class AutoCompleteVM(val label: String, val id: String,  val value: String? = null, val srcIcon: Drawable? = null, val editEnabled: Boolean = true, val onItemClick: ((String)->Unit)? = null, val onDone: ((id: String, value: String)->Unit)? = null, val onClick: ((id: String, editText: AutoCompleteTextView)->Unit)? = null, val array: Array<String>): RecyclerViewViewModel(RecyclerViewItemType.AutoCompleteType)
