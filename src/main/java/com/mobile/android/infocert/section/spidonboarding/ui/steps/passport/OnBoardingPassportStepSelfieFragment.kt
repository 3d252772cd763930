/*
 * Drives the passport selfie step: the first Continue tap opens SelfieActivity. Its result stores
 * the image path in the ViewModel and immediately starts the upload, and a successful upload moves
 * the flow forward. The fragment observes three ViewModel streams: upload done, progress and
 * error. It turns them into navigation, a progress indicator on the host activity and an error
 * dialog. Toolbar state is pushed to the shared onboarding ViewModel each time the view is
 * created.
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
import com.mobile.android.infocert.section.spidonboarding.ui.utils.SelfieActivity
import com.mobile.android.infocert.util.AlertUtils
import com.mobile.android.infocert.util.showProgress

class OnBoardingPassportStepSelfieFragment : OnBoardingStepFragment<OnBoardingPassportStepSelfieViewModel>() {

    override var viewModelClass: Class<OnBoardingPassportStepSelfieViewModel> = OnBoardingPassportStepSelfieViewModel::class.java

    companion object {

        /**
         * Request code used to launch SelfieActivity; onActivityResult ignores results that carry
         * any other code.
         */
        private val kTakeSelfieRequestCode = 101

        fun newInstance(): OnBoardingPassportStepSelfieFragment {
            return OnBoardingPassportStepSelfieFragment()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white_two))

        onBoardingViewModel.toolbarVisible.postValue(true)
        onBoardingViewModel.toolbarTitle.postValue(viewModel.step.title(requireContext())!!)
        onBoardingViewModel.backButtonVisible.postValue(true)

        // Cleared because the ViewModel outlives the view; a stale path would make the first
        // Continue tap upload an old picture instead of opening the camera.
        viewModel.selfieFilePath = null

        observerViewModel()
    }

    private fun observerViewModel() {

        // Selfie uploaded: move on to the next step
        viewModel.dataSent.observe(viewLifecycleOwner, object : Observer<Void> {
            override fun onChanged(v: Void?) {
                // Calls the base-class handler rather than this override, which would upload again
                // because the path is still set.
                super@OnBoardingPassportStepSelfieFragment.onContinueClicked()
            }
        })

        viewModel.progress.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(b: Boolean?) {
                (requireActivity() as? AppCompatActivity)?.showProgress(b!!)
            }
        })

        viewModel.error.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(s: String?) {
                AlertUtils.showErrorDialog(activity, getString(R.string.attention), s, null)
            }
        })

    }

    // Uploads the selfie once taken, otherwise opens the camera to take one
    override fun onContinueClicked() {
        if (viewModel.selfieFilePath != null) {
            viewModel.uploadSelfie(onBoardingViewModel.currentProcessInstanceId)
        } else {
            startActivityForResult(Intent(requireContext(), SelfieActivity::class.java), kTakeSelfieRequestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled capture or another request code leaves the path unchanged, so the next
        // Continue tap opens the camera again.
        if (requestCode == kTakeSelfieRequestCode && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // If the extra is missing the path becomes null, and the onContinueClicked call
                // below simply reopens the camera.
                val selfieFilePath = data.getStringExtra("EXTRA_SELFIE_FILE_ABSOLUTE_PATH")
                Log.d(OnBoardingFragment.TAG, "selfieFilePath = $selfieFilePath")
                viewModel.selfieFilePath = selfieFilePath
                onContinueClicked()
            }
        }
    }

}
