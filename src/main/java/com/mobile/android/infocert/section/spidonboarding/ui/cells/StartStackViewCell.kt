/*
 * Binds a StartStackViewVM to a row with a top text and two buttons from start_stack_view_cell.
 * Views are found once in init, and each bind sets both buttons' labels, enabled state and click
 * listeners from the model. Any other model type throws IllegalArgumentException.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.cells

import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewHolder
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel
import it.soltaria.myinfocert.phoenix.R

class StartStackViewCell(parentView: ViewGroup) : RecyclerViewViewHolder(parentView, com.mobile.android.infocert.R.layout.start_stack_view_cell) {

    private var mTextView: TextView? = null
    private var mFirstButton: Button? = null
    private var mSecondButton: Button? = null

    override fun bind(viewModel: RecyclerViewViewModel) {

        (viewModel as? StartStackViewVM)
            ?.let { vm ->

                mTextView?.text = vm.topText
                mFirstButton?.text = vm.firstButtonText
                // A new listener on every bind drops the previous model's callback on a reused
                // holder; when onClickFirst is null, a tap does nothing.
                mFirstButton?.setOnClickListener {
                    mFirstButton?.let { button -> vm.onClickFirst?.invoke(button) }
                }
                // A disabled button gets no clicks, so the listener above only fires while
                // firstButtonEnabled is true.
                mFirstButton?.isEnabled = vm.firstButtonEnabled

                mSecondButton?.text = vm.secondButtonText
                mSecondButton?.setOnClickListener {
                    mSecondButton?.let { button -> vm.onClickSecond?.invoke(button) }
                }
                mSecondButton?.isEnabled = vm.secondButtonEnabled
            }
            ?: throw java.lang.IllegalArgumentException("View model should be TwoButtonVM")
    }

    init {
        mTextView = itemView.findViewById(R.id.textView)
        mFirstButton = itemView.findViewById(com.mobile.android.infocert.R.id.firstButton)
        mSecondButton = itemView.findViewById(com.mobile.android.infocert.R.id.secondButton)
    }
}
