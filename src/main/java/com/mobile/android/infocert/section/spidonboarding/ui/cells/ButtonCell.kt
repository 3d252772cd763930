/*
 * Binds a ButtonVM to a single MaterialButton row, setting its label, click callback, enabled
 * state and one of two colour schemes. Any other view model makes bind throw
 * IllegalArgumentException.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.cells

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.button.MaterialButton
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewHolder
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel

class ButtonCell(parentView: ViewGroup): RecyclerViewViewHolder(parentView, R.layout.button_cell) {

    private var mButton: MaterialButton? = itemView.findViewById(R.id.button)

    override fun bind(viewModel: RecyclerViewViewModel) {
        (viewModel as? ButtonVM)?.let { vm ->
            mButton?.text = vm.text
            mButton?.tag = 111
            // A click hands the button itself to vm.onClick; if onClick is null, the tap does
            // nothing.
            mButton?.setOnClickListener {
                mButton?.let {
                    vm.onClick?.let {onClick ->
                        onClick(mButton!!)
                    }
                }
            }
            mButton?.isEnabled = vm.enabled
            // Negative buttons get primary_ext text on a white tint, and the else branch swaps the
            // two, giving white text on a primary_ext tint.
            if (vm.negative) {
                mButton?.setTextColor(ResourcesCompat.getColor(mButton!!
                    .resources, R.color.primary_ext, mButton!!.context
                    .theme))
                mButton?.setBackgroundTintList(ColorStateList.valueOf(
                    Color.WHITE))
            } else {
                mButton?.setTextColor(Color.WHITE)
                mButton?.setBackgroundTintList(ColorStateList.valueOf(
                    ResourcesCompat.getColor(mButton!!
                    .resources, R.color.primary_ext, mButton!!.context
                    .theme)))
            }
            // Disabled buttons are dimmed to half opacity; both branches set alpha so that a
            // recycled button does not keep the old value.
            if (!vm.enabled) {
                mButton?.alpha = 0.5f
            } else {
                mButton?.alpha = 1.0f
            }
        } ?: run {throw IllegalArgumentException("View model should be ButtonVM")}
    }
}
