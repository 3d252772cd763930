/*
 * Shows the "in review" screen. Once the activity is created, it sets up the shared toolbar with
 * the step title, shows the back button and hides the close button. It then paints the list
 * background. Last, it passes onBoardingViewModel.currentEvidenceSentDate to the screen's view
 * model. That call is what fills the list, so until it runs the screen shows no rows.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.intros

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingFragment

class OnBoardingInReviewFragment : OnBoardingFragment<OnBoardingInReviewViewModel>() {
    override var viewModelClass = OnBoardingInReviewViewModel::class.java

    companion object {
        fun newInstance(): OnBoardingInReviewFragment {
            return OnBoardingInReviewFragment()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        onBoardingViewModel.toolbarVisible.postValue(true)
        onBoardingViewModel.toolbarTitle.postValue(viewModel.step.title(requireContext()))
        onBoardingViewModel.backButtonVisible.postValue(true)
        onBoardingViewModel.closeButtonVisible.postValue(false)

        // Assumes the layout contains R.id.recyclerview; view!! and the null-unsafe result both
        // throw otherwise.
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white_two))

        // Runs on every onActivityCreated, so a recreated view rebuilds all rows from the current
        // shared date. A null date gives an empty date row.
        viewModel.setEvidenceSentDate(onBoardingViewModel.currentEvidenceSentDate)
    }
}
