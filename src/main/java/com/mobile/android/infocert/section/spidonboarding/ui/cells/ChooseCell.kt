/*
 * Binds a ChooseVM to a tappable row with an image, a title and an optional subtitle, and routes
 * taps on the whole row to the view model. Other view model types make bind throw
 * IllegalArgumentException.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.cells

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewHolder
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel

class ChooseCell(parentView: ViewGroup): RecyclerViewViewHolder(parentView,
    R.layout.choose_cell) {

    private var mImageView: ImageView? = itemView.findViewById(R.id.imageView)
    private var mTextView: TextView? = itemView.findViewById(it.soltaria.myinfocert.phoenix.R.id.textView)
    private var mSubTextView: TextView? = itemView.findViewById(R.id.subtextView)


    override fun bind(viewModel: RecyclerViewViewModel) {
        (viewModel as? ChooseVM)?.let {vm ->
            mImageView?.setImageDrawable(vm.imageDrawable)
            mTextView?.text = vm.text
            mSubTextView?.text = vm.subtext
            // Only null hides the subtitle; an empty string leaves it visible but blank.
            if (vm.subtext != null) {
                mSubTextView?.visibility = View.VISIBLE
            } else {
                mSubTextView?.visibility = View.GONE
            }
            // The row view itself is passed to vm.onClick; when onClick is null, the tap does
            // nothing.
            itemView.setOnClickListener {
                vm.onClick?.let {onClick ->
                    onClick(itemView)
                }
            }
        } ?: run {
            throw IllegalArgumentException("View model should be ChooseVM")
        }
    }

}
