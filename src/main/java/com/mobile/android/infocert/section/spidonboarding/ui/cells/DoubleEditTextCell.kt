/*
 * Binds a DoubleInputVM to a row with two label-and-field pairs, and a holder may be bound again
 * to another model. Each bind first detaches the watchers stored from the previous bind, then
 * fills the labels and texts, and only then attaches new watchers, so loading values does not fire
 * change callbacks for either model. Edits in each field report that field's id and full current
 * text. Clicks on the row or the first field go to onClick, and clicks on the second field go to
 * onClick2.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.cells

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewHolder
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel
import it.soltaria.myinfocert.phoenix.R

class DoubleEditTextCell (parentView: ViewGroup) : RecyclerViewViewHolder(parentView, com.mobile.android.infocert.R.layout.doubleinput_cell) {
    private val mTextView: TextView? = itemView.findViewById(R.id.textView)
    private var mEditText: EditText? = itemView.findViewById(com.mobile.android.infocert.R.id.editText)

    private val mTextView2: TextView? = itemView.findViewById(com.mobile.android.infocert.R.id.textView2)
    private var mEditText2: EditText? = itemView.findViewById(com.mobile.android.infocert.R.id.editText2)
    private var mWatcher: TextWatcher? = null
    private var mWatcher2: TextWatcher? = null
    override fun bind(viewModel: RecyclerViewViewModel) {
        // Any other model type ends the bind with an IllegalArgumentException before any view is
        // touched.
        val vm = viewModel as? DoubleInputVM ?: throw IllegalArgumentException("View model should be InputVM")

        // A TextWatcher can only be removed with the same instance, which is why each one is kept
        // in a field; otherwise every rebind would stack another watcher reporting to an earlier
        // model.
        mWatcher?.let { mEditText?.removeTextChangedListener(it) }
        mWatcher = null
        mWatcher2?.let { mEditText2?.removeTextChangedListener(it) }
        mWatcher2 = null

        mTextView?.text = vm.label
        // No watcher is attached at this point, so filling the field from the model is not echoed
        // back through onChange.
        mEditText?.setText(vm.value)

        mTextView2?.text = vm.label2
        mEditText2?.setText(vm.value2)

        // With a null onChange no watcher is added and mWatcher stays null, so the next bind has
        // nothing to remove.
        vm.onChange?.let { onChange ->
            mEditText?.addTextChangedListener(object: TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    /* no-op */
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Reports the whole text read from the field, not just the changed range, and
                    // the Boolean returned by onChange is not used; typing "c" after "ab" calls
                    // onChange(vm.id, "abc").
                    onChange(vm.id, mEditText?.text.toString())
                }

                override fun afterTextChanged(s: Editable?) {
                    /* no-op */
                }

            }.also { mWatcher = it })
        }

        vm.onChange2?.let { onChange ->
            mEditText2?.addTextChangedListener(object: TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    /* no-op */
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Same as the first field but keyed by id2, so a shared handler can tell which
                    // input changed.
                    onChange(vm.id2, mEditText2?.text.toString())
                }

                override fun afterTextChanged(s: Editable?) {
                    /* no-op */
                }

            }.also { mWatcher2 = it })
        }

        // Click listeners are replaced rather than added on each bind, so they need no removal
        // step; a row click passes the first field so the handler can act on it.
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

        // The second field's clicks go only to onClick2 with id2; the row itself reports only
        // through onClick.
        mEditText2?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View?) {
                vm.onClick2?.let { onClick ->
                    mEditText2?.let { editText -> onClick(vm.id2, editText) }
                }
            }

        })
    }
}
