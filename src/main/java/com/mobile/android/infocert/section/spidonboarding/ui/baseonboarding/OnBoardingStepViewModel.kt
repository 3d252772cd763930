/*
 * Adds an abstract step to the onboarding view model, which step fragments report when continue is
 * clicked.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding

import android.app.Application
import com.mobile.android.infocert.section.spidonboarding.OnBoardingStep

abstract class OnBoardingStepViewModel(application: Application) : OnBoardingFragmentViewModel(application){

    abstract val step: OnBoardingStep
}
