/*
 * Runs the video-recording step of the ID onboarding. A continue tap either opens
 * VideoRecordingActivity or, once a recorded file path is known, asks the view model to upload it.
 * The recording result comes back through onActivityResult, which stores the path in the view
 * model and calls onContinueClicked again, so the second pass uploads. The view model's dataSent
 * event then moves on through the base class continue handler, while progress drives a spinner and
 * error opens an error dialog.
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
import com.mobile.android.infocert.section.spidonboarding.ui.utils.VideoRecordingActivity
import com.mobile.android.infocert.util.AlertUtils
import com.mobile.android.infocert.util.showProgress

class OnBoardingIDStepVideoFragment : OnBoardingStepFragment<OnBoardingIDStepVideoViewModel>() {

    override var viewModelClass = OnBoardingIDStepVideoViewModel::class.java

    companion object {
        /**
         * Request code passed to startActivityForResult and checked again in onActivityResult, so
         * only results from the recording activity are handled here.
         */
        private const val kRecordVideoRequestCode = 102

        fun newInstance(): OnBoardingIDStepVideoFragment {
            val fragment = OnBoardingIDStepVideoFragment()
            return fragment
        }
    }

    /*******************************************************************************************
     * FRAGMENT
     *******************************************************************************************/
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view!!.findViewById<RecyclerView>(R.id.recyclerview)
            .setBackgroundColor(
                ContextCompat.getColor(requireContext(), R.color.white_two)
            )
        onBoardingViewModel.toolbarVisible.postValue(true)
        // The step title is force-unwrapped, so a null title throws here instead of showing an
        // empty toolbar.
        onBoardingViewModel.toolbarTitle.postValue(viewModel.step.title(requireContext())!!)
        onBoardingViewModel.backButtonVisible.postValue(true)

        // Clears any path kept from an earlier visit, because the view model can outlive the view,
        // so the first continue tap always opens the recorder instead of uploading an old file.
        viewModel.videoRecordedFilePath = null
        observerViewModel()
    }

    private fun observerViewModel() {
        viewModel.dataSent.observe(viewLifecycleOwner,
            Observer {
                // Calls the base class handler, not this class's override, which would start
                // another upload or recording instead of advancing.
                super.onContinueClicked()
            })
        viewModel.progress.observe(viewLifecycleOwner,
            Observer {
                (requireActivity() as? AppCompatActivity)?.showProgress(it)
            })
        viewModel.error.observe(viewLifecycleOwner,
            Observer {
                AlertUtils.showErrorDialog(
                    activity, getString(R.string.attention),
                    it, null
                )
            })
    }

    /*******************************************************************************************
     * BUTTONS ACTION
     *******************************************************************************************/
    override fun onContinueClicked() {
        // With no path yet the recorder is launched; with a path the upload starts, and its result
        // arrives through the observers set up above.
        if (viewModel.videoRecordedFilePath != null) {
            viewModel.uploadVideo(onBoardingViewModel.currentProcessInstanceId)
        } else {
            startActivityForResult(
                Intent(requireContext(), VideoRecordingActivity::class.java),
                kRecordVideoRequestCode
            )
        }
    }

    /*******************************************************************************************
     * HANDLE VIDEO RESULT
     *******************************************************************************************/
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled recording, another request code or a missing Intent leaves the stored path
        // as it was, and nothing further happens.
        if (requestCode == kRecordVideoRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            val videoFilePath =
                data.getStringExtra("EXTRA_VIDEO_RECORDED_FILE_ABSOLUTE_PATH")
            Log.d(OnBoardingFragment.TAG, "videoFilePath = $videoFilePath")
            // If the extra is absent, getStringExtra returns null, so the path stays null and the
            // following onContinueClicked opens the recorder again.
            viewModel.videoRecordedFilePath = videoFilePath
            onContinueClicked()
        }
    }
}
