/*
 * Shows the ID-flow documentation summary step. After the base setup it paints the list background
 * with the white_two colour, then shows the shared toolbar with the step's title and a back
 * button.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.id

import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepFragment

class OnBoardingIDStepDocumentationSummaryFragment : OnBoardingStepFragment<OnBoardingIDStepDocumentationSummaryViewModel>() {

    override var viewModelClass = OnBoardingIDStepDocumentationSummaryViewModel::class.java

    companion object {
        fun newInstance() = OnBoardingIDStepDocumentationSummaryFragment()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Needs the inflated layout to contain R.id.recyclerview. The view is already created by
        // this callback, which is what makes the !! hold.
        view!!.findViewById<RecyclerView>(R.id.recyclerview).setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.white_two
            )
        )

        // Toolbar state is posted to the shared onboarding view model, so the host applies it on a
        // later main-thread pass.
        onBoardingViewModel.toolbarVisible.postValue(true)
        // The !! throws if the step gives no title for this context.
        onBoardingViewModel.toolbarTitle.postValue(viewModel.step.title(requireContext())!!)
        onBoardingViewModel.backButtonVisible.postValue(true)
    }
}
