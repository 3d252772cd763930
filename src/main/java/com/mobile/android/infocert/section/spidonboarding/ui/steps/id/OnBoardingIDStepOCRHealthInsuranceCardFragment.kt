/*
 * Shows the health insurance card OCR step and connects it to its view model. When the activity is
 * created it sets the list background and the toolbar, then observes three view model streams.
 * Collected OCR data is stored on the shared onboarding view model before the step advances, the
 * progress flag drives the activity's progress indicator, and error messages open a dialog.
 * Continue launches the capture SDK for the card front and back while the view model has no
 * response. The captured images reach handleDocCaptureOutputObject, which encodes them as base64
 * and passes them to sendIQPData.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.id

import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingFragment
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepFragment
import com.mobile.android.infocert.util.AlertUtils
import com.mobile.android.infocert.util.CommonUtil
import com.mobile.android.infocert.util.showProgress

import it.soltaria.orchestrator.sdkException.OrchestratorCaptureException
import it.soltaria.orchestrator.sdkModels.common.OrchestratorCaptureDocType
import it.soltaria.orchestrator.sdkModels.output.OrchestratorCaptureDocument
import it.soltaria.orchestrator.sdkModels.output.OrchestratorCaptureOutputObject
import it.soltaria.orchestrator.sdkStart.DocCaptureStarter

class OnBoardingIDStepOCRHealthInsuranceCardFragment : OnBoardingStepFragment<OnBoardingIDStepOCRHealthInsuranceCardViewModel>() {

    override var viewModelClass = OnBoardingIDStepOCRHealthInsuranceCardViewModel::class.java

    companion object {
        fun newInstance(): OnBoardingIDStepOCRHealthInsuranceCardFragment {
            return OnBoardingIDStepOCRHealthInsuranceCardFragment()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view!!.findViewById<RecyclerView>(R.id.recyclerview).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white_two))
        onBoardingViewModel.toolbarVisible.postValue(true)
        onBoardingViewModel.toolbarTitle.postValue(viewModel.step.title(requireContext())!!)
            onBoardingViewModel.backButtonVisible.postValue(true)

        // Calling super.onContinueClicked goes straight to the base step logic, skipping this
        // class's override, so the capture SDK is not opened a second time.
        viewModel.dataSent.observe(viewLifecycleOwner, {
            onBoardingViewModel.onBoardingStepOcrOutput = it
            super.onContinueClicked()
        })

        // The safe cast skips the progress indicator when the host activity is not an
        // AppCompatActivity.
        viewModel.progress.observe(viewLifecycleOwner, {
            (requireActivity() as? AppCompatActivity)?.showProgress(it)
        })

        viewModel.error.observe(viewLifecycleOwner, {
            AlertUtils.showErrorDialog(activity, getString(R.string.attention), it, null)
        })

    }


    override fun onContinueClicked() {
        // A null response means the card has not been captured yet; otherwise Continue only
        // advances the step.
        if (viewModel.response == null) {
            try {
                // handleDocCaptureOutputObject reads list entries 0 and 1 as front and back,
                // matching the order requested here.
                val listOfDocument = arrayListOf(OrchestratorCaptureDocType.HEALTH_INSURANCE_CARD_FRONT, OrchestratorCaptureDocType.HEALTH_INSURANCE_CARD_BACK)
                DocCaptureStarter.starter()
                        .setCallingActivity(requireActivity())
                        .setListOfDocument(listOfDocument)
                        .start()
            } catch (e: OrchestratorCaptureException) {
                // If the capture activity cannot be started, a generic error dialog offers a retry
                // and the step stays where it is.
                Log.e(OnBoardingFragment.TAG, "Error on instantiate SDK Module activity")
                AlertUtils.showErrorDialog(requireContext(), getString(R.string.default_error_msg), getString(R.string.try_again), null)
            }
        } else {
            super.onContinueClicked()
        }
    }

    override fun handleDocCaptureOutputObject(output: OrchestratorCaptureOutputObject) {
        Log.d(OnBoardingFragment.TAG, "handling DocCaptureOutputObject: $output")

        // The front path is the app files directory plus the document type's filename and its
        // side's fileAppend suffix.
        val imagePathFront = "${requireContext().filesDir.path}/${(output.docCaptureDocumentList[0] as OrchestratorCaptureDocument).docCaptureDocType.filename}${(output.docCaptureDocumentList[0] as OrchestratorCaptureDocument).docCaptureDocType.side.fileAppend}"
        val base64ContentOfImageFront = CommonUtil.getBase64FromImagePath(imagePathFront)

        // The back path uses a fixed Back.jpg suffix instead of the side's fileAppend; for a
        // filename F it becomes <filesDir>/FBack.jpg.
        val imagePathBack = "${requireContext().filesDir.path}/${(output.docCaptureDocumentList[1] as OrchestratorCaptureDocument).docCaptureDocType.filename}Back.jpg"
        val base64ContentOfImageBack = CommonUtil.getBase64FromImagePath(imagePathBack)

        // The process instance id comes from the shared onboarding view model, so the uploads
        // attach to the running onboarding process.
        viewModel.sendIQPData(onBoardingViewModel.currentProcessInstanceId, base64ContentOfImageFront, base64ContentOfImageBack)
    }

}
