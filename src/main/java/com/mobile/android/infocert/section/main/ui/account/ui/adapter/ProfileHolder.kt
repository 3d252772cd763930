/*
 * Fills one profile row with an item's icon, description and value, looking the views up again on
 * every bind; the icon becomes the ImageView background, so a null drawable clears it.
 */
package com.mobile.android.infocert.section.main.ui.account.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mobile.android.infocert.R

class ProfileHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(item: ProfileItem) {
        val icon = itemView.findViewById<ImageView>(R.id.icon_profile_tab)
        icon.background = item.icon
        val description = itemView.findViewById<TextView>(R.id.description_profile_tab)
        description.text = item.description
        val value = itemView.findViewById<TextView>(R.id.value_profile_tab)
        value.text = item.value
    }
}
