/*
 * Runs the passport capture step: Continue starts the document-capture module for a passport
 * unless the view model already holds a response, in which case the flow advances. The capture
 * result comes back through `handleDocCaptureOutputObject`, which turns the first captured image
 * into base64 and sends it with the current process id through `sendIQPData`. When `dataSent`
 * fires, its value is stored in the shared onboarding view model and the flow moves on. Progress
 * and error events from the view model drive the activity's progress display and an error dialog.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.passport

import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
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

class OnBoardingPassportStepOCRPassportFragment: OnBoardingStepFragment<OnBoardingPassportStepOcrPassportViewModel>(){

    companion object {
        fun newInstance() = OnBoardingPassportStepOCRPassportFragment()
    }

    override var viewModelClass = OnBoardingPassportStepOcrPassportViewModel::class.java

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // `view!!` holds because `onActivityCreated` runs after the fragment's view has been
        // created.
        view!!.findViewById<RecyclerView>(R.id.recyclerview).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white_two))

        onBoardingViewModel.toolbarVisible.postValue(true)
        onBoardingViewModel.toolbarTitle.postValue(viewModel.step.title(requireContext())!!)
        onBoardingViewModel.backButtonVisible.postValue(true)

        // Calls `super.onContinueClicked()` directly, so advancing after a send skips this class's
        // override and cannot start a second capture.
        viewModel.dataSent.observe(viewLifecycleOwner, Observer {
            onBoardingViewModel.onBoardingStepOcrOutput = it
            super.onContinueClicked()
        })

        viewModel.progress.observe(viewLifecycleOwner, Observer {
            (requireActivity() as? AppCompatActivity)?.showProgress(it)
        })

        viewModel.error.observe(viewLifecycleOwner, Observer {
            AlertUtils.showErrorDialog(activity, getString(R.string.attention), it, null)
        })
    }

    /**
     * A null `response` means no capture result yet, so Continue starts the capture; otherwise it
     * advances like the base step.
     */
    override fun onContinueClicked() {
        if (viewModel.response == null) {
            try {
                DocCaptureStarter.starter()
                        .setCallingActivity(requireActivity())
                        .setListOfDocument(arrayListOf(OrchestratorCaptureDocType.PASSPORT))
                        .start()
            } catch (e: OrchestratorCaptureException) {
                Log.e(OnBoardingFragment.TAG, "Error on instantiate SDK Module activity")
                AlertUtils.showErrorDialog(requireContext(),
                        getString(R.string.default_error_msg),
                        getString(R.string.try_again),
                        null)
            }
        }else{
            super.onContinueClicked()
        }
    }

    override fun handleDocCaptureOutputObject(output: OrchestratorCaptureOutputObject) {
        Log.d(OnBoardingFragment.TAG, "handling DocCaptureOutputObject: $output")
        val outputDirectory = requireContext().filesDir.path
        // The file path is the app's files directory plus the first document's type filename and
        // side suffix; an empty document list throws here.
        @Suppress("UNCHECKED_CAST") val base64 =
                CommonUtil.getBase64FromImagePath("$outputDirectory/${(output.docCaptureDocumentList[0] as OrchestratorCaptureDocument).docCaptureDocType.filename}${(output.docCaptureDocumentList[0] as OrchestratorCaptureDocument).docCaptureDocType.side.fileAppend}")

        val currentProcessInstanceId = onBoardingViewModel.currentProcessInstanceId
        viewModel.sendIQPData(currentProcessInstanceId, base64)
    }

}
