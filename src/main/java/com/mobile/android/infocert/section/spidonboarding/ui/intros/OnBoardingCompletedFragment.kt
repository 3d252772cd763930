/*
 * Shows the final completion screen. Once the activity is created, it sets up the shared toolbar:
 * visible, a literal title, back button shown and close button hidden. It then paints the list
 * background. The rows themselves are built in OnBoardingCompletedViewModel.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.intros

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepFragment

class OnBoardingCompletedFragment : OnBoardingStepFragment<OnBoardingCompletedViewModel>() {
    override var viewModelClass = OnBoardingCompletedViewModel::class.java

    companion object {
        fun newInstance(): OnBoardingCompletedFragment {
            return OnBoardingCompletedFragment()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        onBoardingViewModel.toolbarVisible.postValue(true)
        // A fixed literal, unlike the other screens here, which take their title from
        // viewModel.step.title(...).
        onBoardingViewModel.toolbarTitle.postValue("Registrazione completata")
        onBoardingViewModel.backButtonVisible.postValue(true)
        onBoardingViewModel.closeButtonVisible.postValue(false)

        // view!! and a non-null findViewById result both assume the inflated layout contains
        // R.id.recyclerview.
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white_two))
    }
}
