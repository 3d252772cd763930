/*
 * Binds an InputVM to a row with a single labelled text field, taking the label, text,
 * editability, input type, dimming and optional icon from the model. Each bind clears the previous
 * text watcher, focus listener and editor-action listener before setting the text and attaching
 * new ones. As a result, a reused holder never reports to an earlier model, and loading a value
 * does not trigger onChange. The callbacks read the field's whole text and the id stored by the
 * latest bind.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.cells

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewHolder
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel
import it.soltaria.myinfocert.phoenix.R

class EditTextCell(parentView: ViewGroup) : RecyclerViewViewHolder(parentView, com.mobile.android.infocert.R.layout.input_cell) {
    private val mTextView: TextView? = itemView.findViewById(R.id.textView)
    /**
     * Set from vm.id at the start of each bind and read by the listeners when they fire, so they
     * report the id of the most recent bind.
     */
    private lateinit var id: String
    private var mEditText: EditText? = itemView.findViewById(com.mobile.android.infocert.R.id.editText)
    private val mImageView: ImageView? = itemView.findViewById(com.mobile.android.infocert.R.id.imageView)
    private var mTextWatcher: TextWatcher? = null
    override fun bind(viewModel: RecyclerViewViewModel) {
        val vm = viewModel as? InputVM ?: throw IllegalArgumentException("View model should be InputVM")

        id = vm.id
        mTextView?.text = vm.label
        // Removal needs the same watcher instance, which is why it is kept in mTextWatcher.
        mTextWatcher?.let { mEditText?.removeTextChangedListener(it) }
        mTextWatcher = null
        mEditText?.setText(vm.value)
        // Both focus flags follow editEnabled; with false the field cannot take focus, while the
        // click listeners set below are still installed.
        mEditText?.isFocusable = vm.editEnabled
        mEditText?.isFocusableInTouchMode = vm.editEnabled
        mEditText?.inputType = vm.inputType

        // Both branches set alpha, so a reused row does not keep the dimming of an earlier model.
        if (vm.blurEnabled){
            itemView.alpha = 0.5f
        }else{
            itemView.alpha = 1.0f
        }

        mImageView?.setImageDrawable(vm.srcIcon)

        // A null srcIcon hides the image with GONE, so it takes no space in the row.
        vm.srcIcon?.let {
            mImageView?.visibility = View.VISIBLE
        } ?: kotlin.run {
            mImageView?.visibility = View.GONE
        }

        // The keyboard always offers a Next action, which the editor-action listener below treats
        // as completion.
        mEditText?.imeOptions = EditorInfo.IME_ACTION_NEXT

        // Cleared first so a model without onFocusLeave does not inherit the previous model's
        // listener.
        mEditText?.onFocusChangeListener = null
        vm.onFocusLeave?.let { onFocusLeave ->
            mEditText?.onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(p0: View?, hasFocus: Boolean) {
                    // Fires only when focus is lost, passing the text the field holds at that
                    // moment.
                    if (!hasFocus) {
                        onFocusLeave(id, mEditText?.text.toString())
                    }
                }
            }
        }

        vm.onChange?.let { onChange ->
            val watcher = object: TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    /* no-op */
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    /* no-op */
                }

                // Reports after the edit is applied, with the full text; appending "5" to "12"
                // calls onChange(id, "125").
                override fun afterTextChanged(s: Editable?) {
                    onChange(id, mEditText?.text.toString())
                }

            }
            mTextWatcher = watcher
            mEditText?.addTextChangedListener(watcher)
        }
        // Cleared for the same reason as the focus listener, since a model may have no onDone.
        mEditText?.setOnEditorActionListener(null)
        vm.onDone?.let { onDone ->
            mEditText?.setOnEditorActionListener(object: TextView.OnEditorActionListener {
                override fun onEditorAction(p0: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // Returning false leaves the action unconsumed, so the default handling of
                    // Next, moving focus onward, still happens after onDone.
                    if (event?.keyCode == 66 || actionId == EditorInfo.IME_ACTION_NEXT) {
                        onDone(id, mEditText?.text.toString())
                    }
                    return false
                }
            })
        }

        // Row and field clicks both call onClick with the bound model's id and this EditText.
        itemView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View?) {
                vm.onClick?.let { onClick ->
                    mEditText?.let { editText -> onClick(vm.id, editText) }
                }
            }

        })

        mEditText?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View?) {
                vm.onClick?.let { onClick ->
                    mEditText?.let { editText -> onClick(vm.id, editText) }
                }
            }

        })
    }
}
