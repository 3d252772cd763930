/*
 * Shows a LinkVM as an underlined, monospaced 17sp line of start-aligned text and makes the whole
 * row call the model's onClick. The class is open, every property is set again on each bind, and
 * any other model throws IllegalArgumentException.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.cells

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel

open class LinkCell (parentView: ViewGroup): TextCell(parentView)  {

    override fun bind(viewModel: RecyclerViewViewModel) {
        (viewModel as? LinkVM)
            ?.let { vm ->
                mTextView?.apply {
                    setTextColor(Color.parseColor("#de000000"))
                    textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                    typeface = Typeface.MONOSPACE
                    val content = SpannableString(vm.text)
                    // The underline covers the whole text, from index 0 to its length.
                    content.setSpan(UnderlineSpan(), 0, vm.text.length, 0)
                    text = content
                    // The listener goes on itemView, so taps anywhere in the row count, and
                    // setting it on each bind replaces the callback of the model bound before.
                    itemView.setOnClickListener(object: View.OnClickListener{
                        override fun onClick(view: View?) {
                            vm.onClick.invoke()
                        }
                    })
                }
            }
            ?: throw java.lang.IllegalArgumentException("View model should be LinkVM")
    }
}
