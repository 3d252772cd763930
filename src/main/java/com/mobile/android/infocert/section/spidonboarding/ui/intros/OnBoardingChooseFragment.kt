/*
 * Shows the document-choice screen and passes the user's pick to the shared onboarding view model.
 * Once the activity is created, it shows the toolbar with this step's title, paints the list
 * background and then starts observing. Each flow posted by OnBoardingChooseViewModel is posted
 * again to onBoardingViewModel.flowSelected.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.intros

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.OnBoardingFlow
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingFragment

class OnBoardingChooseFragment : OnBoardingFragment<OnBoardingChooseViewModel>() {
    override var viewModelClass = OnBoardingChooseViewModel::class.java

    companion object {
        fun newInstance(): OnBoardingChooseFragment {
            return OnBoardingChooseFragment()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        onBoardingViewModel.toolbarVisible.postValue(true)
        onBoardingViewModel.toolbarTitle.postValue(viewModel.step.title(requireContext()))

        // view!! throws if there is no view at this point. findViewById returns null when the
        // layout has no R.id.recyclerview, and the next line would then fail.
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white_two))

        // Registered with viewLifecycleOwner, so the observer goes away with the view and is added
        // again when the view is recreated.
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.flowSelected.observe(viewLifecycleOwner, object : Observer<OnBoardingFlow> {
            override fun onChanged(flow: OnBoardingFlow) {
                // postValue hands the flow to the shared view model asynchronously; its observers
                // see it on a later main-thread pass, not inside this callback.
                onBoardingViewModel.flowSelected.postValue(flow)
            }
        })
    }
}
