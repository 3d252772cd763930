package com.mobile.android.infocert.section.spidonboarding.ui.cells

import android.view.ViewGroup
import android.widget.LinearLayout

import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewHolder
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel

import it.soltaria.myinfocert.phoenix.R

class WebViewCell(parentView: ViewGroup): RecyclerViewViewHolder(parentView, com.mobile.android.infocert.R.layout.webview_cell) {

    private val mWebView = itemView.findViewById<TouchyWebView>(R.id.webView)
    private val containerView = itemView.findViewById<LinearLayout>(com.mobile.android.infocert.R.id.containerView)

    override fun bind(viewModel: RecyclerViewViewModel) {
        val vm =  viewModel as? WebViewVM ?: throw IllegalArgumentException("View model should be TextVM")
        // Overview mode with a wide viewport scales the page to fit the cell's width. Pinch zoom
        // stays available.
        mWebView?.settings?.loadWithOverviewMode = true
        mWebView?.settings?.useWideViewPort = true
        mWebView?.settings?.setSupportZoom(true)
        mWebView?.settings?.builtInZoomControls = true
        // The width matches the parent, so it does not depend on an earlier layout pass. The height
        // is in pixels and is taken from the view model.
        containerView?.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, vm.height)
        mWebView?.loadUrl(vm.url)
    }
}
