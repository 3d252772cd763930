/*
 * Shows a SectionHeaderVM's text in the text view of the section_header_cell layout, which is
 * found once at construction; any other model throws IllegalArgumentException.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.cells

import android.view.ViewGroup
import android.widget.TextView
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewHolder
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel
import it.soltaria.myinfocert.phoenix.R

class SectionHeaderCell(parentView: ViewGroup): RecyclerViewViewHolder(parentView, com.mobile.android.infocert.R.layout.section_header_cell) {
    private var mTextView: TextView? = null

    override fun bind(viewModel: RecyclerViewViewModel) {
        (viewModel as? SectionHeaderVM)
            ?.let { vm ->
                mTextView?.text = vm.text
            }
            ?: throw java.lang.IllegalArgumentException("View model should be SectionHeaderVM")
    }

    init {
        // itemView is already set by the superclass constructor, which runs before this init
        // block; the id comes from the imported R class, not the app's R.
        mTextView = itemView.findViewById(R.id.textView)
    }
}
