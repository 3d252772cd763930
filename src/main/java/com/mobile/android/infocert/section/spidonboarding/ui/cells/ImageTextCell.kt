/*
 * Binds an ImageTextVM into the inherited text view and restyles it on every bind as centered 16sp
 * bold text with a watch icon before it. The view is sized to wrap content so the parent
 * LinearLayout can center it, and other model types throw IllegalArgumentException.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.cells

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.mobile.android.infocert.App
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel

class ImageTextCell(parentView: ViewGroup): TextCell(parentView) {
    override fun bind(viewModel: RecyclerViewViewModel) {
        (viewModel as? ImageTextVM)
            ?.let { vm ->
                mTextView?.apply {
                    text = vm.text
                    setTextColor(Color.parseColor("#de000000"))
                    textAlignment = View.TEXT_ALIGNMENT_CENTER
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    typeface = Typeface.create("sans-serif-medium", Typeface.BOLD);
                    letterSpacing = 0.01f
                    // Adds 3sp, converted to pixels with the current display metrics, to each
                    // line; the multiplier of 1 keeps the normal line height.
                    setLineSpacing(
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 3f, resources.displayMetrics
                    ), 1f)
                    setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(App.context, R.drawable.ic_watch), null, null, null)
                    // Raw pixels, not dp, so the gap between icon and text looks narrower on
                    // denser screens.
                    compoundDrawablePadding = 14
                    // Wrap-content width lets the parent's horizontal gravity move the view; at
                    // full width the gravity would have nothing to center.
                    layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    (parent as? LinearLayout)?.gravity = Gravity.CENTER_HORIZONTAL
                    (parent as? LinearLayout)?.foregroundGravity = Gravity.CENTER_HORIZONTAL
                }
            }
            ?: throw java.lang.IllegalArgumentException("View model should be ImageTextVM")
    }
}
