/*
 * Click handler that starts the intent from CommonUtil.loginResolver, then finishes the fragment's
 * host activity.
 */
package com.mobile.android.infocert.section.onboarding

import android.view.View

import com.mobile.android.infocert.util.CommonUtil

class OnBoardingClickListener(private val boundView: View,private val fragment: OnBoardingFragment): View.OnClickListener{
    override fun onClick(v: View) {
        fragment.startActivity(CommonUtil.loginResolver(this.boundView.context,null))
        fragment.requireActivity().finish()
    }
}
