/*
 * Carries two labelled text inputs for one DoubleInputType row, each with its own label, id and
 * optional starting value, plus optional change and click callbacks that receive that input's id,
 * so handlers can tell the fields apart.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.cells

import android.widget.EditText
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewItemType
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel

class DoubleInputVM (
    val label: String,
    val id: String,
    val value: String? = null,
    val label2: String,
    val id2: String,
    val value2: String? = null,
    val onChange: ((String, String) -> Boolean)? = null,
    val onClick: ((String, EditText) -> Unit)? = null,
    val onChange2: ((String, String) -> Boolean)? = null,
    val onClick2: ((String, EditText) -> Unit)? = null

) : RecyclerViewViewModel(RecyclerViewItemType.DoubleInputType)
