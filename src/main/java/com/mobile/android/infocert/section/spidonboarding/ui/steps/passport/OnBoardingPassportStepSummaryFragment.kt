/*
 * Shows the passport flow's summary step, whose content and start button come from its ViewModel.
 * When the view is created, the fragment sets the list background and shows the toolbar, its title
 * and the back button.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.passport

import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepFragment

class OnBoardingPassportStepSummaryFragment : OnBoardingStepFragment<OnBoardingPassportStepSummaryViewModel>() {

    override var viewModelClass: Class<OnBoardingPassportStepSummaryViewModel> = OnBoardingPassportStepSummaryViewModel::class.java

    companion object {
        fun newInstance(): OnBoardingPassportStepSummaryFragment {
            return OnBoardingPassportStepSummaryFragment()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white_two))

        // These values go to the onboarding ViewModel shared with the host, not to this step's own
        // ViewModel.
        onBoardingViewModel.toolbarVisible.postValue(true)
        onBoardingViewModel.toolbarTitle.postValue(viewModel.step.title(requireContext())!!)
        onBoardingViewModel.backButtonVisible.postValue(true)
    }

}
