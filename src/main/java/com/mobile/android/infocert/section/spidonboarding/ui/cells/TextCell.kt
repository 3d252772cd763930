/*
 * Renders a TextVM into a single TextView, applying its text, styling and optional line spacing on
 * each bind. The class is open and its view field is protected so subclasses can reuse this
 * binding.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.cells

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView

import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewHolder
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel

import it.soltaria.myinfocert.phoenix.R

open class TextCell(parentView: ViewGroup): RecyclerViewViewHolder(parentView, com.mobile.android.infocert.R.layout.text_cell) {

    protected var mTextView: TextView? = itemView.findViewById<TextView>(R.id.textView)

    override fun bind(viewModel: RecyclerViewViewModel) {
        val vm =  viewModel as? TextVM ?: throw IllegalArgumentException("View model should be TextVM")
        mTextView?.let {
            // A SpannableString, when given, takes priority over plain text; if both are null the
            // view shows empty text.
            it.text = vm.spannableString ?: vm.text
            vm.textColor?.let { color ->
                it.setTextColor(color)
            }
            it.textAlignment = vm.textAlignment
            // Size is in sp, so it follows the user's font scale.
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, vm.spTextSize)
            it.typeface = vm.typeface
            it.letterSpacing = vm.spLetterSpacing
            // The extra spacing is converted from sp to pixels with the display metrics, and the
            // multiplier of 1 keeps the normal line height; for example, 4 sp at a scaled density
            // of 2 adds 8 px.
            vm.spLineSpacingExtra?.let { lineExtraSp ->
                it.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, lineExtraSp.toFloat(), it.resources.displayMetrics), 1f)
            }
        }
    }
}
