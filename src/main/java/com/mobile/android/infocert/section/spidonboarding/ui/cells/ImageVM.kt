/*
 * Row model carrying one optional drawable for an image row, tagged ImageType; ImageCell clears
 * its view when the drawable is null.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.cells

import android.graphics.drawable.Drawable
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewItemType
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel

class ImageVM(val imageDrawable: Drawable?): RecyclerViewViewModel(RecyclerViewItemType.ImageType)
