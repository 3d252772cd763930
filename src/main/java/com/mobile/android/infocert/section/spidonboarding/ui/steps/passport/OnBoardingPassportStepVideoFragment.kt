/*
 * Runs the passport video step of onboarding in two passes over one Continue action. When the view
 * model holds no recorded file path, Continue opens VideoRecordingActivity for a result. A
 * successful result stores the returned path in the view model and calls Continue again, and that
 * second call asks the view model to upload. The fragment moves the flow forward only when the
 * view model's dataSent fires. Toolbar state goes to the shared onboardingViewModel, and loading
 * and error feedback come from LiveData observed on the view lifecycle.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.passport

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

class OnBoardingPassportStepVideoFragment :
    OnBoardingStepFragment<OnBoardingPassportStepVideoViewModel>() {

    companion object {
        fun newInstance(): OnBoardingPassportStepVideoFragment =
            OnBoardingPassportStepVideoFragment()

        /**
         * Tags the recording launch so that onActivityResult ignores results from any other
         * request.
         */
        private const val kRecordVideoRequestCode = 102
    }

    override var viewModelClass = OnBoardingPassportStepVideoViewModel::class.java

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.recyclerview).setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.white_two
            )
        )

        onBoardingViewModel.toolbarVisible.postValue(true)
        // The `!!` means this step's title must resolve to non-null, or creation throws a
        // NullPointerException.
        onBoardingViewModel.toolbarTitle.postValue(viewModel.step.title(requireContext())!!)
        onBoardingViewModel.backButtonVisible.postValue(true)

        // Clearing the path whenever the activity is created means the first Continue afterwards
        // always starts a new recording rather than uploading an earlier file.
        viewModel.videoRecordedFilePath = null

        observerViewModel()
    }

    private fun observerViewModel() {
        viewModel.dataSent.observe(viewLifecycleOwner, Observer {
            // Calls the base implementation directly to skip this class's override, which would
            // upload again. The flow advances only after the upload reports success.
            super.onContinueClicked()
        })

        viewModel.progress.observe(viewLifecycleOwner, Observer {
            (requireActivity() as? AppCompatActivity)?.apply {
                // The cast is a safe cast, so the progress indicator appears only when the host is
                // an AppCompatActivity.
                showProgress(it)
            }
        })

        viewModel.error.observe(viewLifecycleOwner, Observer {
            AlertUtils.showErrorDialog(
                activity,
                getString(R.string.attention),
                it,
                null
            )
        })
    }

    /**
     * The stored path selects the branch. With null the recorder is launched, and with a path the
     * file is uploaded under the shared process instance id.
     */
    override fun onContinueClicked() {
        if (viewModel.videoRecordedFilePath == null) {
            //start video recording!

            startActivityForResult(
                Intent(requireContext(), VideoRecordingActivity::class.java),
                kRecordVideoRequestCode
            )
        } else {
            viewModel.uploadVideo(onBoardingViewModel.currentProcessInstanceId)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // A cancelled recording or a null intent leaves the path untouched, so the next Continue
        // opens the recorder again.
        if (requestCode == kRecordVideoRequestCode && resultCode == Activity.RESULT_OK && intent != null) {
            val videoFilePath =
                intent.getStringExtra("EXTRA_VIDEO_RECORDED_FILE_ABSOLUTE_PATH")
            Log.d(OnBoardingFragment.TAG, "videoFilePath = $videoFilePath")

            // getStringExtra returns null when the extra is missing. In that case the call below
            // launches the recorder again instead of uploading.
            viewModel.videoRecordedFilePath = videoFilePath

            // Re-entering Continue starts the upload straight away, so the user does not need to
            // tap a second time.
            onContinueClicked()
        }
    }
}
