package com.mobile.android.infocert.section.spidonboarding.ui.cells

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

/**
 * WebView of WebViewCell: keeps its touches (scroll, zoom) from the list around it.
 */
class TouchyWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        parent.requestDisallowInterceptTouchEvent(true)
        return super.onTouchEvent(event)
    }
}
