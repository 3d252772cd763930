package com.mobile.android.infocert.section.spidonboarding.ui.cells

import android.graphics.drawable.Drawable
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewItemType
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel

/**
 * Only value is mutable, so the current input can be stored back here. Suggestions are off by
 * default. onClick gets the row's EditText, and every callback is optional.
 */
class InputVM(val label: String,
              val id: String,
              var value: String? = null,
              val srcIcon: Drawable? = null,
              val blurEnabled: Boolean = false,
              val editEnabled: Boolean = true,
              val inputType: Int = EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
              val onFocusLeave: ((String, String) -> Boolean)? = null,
              val onChange: ((String, String) -> Boolean)? = null,
              val onDone: ((String, String) -> Unit)? = null,
              val onClick: ((String, EditText) -> Unit)? = null): RecyclerViewViewModel(RecyclerViewItemType.InputType)
