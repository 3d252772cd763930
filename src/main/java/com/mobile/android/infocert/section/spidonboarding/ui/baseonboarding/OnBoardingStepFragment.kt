/*
 * On continue, a step fragment passes its own view model's step to stepFinished on
 * onBoardingViewModel.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding

import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewAdapter

abstract class OnBoardingStepFragment<T : OnBoardingStepViewModel> : OnBoardingFragment<T>() {

    private var recyclerAdapter: RecyclerViewAdapter? = null

    override fun onContinueClicked() {
        this.onBoardingViewModel.stepFinished(this.viewModel.step)
    }

}
