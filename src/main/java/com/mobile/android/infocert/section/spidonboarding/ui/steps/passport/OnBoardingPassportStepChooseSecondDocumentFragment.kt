/*
 * Shows the step where a passport user chooses a second document. The fragment turns on the
 * toolbar and back button and sets the title from the view model's step. It then moves on when the
 * view model reports a choice.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.passport

import android.os.Bundle
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepFragment

/**
 * Fragment for passport choosing second document.
 *
 * @property viewModelClass The class of view model
 */
class OnBoardingPassportStepChooseSecondDocumentFragment : OnBoardingStepFragment<OnBoardingPassportStepChooseSecondDocumentViewModel>(){
    override var viewModelClass = OnBoardingPassportStepChooseSecondDocumentViewModel::class.java

    companion object{
        fun newInstance() = OnBoardingPassportStepChooseSecondDocumentFragment()
    }

    /** Set toolbar and observe view model
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The toolbar is set through the shared onBoardingViewModel, not on this fragment
        // directly.
        onBoardingViewModel.toolbarVisible.postValue(true)
        // The `!!` makes this throw if the step has no title for this context.
        onBoardingViewModel.toolbarTitle.postValue(viewModel.step.title(requireContext())!!)
        onBoardingViewModel.backButtonVisible.postValue(true)
        observeViewModel()
    }

    /** Observe view model
     */
    private fun observeViewModel() {
        // Any value emitted moves the flow forward. This fragment ignores which flow was picked.
        viewModel.flowSelected.observe(viewLifecycleOwner){
            // This calls the base class's continue handling from inside the observer lambda.
            super.onContinueClicked()
        }
    }
}
