/*
 * Carries the URL and the pixel height used for a web view row, tagged with the web view item
 * type; height defaults to 0.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.cells

import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewItemType
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel

class WebViewVM(
    val url: String? = null,
    val height: Int = 0
): RecyclerViewViewModel(RecyclerViewItemType.WebViewType)
