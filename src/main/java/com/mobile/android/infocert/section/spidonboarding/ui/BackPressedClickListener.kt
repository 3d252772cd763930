/*
 * Click handler that forwards any view click to the onboarding activity's back-press handling.
 */
package com.mobile.android.infocert.section.spidonboarding.ui

import android.view.View

internal class BackPressedClickListener(private val activity: OnBoardingActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.onBackPressed()
    }
}
