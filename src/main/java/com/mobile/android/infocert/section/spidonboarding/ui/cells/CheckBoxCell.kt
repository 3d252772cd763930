/*
 * Binds a CheckBoxVM to a row with a text label and a checkbox, and forwards user toggles to the
 * view model's callback. Other view model types make bind throw IllegalArgumentException.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.cells

import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewHolder
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel

open class CheckBoxCell(parentView: ViewGroup): RecyclerViewViewHolder(parentView, R.layout.checkbox_cell) {

    private val mTextView : TextView? = itemView.findViewById(it.soltaria.myinfocert.phoenix.R.id.textView)
    private val mCheckBox: AppCompatCheckBox? = itemView.findViewById(R.id.checkBox)

    override fun bind(viewModel: RecyclerViewViewModel) {
        (viewModel as? CheckBoxVM)?.also {vm ->
            mTextView?.text = vm.text
            // Removed before isChecked is set, so restoring the bound state on a recycled row does
            // not fire the previous row's listener.
            mCheckBox?.setOnCheckedChangeListener(null)
            mCheckBox?.isChecked = vm.checked
            // When onCheckedChanged is null, the listener stays cleared and toggling the box
            // reports nothing.
            vm.onCheckedChanged?.let {onCheckedChanged ->
                mCheckBox?.setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(
                        view: CompoundButton?,
                        checked: Boolean
                    ) {
                        onCheckedChanged(checked)
                    }
                })
            }
        }?: run {throw IllegalArgumentException("View model should be CheckBoxVM")}
    }

}
