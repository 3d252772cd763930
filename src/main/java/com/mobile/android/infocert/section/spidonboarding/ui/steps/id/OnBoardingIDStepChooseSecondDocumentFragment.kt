/*
 * Shows the ID-flow step for choosing a second document, backed by
 * OnBoardingPassportStepChooseSecondDocumentViewModel. After the activity is created it shows the
 * shared toolbar with the step's title and back button, then advances the flow each time the view
 * model's flowSelected emits.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.id

import android.os.Bundle

import androidx.lifecycle.Observer

import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepFragment

class OnBoardingIDStepChooseSecondDocumentFragment : OnBoardingStepFragment<OnBoardingPassportStepChooseSecondDocumentViewModel>() {

    override var viewModelClass = OnBoardingPassportStepChooseSecondDocumentViewModel::class.java

    companion object {

        fun newInstance() = OnBoardingIDStepChooseSecondDocumentFragment()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onBoardingViewModel.toolbarVisible.postValue(true)
        // The !! throws if the step gives no title for this context.
        onBoardingViewModel.toolbarTitle.postValue(viewModel.step.title(requireContext())!!)
        onBoardingViewModel.backButtonVisible.postValue(true)

        observeViewModel()
    }

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner so the observer is removed with the view; the emitted flow
        // value is ignored and any emission simply continues.
        viewModel.flowSelected.observe(this.viewLifecycleOwner, Observer<PassportSecondDocumentFlow> {
            super.onContinueClicked()
        })
    }

}
