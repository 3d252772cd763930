/*
 * Sets up the summary step's screen: the list background, a visible toolbar with the step's title
 * (its !! throws if that title is null) and the back button. It does not override
 * onContinueClicked, so the base class handles the button's continue event.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.id

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepFragment

class OnBoardingIDStepSummaryFragment: OnBoardingStepFragment<OnBoardingIDStepSummaryViewModel>() {

    companion object {
        fun newInstance(): OnBoardingIDStepSummaryFragment {
            return OnBoardingIDStepSummaryFragment()
        }
    }

    override var viewModelClass = OnBoardingIDStepSummaryViewModel::class.java

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val context = requireContext()
        val recyclerview = requireView().findViewById<RecyclerView>(R.id.recyclerview)
        val backgroundColor = ContextCompat.getColor(context, R.color.white_two)
        recyclerview.setBackgroundColor(backgroundColor)
        onBoardingViewModel.toolbarVisible.postValue(true)
        onBoardingViewModel.toolbarTitle.postValue(viewModel.step.title(context)!!)
        onBoardingViewModel.backButtonVisible.postValue(true)
    }
}
