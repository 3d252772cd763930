/*
 * Holds one account cell's image, label and checkmark views, looked up once by id so that binding
 * can set them without searching again.
 */
package com.mobile.android.infocert.util.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.android.infocert.R

class AccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val imageView: ImageView = itemView.findViewById(R.id.imageView)
    val textView: TextView = itemView.findViewById(it.soltaria.myinfocert.phoenix.R.id.textView)
    val currentCheckmark : ImageView = itemView.findViewById(R.id.currentCheckmark)
}
