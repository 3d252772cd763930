/*
 * Turns an EmptyVM into blank vertical space. Bind converts the model's height from
 * density-independent units to pixels and writes it into the Space view's layout params, so the
 * row's height follows the model each time it is bound.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.cells

import android.view.ViewGroup
import android.widget.Space
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewHolder
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel
import kotlin.math.roundToInt

class EmptyCell(parentView: ViewGroup) : RecyclerViewViewHolder(parentView, R.layout.empty_cell) {
    private val mSpace: Space? = itemView.findViewById(R.id.space)
    override fun bind(viewModel: RecyclerViewViewModel) {
        val vm = viewModel as? EmptyVM ?: throw IllegalArgumentException("View model should be EmptyVM")

        mSpace?.let { space ->
            val params = space.layoutParams as ViewGroup.LayoutParams
            // A height of 16 on a density 2.0 screen gives 32.0, rounded to 32 pixels; reassigning
            // layoutParams makes the view lay out again.
            val fpixels = vm.height * space.resources.displayMetrics.density
            params.height = fpixels.roundToInt()
            space.layoutParams = params
        }
    }
}
