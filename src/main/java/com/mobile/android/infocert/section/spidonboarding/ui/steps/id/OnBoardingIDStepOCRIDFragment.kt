/*
 * Drives the OCR step for an electronic ID card: on continue it starts the document capture SDK
 * for the card's front and back, unless the view model already holds a response, in which case it
 * moves straight on. The capture result comes back through handleDocCaptureOutputObject, which
 * reads both images from the app's files directory as Base64 and passes them to sendIQPData. When
 * the view model reports dataSent, the output is stored on the shared onboarding view model and
 * the flow advances. Progress and error events drive a spinner and an error dialog.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.id

import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepFragment
import com.mobile.android.infocert.util.AlertUtils
import com.mobile.android.infocert.util.CommonUtil
import com.mobile.android.infocert.util.showProgress

import it.soltaria.orchestrator.sdkException.OrchestratorCaptureException
import it.soltaria.orchestrator.sdkModels.common.OrchestratorCaptureDocType
import it.soltaria.orchestrator.sdkModels.output.OrchestratorCaptureDocument
import it.soltaria.orchestrator.sdkModels.output.OrchestratorCaptureOutputObject
import it.soltaria.orchestrator.sdkStart.DocCaptureStarter

class OnBoardingIDStepOCRIDFragment : OnBoardingStepFragment<OnBoardingIDStepOcrIDViewModel>() {

    override var viewModelClass: Class<OnBoardingIDStepOcrIDViewModel> =
        OnBoardingIDStepOcrIDViewModel::class.java

    companion object {
        fun newInstance(): OnBoardingIDStepOCRIDFragment {
            return OnBoardingIDStepOCRIDFragment()
        }
    }

    /**
     * Needs the fragment view to exist, as view!! throws otherwise. Toolbar state is posted to the
     * shared onboarding view model, not set on the activity.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        view!!.findViewById<RecyclerView>(R.id.recyclerview).setBackgroundColor(
            ContextCompat.getColor(requireContext(), R.color.white_two)
        )

        onBoardingViewModel.toolbarVisible.postValue(true)
        // The !! throws if the step yields no title.
        onBoardingViewModel.toolbarTitle.postValue(viewModel.step.title(requireContext())!!)
        onBoardingViewModel.backButtonVisible.postValue(true)

        viewModel.dataSent.observe(viewLifecycleOwner, Observer {
            onBoardingViewModel.onBoardingStepOcrOutput = it
            // Calls the base implementation directly and skips this class's override, so the
            // capture SDK is not started a second time.
            super.onContinueClicked()
        })

        viewModel.progress.observe(viewLifecycleOwner, Observer {
            // showProgress is only called when the host is an AppCompatActivity, and otherwise
            // progress changes are ignored.
            requireActivity().let { activity ->
                if (activity is AppCompatActivity) {
                    activity.showProgress(it)
                }
            }
        })

        viewModel.error.observe(viewLifecycleOwner, Observer {
            AlertUtils.showErrorDialog(
                activity,
                getString(R.string.attention), it, null
            )
        })

    }

    override fun onContinueClicked() {
        // A null response means nothing has been captured and sent yet, so the SDK is launched;
        // otherwise the step just advances.
        if (viewModel.response == null) {
            try {
                val docCaptureRequest: ArrayList<OrchestratorCaptureDocType> = arrayListOf()
                // Front is added before back, and handleDocCaptureOutputObject reads the first two
                // output entries as the two sides.
                docCaptureRequest.add(OrchestratorCaptureDocType.ELECTRONIC_ID_CARD_FRONT)
                docCaptureRequest.add(OrchestratorCaptureDocType.ELECTRONIC_ID_CARD_BACK)

                DocCaptureStarter.starter()
                    .setCallingActivity(requireActivity())
                    .setListOfDocument(docCaptureRequest)
                    .start()

            } catch (e: OrchestratorCaptureException) {
                // Only OrchestratorCaptureException is caught: it is logged, a generic try-again
                // dialog is shown, and the step stays where it was.
                Log.e(TAG, "Error on instantiate SDK Module activity")
                AlertUtils.showErrorDialog(
                    requireContext(),
                    getString(R.string.default_error_msg), getString(R.string.try_again), null
                )
            }

        } else {
            super.onContinueClicked()
        }
    }

    override fun handleDocCaptureOutputObject(output: OrchestratorCaptureOutputObject) {
        Log.d(TAG, "handling DocCaptureOutputObject: $output")

        // Entry 0's path is its doc type's filename plus its side's fileAppend, while entry 1 uses
        // its filename plus a fixed "Back.jpg". Fewer than two entries, or an entry that is not an
        // OrchestratorCaptureDocument, makes this throw.
        viewModel.sendIQPData(
            onBoardingViewModel.currentProcessInstanceId,
            CommonUtil.getBase64FromImagePath(
                requireContext().filesDir.path + "/" + (output.docCaptureDocumentList[0] as OrchestratorCaptureDocument).docCaptureDocType.filename +
                        (output.docCaptureDocumentList[0] as OrchestratorCaptureDocument).docCaptureDocType.side.fileAppend
            ),
            CommonUtil.getBase64FromImagePath(
                requireContext().filesDir.path + "/" + (output.docCaptureDocumentList[1] as OrchestratorCaptureDocument).docCaptureDocType.filename +
                        "Back" + ".jpg"
            )
        )
    }
}
