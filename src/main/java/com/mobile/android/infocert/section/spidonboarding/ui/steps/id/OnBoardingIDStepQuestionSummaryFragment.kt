/*
 * Hosts the question-summary step on the shared onboarding step fragment and binds it to its view
 * model class. Once the activity exists, it sets the list background and asks the parent
 * onboarding view model to show the toolbar, the step title and the back button.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.id

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mobile.android.infocert.App
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepFragment

class OnBoardingIDStepQuestionSummaryFragment : OnBoardingStepFragment<OnBoardingIDStepQuestionSummaryViewModel>() {

    override var viewModelClass: Class<OnBoardingIDStepQuestionSummaryViewModel> = OnBoardingIDStepQuestionSummaryViewModel::class.java

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        view!!.findViewById<RecyclerView>(R.id.recyclerview).setBackgroundColor(
            ContextCompat.getColor(requireContext(), R.color.white_two))

        onBoardingViewModel.toolbarVisible.postValue(true)
        // title can return null, and the !! turns that into a crash rather than an empty title.
        onBoardingViewModel.toolbarTitle.postValue(viewModel.step.title(requireContext())!!)
        onBoardingViewModel.backButtonVisible.postValue(true)

    }

    override fun onContinueClicked() {
        // The base continue handling runs first, then App.metricsHelper.setT1() runs on every
        // continue click.
        super.onContinueClicked()
        App.metricsHelper.setT1()
    }

    companion object {
        fun newInstance() = OnBoardingIDStepQuestionSummaryFragment()
    }

}
