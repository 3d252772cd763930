/*
 * Displays a list of ProfileItem rows, each inflated from c_profile_tab and filled by
 * ProfileHolder.bind; updateDataSet replaces the whole list at once.
 */
package com.mobile.android.infocert.section.main.ui.account.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.mobile.android.infocert.R

class ProfileAdapter(private var profileItems: List<ProfileItem>) :
    RecyclerView.Adapter<ProfileHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileHolder {
        val layout = LayoutInflater.from(parent.context)
            .inflate(R.layout.c_profile_tab, parent, false)
        return ProfileHolder(layout)
    }

    override fun getItemCount(): Int = profileItems.size

    override fun onBindViewHolder(holder: ProfileHolder, position: Int) {
        holder.bind(profileItems[position])
    }

    fun updateDataSet(newProfileItems: List<ProfileItem>) {
        profileItems = newProfileItems
        // Every row is redrawn because the old and new lists are not compared.
        notifyDataSetChanged()
    }
}
