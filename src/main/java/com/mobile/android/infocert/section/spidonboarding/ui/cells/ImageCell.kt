/*
 * Binds an ImageVM to a row built from the image_cell layout: the ImageView is looked up once when
 * the holder is created, and each bind pushes the model's drawable into it.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.cells

import android.view.ViewGroup
import android.widget.ImageView
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewHolder
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel

class ImageCell(parentView: ViewGroup): RecyclerViewViewHolder(parentView, R.layout.image_cell) {
    private var mImageView: ImageView? = null

    /**
     * A null drawable clears the image, and any model other than ImageVM throws
     * IllegalArgumentException.
     */
    override fun bind(viewModel: RecyclerViewViewModel) {
        (viewModel as? ImageVM)
            ?.let { vm ->
                mImageView?.setImageDrawable(vm.imageDrawable)
            }
            ?: throw java.lang.IllegalArgumentException("View model should be ImageVM")
    }

    init {
        mImageView = itemView.findViewById(R.id.imageView)
    }
}
