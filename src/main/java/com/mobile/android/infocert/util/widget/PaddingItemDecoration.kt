package com.mobile.android.infocert.util.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves the given padding, in dp, around each item of a list.
 */
class PaddingItemDecoration(private val paddingDp: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val padding = (paddingDp * view.resources.displayMetrics.density).toInt()
        outRect.set(padding / 2, padding / 2, padding / 2, padding / 2)
    }
}
