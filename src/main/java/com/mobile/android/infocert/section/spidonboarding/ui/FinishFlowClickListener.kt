/*
 * Click handler that forwards any view click to the activity's finishFlow method.
 */
package com.mobile.android.infocert.section.spidonboarding.ui

import android.view.View

internal class FinishFlowClickListener(private val activity: OnBoardingActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.finishFlow()
    }
}
