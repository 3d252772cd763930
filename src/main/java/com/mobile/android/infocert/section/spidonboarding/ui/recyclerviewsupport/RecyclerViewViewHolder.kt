/*
 * Base for every cell: inflates the given layout without attaching it, so RecyclerView can add the
 * view itself, and makes each subclass bind a view model.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class RecyclerViewViewHolder(parentView: ViewGroup, layout: Int)
    : RecyclerView.ViewHolder( LayoutInflater.from(parentView.context).inflate(layout, parentView, false)) {

    abstract fun bind(viewModel: RecyclerViewViewModel)
}
