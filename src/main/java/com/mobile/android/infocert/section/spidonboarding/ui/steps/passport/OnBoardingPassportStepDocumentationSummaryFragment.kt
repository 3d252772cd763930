/*
 * Shows the passport documentation summary step of the onboarding flow, with its cell list
 * supplied by OnBoardingPassportStepDocumentationSummaryViewModel. Once the activity is created,
 * it gives the list a solid white_two background. It then asks the shared onboarding view model to
 * show the toolbar, titled after this step, with a back button.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.passport

import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepFragment

class OnBoardingPassportStepDocumentationSummaryFragment :
    OnBoardingStepFragment<OnBoardingPassportStepDocumentationSummaryViewModel>() {

    companion object {
        fun newInstance(): OnBoardingPassportStepDocumentationSummaryFragment {
            return OnBoardingPassportStepDocumentationSummaryFragment()
        }
    }

    override var viewModelClass: Class<OnBoardingPassportStepDocumentationSummaryViewModel> =
        OnBoardingPassportStepDocumentationSummaryViewModel::class.java

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view!! assertion relies on onActivityCreated running after the view was created, and
        // the layout must contain R.id.recyclerview.
        view!!.findViewById<RecyclerView>(R.id.recyclerview).setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.white_two
            )
        )

        // postValue delivers on the main thread later, so observers see these three values only
        // after this method returns.
        onBoardingViewModel.toolbarVisible.postValue(true)
        // The !! throws if this step yields no title for the context.
        onBoardingViewModel.toolbarTitle.postValue(viewModel.step.title(requireContext())!!)
        onBoardingViewModel.backButtonVisible.postValue(true)
    }
}
