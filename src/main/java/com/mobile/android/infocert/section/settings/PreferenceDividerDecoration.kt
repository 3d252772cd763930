/*
 * Draws a divider drawable below each RecyclerView child, on top of the children's content. The
 * drawable comes from the listDivider attribute of the given context's theme; with a null context
 * or no such drawable, nothing is drawn. drawBetweenItems returns the same instance so it can be
 * chained after the constructor.
 */
package com.mobile.android.infocert.section.settings

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the theme's list divider under the preference rows; with drawBetweenItems only between two
 * rows, not under the last one.
 */
class PreferenceDividerDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    private val divider: Drawable? = context?.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))?.run {
        // The typed array is recycled right after index 0 is read.
        getDrawable(0).also { recycle() }
    }
    private var betweenItems = false

    fun drawBetweenItems(betweenItems: Boolean): PreferenceDividerDecoration {
        this.betweenItems = betweenItems
        return this
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return
        // For example, 5 attached children get 5 dividers, or 4 with betweenItems. With no
        // children and betweenItems the count is -1, and the loop does not run.
        val count = if (betweenItems) parent.childCount - 1 else parent.childCount
        for (i in 0 until count) {
            val child = parent.getChildAt(i)
            val top = child.bottom
            // Starts at the child's bottom edge, spans the parent's width minus its left and right
            // padding, and is one intrinsic height tall.
            divider.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + divider.intrinsicHeight)
            divider.draw(c)
        }
    }
}
