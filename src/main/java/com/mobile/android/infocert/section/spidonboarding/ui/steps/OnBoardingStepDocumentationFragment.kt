/*
 * Shows the documentation step of the onboarding flow, sets the shared onboarding toolbar for it
 * and turns the step view model's events into screen actions. The continue action does not advance
 * the flow itself. It asks the view model to send the confirmation request, and the flow moves on
 * only when the view model signals `dataSent`. In the meantime, progress and error events drive
 * the activity's progress indicator and an error dialog.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepFragment
import com.mobile.android.infocert.util.AlertUtils
import com.mobile.android.infocert.util.showProgress

class OnBoardingStepDocumentationFragment : OnBoardingStepFragment<OnBoardingStepDocumentationViewModel>() {

    override var viewModelClass = OnBoardingStepDocumentationViewModel::class.java

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onBoardingViewModel.toolbarVisible.postValue(true)
        // The `!!` makes the fragment crash here if the step has no title for this context.
        onBoardingViewModel.toolbarTitle.postValue(viewModel.step.title(requireContext())!!)
        onBoardingViewModel.backButtonVisible.postValue(true)
        observerViewModel()
    }

    private fun observerViewModel() {
        // Each clicked link is opened through an `ACTION_VIEW` intent, so the system picks the app
        // that handles the URL.
        viewModel.linkClicked.observe(viewLifecycleOwner, Observer { link ->
            Intent(Intent.ACTION_VIEW, Uri.parse(link)).apply {
                startActivity(this)
            }
        })
        viewModel.dataSent.observe(viewLifecycleOwner, Observer {
            // `super` here reaches the base class's continue handling, not the override below.
            // Calling the override would send the confirmation request again instead of advancing.
            super.onContinueClicked()
        })
        viewModel.progress.observe(viewLifecycleOwner, Observer{
            (activity as? AppCompatActivity)?.showProgress(it)
        })
        viewModel.error.observe(viewLifecycleOwner, Observer {
            AlertUtils.showErrorDialog(activity, getString(R.string.attention), it,null)
        })
    }

    companion object {
        fun newInstance() : OnBoardingStepDocumentationFragment {
            return  OnBoardingStepDocumentationFragment()
        }
    }

    /**
     * Continue now means "send the confirmation first". Advancing happens later in the `dataSent`
     * observer.
     */
    override fun onContinueClicked() {
        viewModel.sendConfirmRequestIQP(onBoardingViewModel.currentProcessInstanceId)
    }
}
