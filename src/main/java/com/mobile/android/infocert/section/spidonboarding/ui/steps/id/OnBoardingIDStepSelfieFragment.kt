/*
 * Runs the selfie step of the ID onboarding flow in two passes through onContinueClicked. With no
 * stored path it opens SelfieActivity for a result; onActivityResult saves the returned path in
 * the view model and calls onContinueClicked again, which now starts the upload. The view model
 * answers through three observed streams: dataSent moves the flow on, progress toggles the host's
 * loader, and error shows a dialog.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.id

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingFragment
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepFragment
import com.mobile.android.infocert.section.spidonboarding.ui.utils.SelfieActivity
import com.mobile.android.infocert.util.AlertUtils
import com.mobile.android.infocert.util.showProgress

class OnBoardingIDStepSelfieFragment: OnBoardingStepFragment<OnBoardingIDStepSelfieViewModel>() {

    companion object {

        /**
         * Tags the SelfieActivity launch so that onActivityResult reacts only to its own result.
         */
        private const val kTakeSelfieRequestCode = 101

        fun newInstance(): OnBoardingIDStepSelfieFragment {
            return OnBoardingIDStepSelfieFragment()
        }
    }

    override var viewModelClass = OnBoardingIDStepSelfieViewModel::class.java

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val context = requireContext()
        val recyclerview = requireView().findViewById<RecyclerView>(R.id.recyclerview)
        val backgroundColor = ContextCompat.getColor(context, R.color.white_two)
        recyclerview.setBackgroundColor(backgroundColor)
        onBoardingViewModel.toolbarVisible.postValue(true)
        // The !! throws if the step has no title for this context.
        onBoardingViewModel.toolbarTitle.postValue(viewModel.step.title(context)!!)
        onBoardingViewModel.backButtonVisible.postValue(true)
        // The path is reset each time the view is created, so the first continue always opens the
        // selfie screen and never re-sends an older file.
        viewModel.selfieFilePath = null

        observerViewModel()
    }

    private fun observerViewModel() {

        // Fires only after an upload the view model judged successful; it calls the base class's
        // continue, because this class's override would open the camera again.
        viewModel.dataSent.observe(
            viewLifecycleOwner,
            Observer {
                super.onContinueClicked()
            })
        // Hosts that are not an AppCompatActivity get no loader.
        viewModel.progress.observe(
            viewLifecycleOwner,
            Observer {
                val activity = requireActivity()
                if (activity is AppCompatActivity) {
                    activity.showProgress(it)
                }
            })
        viewModel.error.observe(
            viewLifecycleOwner,
            Observer {
                AlertUtils.showErrorDialog(
                    activity,
                    getString(R.string.attention),
                    it,
                    null)
            })
    }

    /**
     * With a path, the upload starts; without one, the selfie screen is opened for a result.
     */
    override fun onContinueClicked() {
        val selfieFilePath = viewModel.selfieFilePath
        if (selfieFilePath != null) {
            viewModel.uploadSelfie(onBoardingViewModel.currentProcessInstanceId)
        } else {
            val activity = requireContext()
            val takeSelfieIntent = Intent(activity, SelfieActivity::class.java)
            startActivityForResult(takeSelfieIntent, kTakeSelfieRequestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled or empty result changes nothing, so the next continue opens the selfie
        // screen again.
        if (requestCode == kTakeSelfieRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            val selfieFilePath = data.getStringExtra("EXTRA_SELFIE_FILE_ABSOLUTE_PATH")
            Log.d(OnBoardingFragment.TAG, "selfieFilePath = $selfieFilePath")
            // If the extra is missing, the path stays null and the call below opens the selfie
            // screen again.
            viewModel.selfieFilePath = selfieFilePath
            onContinueClicked()
        }
    }
}
