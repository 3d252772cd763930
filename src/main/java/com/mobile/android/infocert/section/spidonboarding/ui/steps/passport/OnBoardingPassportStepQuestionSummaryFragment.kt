/*
 * Hosts the passport question summary step, tying this fragment to its view model through
 * viewModelClass. Once the activity exists, it gives the recycler a white_two background and uses
 * the shared onBoardingViewModel to show the toolbar, the step title and the back button. On
 * continue it runs the base handling, then records a metric through App.metricsHelper.setT1.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.passport

import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.mobile.android.infocert.App
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepFragment

class OnBoardingPassportStepQuestionSummaryFragment :
    OnBoardingStepFragment<OnBoardingPassportStepQuestionSummaryViewModel>() {

    companion object {
        fun newInstance() = OnBoardingPassportStepQuestionSummaryFragment()
    }

    override var viewModelClass: Class<OnBoardingPassportStepQuestionSummaryViewModel> =  OnBoardingPassportStepQuestionSummaryViewModel::class.java

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.recyclerview)
            .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white_two))

        onBoardingViewModel.toolbarVisible.postValue(true)
        // The title is forced non-null with !!, so a step with no title throws here.
        onBoardingViewModel.toolbarTitle.postValue(viewModel.step.title(requireContext())!!)
        onBoardingViewModel.backButtonVisible.postValue(true)
    }

    override fun onContinueClicked() {
        super.onContinueClicked()
        // Runs after the base continue handling has finished.
        App.metricsHelper.setT1()
    }
}
