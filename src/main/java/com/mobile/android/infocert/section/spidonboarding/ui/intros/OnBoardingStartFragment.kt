/*
 * Shows the opening onboarding step and reports to the shared view model whether the user accepts
 * it. Continuing calls startAccepted(true). Each cancelClickEvent from OnBoardingStartViewModel
 * calls startAccepted(false), through an observer bound to viewLifecycleOwner.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.intros

import android.os.Bundle
import androidx.lifecycle.Observer
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingFragment

class OnBoardingStartFragment : OnBoardingFragment<OnBoardingStartViewModel>() {
    override var viewModelClass = OnBoardingStartViewModel::class.java

    companion object {
        fun newInstance(): OnBoardingStartFragment {
            return OnBoardingStartFragment()
        }
    }

    override fun onContinueClicked() {
        // Overrides the base-class continue hook; acceptance is left entirely to the shared view
        // model.
        onBoardingViewModel.startAccepted(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel.cancelClickEvent.observe(viewLifecycleOwner, object : Observer<Void> {
            // The event carries no payload, so v is ignored.
            override fun onChanged(v: Void?) {
                onBoardingViewModel.startAccepted(false)
            }
        })
    }
}
