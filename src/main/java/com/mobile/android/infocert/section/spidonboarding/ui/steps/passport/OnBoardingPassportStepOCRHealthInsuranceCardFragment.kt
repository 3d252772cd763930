/*
 * Runs an onboarding step that captures the front and back of a health insurance card through the
 * capture SDK, turns the two saved images into Base64 strings and passes them to the view model
 * for sending. onContinueClicked starts the capture only while viewModel.response is null;
 * otherwise it moves straight on. The capture output is handled in handleDocCaptureOutputObject,
 * which reads the images from the app's files directory. The view model's dataSent, progress and
 * error streams are observed in onActivityCreated, and dataSent stores its value in the shared
 * onBoardingViewModel before advancing.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.passport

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

class OnBoardingPassportStepOCRHealthInsuranceCardFragment
    : OnBoardingStepFragment<OnBoardingPassportStepOCRHealthInsuranceCardViewModel>() {

    override var viewModelClass: Class<OnBoardingPassportStepOCRHealthInsuranceCardViewModel> = OnBoardingPassportStepOCRHealthInsuranceCardViewModel::class.java

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.recyclerview)
        .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white_two))

        onBoardingViewModel.toolbarVisible.postValue(true)
        // The !! throws if the step returns no title for this context.
        onBoardingViewModel.toolbarTitle.postValue(viewModel.step.title(requireContext())!!)
        onBoardingViewModel.backButtonVisible.postValue(true)

        viewModel.dataSent.observe(viewLifecycleOwner) {
            onBoardingViewModel.onBoardingStepOcrOutput = it
            // This calls the base implementation directly and skips this class's override, so
            // receiving sent data never starts the capture again.
            super.onContinueClicked()
        }

        viewModel.progress.observe(viewLifecycleOwner) {
            (requireActivity() as? AppCompatActivity)?.showProgress(it)
        }

        viewModel.error.observe(viewLifecycleOwner) {
            AlertUtils.showErrorDialog(activity, getString(R.string.attention), it, null)
        }

    }

    override fun onContinueClicked() {

        // A null response means nothing has been captured and sent yet, so the capture is started;
        // any other value just advances the step.
        if (viewModel.response == null) {
            try {
                // Capture front and back of the health insurance card
                val listOfDocType = arrayListOf(
                    OrchestratorCaptureDocType.HEALTH_INSURANCE_CARD_FRONT,
                    OrchestratorCaptureDocType.HEALTH_INSURANCE_CARD_BACK
                )

                DocCaptureStarter.starter()
                    .setCallingActivity(requireActivity())
                    .setListOfDocument(listOfDocType)
                    .start()

            } catch (e: OrchestratorCaptureException) {
                // If the SDK cannot be started, this logs the failure and shows a generic error
                // dialog with retry text, and the step stays where it is.
                Log.e(OnBoardingFragment.TAG, "Error on instantiate SDK Module activity")
                AlertUtils.showErrorDialog(
                    requireContext(),
                    getString(R.string.default_error_msg),
                    getString(R.string.try_again),
                    null
                )
            }
        } else {
            super.onContinueClicked()
        }
    }

    override fun handleDocCaptureOutputObject(output: OrchestratorCaptureOutputObject) {
        Log.d(OnBoardingFragment.TAG, "handling DocCaptureOutputObject: $output")

        val filesDir = requireContext().filesDir
        val directoryFilesPath = filesDir.path

        // The front path is the files directory, a slash, the first document type's filename and
        // its side's fileAppend. Both lookups expect the front at index 0, and a list element that
        // is not an OrchestratorCaptureDocument makes the cast throw.
        val kv1 = CommonUtil.getBase64FromImagePath(
            directoryFilesPath + "/" + (output.docCaptureDocumentList.get(
                0
            ) as OrchestratorCaptureDocument).docCaptureDocType.filename + (output.docCaptureDocumentList.get(
                0
            ) as OrchestratorCaptureDocument).docCaptureDocType.side.fileAppend
        )

        // The back path uses the second element's filename with a fixed "Back" and ".jpg" suffix
        // rather than the side's fileAppend, so it needs at least two documents in the list.
        val kv2 = CommonUtil.getBase64FromImagePath(
            directoryFilesPath + "/" + (output.docCaptureDocumentList.get(
                1
            ) as OrchestratorCaptureDocument).docCaptureDocType.filename + "Back" + ".jpg"
        )

        // Both Base64 strings go out with the current process instance id, and the outcome comes
        // back through the dataSent, progress and error observers.
        viewModel.sendIQPData(onBoardingViewModel.currentProcessInstanceId, kv1, kv2)
    }

    companion object {
        fun newInstance() = OnBoardingPassportStepOCRHealthInsuranceCardFragment()
    }
}
