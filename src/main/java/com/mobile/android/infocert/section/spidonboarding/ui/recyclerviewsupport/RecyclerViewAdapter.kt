/*
 * Adapts a list of RecyclerViewViewModel items to a RecyclerView. Each item's type ordinal serves
 * as its view type, and onCreateViewHolder turns that ordinal back into the enum to build the
 * matching cell, which then binds the item.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewAdapter(items: ArrayList<RecyclerViewViewModel>) : RecyclerView.Adapter<RecyclerViewViewHolder>() {

    var items = items
        set(value) {
            field = value
            // Replacing the list redraws every row, because no per-item difference is computed.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewViewHolder {
        return RecyclerViewItemType.values()[viewType].getViewHolder(parent)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].type.ordinal

    override fun onBindViewHolder(holder: RecyclerViewViewHolder, position: Int) {
        holder.bind(items[position])
    }
}
