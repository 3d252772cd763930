/*
 * Binds an AutoCompleteVM into a recycled row that holds a label, an auto-complete text field and
 * an optional icon. bind copies the view model's values into the views, then wires the
 * editor-action, click and suggestion-click listeners back to the view model's callbacks. Each
 * branch sets or clears its view state, so a reused holder shows nothing left over from its
 * previous row.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.cells

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.TextView
import com.mobile.android.infocert.App
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewHolder
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel

class AutoCompleteCell(parentView: ViewGroup): RecyclerViewViewHolder(parentView, R.layout.autocomplete_cell) {


    /**
     * Set on each bind and read by the editor-action listener when the user presses Enter or Next,
     * so it always holds the id of the row currently bound.
     */
    private lateinit var id: String

    private val mTextView : TextView? = itemView.findViewById(it.soltaria.myinfocert.phoenix.R.id.textView)
    private var mEditText : AutoCompleteTextView? = itemView.findViewById(R.id.editText)
    private val mImageView :ImageView? = itemView.findViewById(R.id.imageView)

    /**
     * Any view model other than AutoCompleteVM makes this throw IllegalArgumentException.
     */
    override fun bind(viewModel: RecyclerViewViewModel) {
        (viewModel as? AutoCompleteVM)?.also { vm ->
            id = vm.id
            mTextView?.text = vm.label
            mEditText?.setText(vm.value)
            // With focus turned off the field cannot be typed into, but taps on it still reach the
            // click listener below, which hands the field to vm.onClick.
            mEditText?.isFocusable = vm.editEnabled
            mEditText?.isFocusableInTouchMode = vm.editEnabled
            if (vm.editEnabled) {
                itemView.alpha = 1.0f
            } else {
                itemView.alpha = 0.5f
            }
            mImageView?.setImageDrawable(vm.srcIcon)
            if (vm.srcIcon == null) {
                mImageView?.visibility = View.GONE
            } else {
                mImageView?.visibility = View.VISIBLE
            }

            mEditText?.imeOptions = EditorInfo.IME_ACTION_NEXT
            val onDone = vm.onDone
            if (onDone != null) {
                mEditText?.setOnEditorActionListener { view, actionId, event ->
                    if ((event != null && (event.keyCode == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_NEXT)) {
                        onDone(this.id, mEditText?.text.toString())

                    }
                    false
                }
            } else {
                // Cleared so that a recycled field does not call the previous row's onDone.
                mEditText?.setOnEditorActionListener(null)
            }
            itemView.setOnClickListener {
                vm.onClick?.let { onClick ->
                    mEditText?.let {et -> onClick(vm.id, et)}

                }

            }
            mEditText?.setOnClickListener {
                vm.onClick?.let { onClick ->
                    mEditText?.let {et -> onClick(vm.id, et)}

                }
            }

            val adapter =
                ArrayAdapter<String>(App.context, android.R.layout
                    .simple_list_item_1, vm.array)

            mEditText?.setAdapter(adapter)
            mEditText?.setOnItemClickListener(object :
                AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    rowId: Long
                ) {
                    // Passes the tapped suggestion, read from the same adapter that was built from
                    // vm.array, to vm.onItemClick.
                    vm.onItemClick?.invoke(adapter.getItem(position))

                }
            })
        } ?: run {throw IllegalArgumentException("View model should be AutoCompleteVM")}
    }
}
