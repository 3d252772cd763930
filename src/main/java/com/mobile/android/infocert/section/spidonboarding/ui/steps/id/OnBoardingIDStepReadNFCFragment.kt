/*
 * Runs the identity-card chip reading step of onboarding. On the first resume where
 * isDisplayableInputForm holds, it waits one second and starts the EDocIDStarter reader with the
 * document number, expiry date and birth date held in onBoardingStepOcrOutput.
 * handleEDocIDOutputObject receives the reader's output: a successful output goes to the view
 * model, and any other result shows an error dialog and reports a failed read. The view model's
 * LiveData then drives the flow: dataSent stores the chip output on onBoardingViewModel and moves
 * on, retryObservable restarts the read, and cancelClickEvent closes the flow. NFC or permission
 * errors lead to the app's system settings page, and coming back from it starts the read again.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.id

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingFragment
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepFragment
import com.mobile.android.infocert.util.AlertUtils
import com.mobile.android.infocert.util.isDisplayableInputForm
import com.mobile.android.infocert.util.showProgress

import it.soltaria.orchestrator.sdkException.OrchestratorEDocErrorCode
import it.soltaria.orchestrator.sdkException.OrchestratorEDocException
import it.soltaria.orchestrator.sdkModels.common.OrchestratorEDocTrustLevel
import it.soltaria.orchestrator.sdkModels.input.OrchestratorEDocDocType
import it.soltaria.orchestrator.sdkModels.input.OrchestratorEDocMRZModelForBAC
import it.soltaria.orchestrator.sdkModels.output.OrchestratorEDocOutputObject
import it.soltaria.orchestrator.sdkModels.output.OrchestratorEDocPossibleOutputStatus
import it.soltaria.orchestrator.sdkStart.EDocIDStarter

import java.text.SimpleDateFormat
import java.util.Locale

class OnBoardingIDStepReadNFCFragment: OnBoardingStepFragment<OnBoardingIDStepReadNFCViewModel>() {

    override var viewModelClass = OnBoardingIDStepReadNFCViewModel::class.java


    companion object {
        fun newInstance(): OnBoardingIDStepReadNFCFragment = OnBoardingIDStepReadNFCFragment()
    }

    /**
     * Makes sure only the first qualifying onResume schedules an automatic read, so later resumes
     * do not start another one on their own.
     */
    private var isFirstRun = true

    /**
     * This handler is bound to the main looper, so the delayed start runs on the UI thread.
     */
    private val autoStartHandler = Handler(Looper.getMainLooper())

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // view!! throws if the fragment has no view at this point.
        view!!.findViewById<RecyclerView>(R.id.recyclerview).setBackgroundColor(
            ContextCompat.getColor(requireContext(), R.color.white_two)
        )

        onBoardingViewModel.toolbarVisible.postValue(true)
        // The !! throws if the step has no title for this context.
        onBoardingViewModel.toolbarTitle.postValue(viewModel.step.title(requireContext())!!)
        onBoardingViewModel.backButtonVisible.postValue(true)

        observerViewModel()
    }

    override fun onResume() {
        super.onResume()
        // isFirstRun is cleared only when the form check passes, so a resume where the check fails
        // leaves the automatic start armed for the next resume.
        if ((requireActivity() as AppCompatActivity).isDisplayableInputForm() && isFirstRun) {
            isFirstRun = false
            autoStartHandler.postDelayed({
                launchNFCDataReading()
            }, 1000)
        }
    }

    override fun onDestroy() {
        // Passing null removes every pending callback on this handler, including a scheduled start
        // that has not run yet, so that start cannot fire after destruction.
        autoStartHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun observerViewModel() {
        // All observers are bound to viewLifecycleOwner, so they stop delivering once the view is
        // destroyed.
        viewModel.cancelClickEvent.observe(viewLifecycleOwner) {
            onBoardingViewModel.closeObservable.call()
        }
        viewModel.retryObservable.observe(viewLifecycleOwner) {
            launchNFCDataReading()
        }
        viewModel.dataSent.observe(viewLifecycleOwner) { chipOutput ->
            onBoardingViewModel.onBoardingStepChipDataOutput = chipOutput
            // This calls the base onContinueClicked, not this class's override, which would call
            // sendNFCData again.
            super.onContinueClicked()
        }
        viewModel.progress.observe(viewLifecycleOwner) {
            (requireActivity() as? AppCompatActivity)?.showProgress(it)
        }
        viewModel.error.observe(viewLifecycleOwner) {
            AlertUtils.showErrorDialog(
                activity,
                getString(R.string.attention),
                it,
                null)
        }
    }


    override fun onContinueClicked() {
        // Continue does not advance directly: it asks the view model to send the chip data for the
        // current process instance, and the dataSent observer then completes the step.
        viewModel.sendNFCData(onBoardingViewModel.currentProcessInstanceId)
    }

    private fun launchNFCDataReading() {
        // With no OCR output stored, nothing happens and no dialog is shown.
        onBoardingViewModel.onBoardingStepOcrOutput?.let { ocrOutput ->
            if (ocrOutput.documentNumber.isNotEmpty() && ocrOutput.expiryDate.isNotEmpty() && ocrOutput.birthDate.isNotEmpty()){
                try {
                    // Dates must look like "2031-05-14" to parse with this pattern.
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault(
                        Locale.Category.FORMAT
                    ))
                    val mrzDocumentNumberModel = OrchestratorEDocMRZModelForBAC(
                    ocrOutput.documentNumber,
                        dateFormat.parse(ocrOutput.expiryDate)!!,
                        dateFormat.parse(ocrOutput.birthDate)!!
                    )

                    // The caller's activity hosts the read, the trust level asks for DS
                    // certificate authenticity verification, the MRZ data comes from the values
                    // above, and the document type is an ID card.
                    EDocIDStarter.starter().setCallingActivity(requireActivity() as Activity)
                        .setTrustLevel(OrchestratorEDocTrustLevel.TRUST_LEVEL_3_DS_CERTIFICATE_AUTHENTICITY_VERIFICATION)
                        .loadMRZDataFromExternalInput(mrzDocumentNumberModel, false)
                        .setDocType(OrchestratorEDocDocType.IDCARD)
                        .start()
                } catch(ex: OrchestratorEDocException) {
                    // A user cancel returns silently, and NFC or permission errors return after
                    // the settings dialog. Only the remaining codes fall through to the generic
                    // dialog and onFailureReading.
                    when (ex.error.code) {
                        OrchestratorEDocErrorCode.ALL_OPERATIONS_CANCELED_BY_THE_USER -> {
                            return
                        }

                        OrchestratorEDocErrorCode.ERROR_NFC_IS_NOT_ENABLED,
                        OrchestratorEDocErrorCode.PERMISSION_ERROR -> {
                            showSettingsDialog()
                            return
                        }
                        else -> {}
                    }
                    AlertUtils.showErrorDialog(requireContext(), getString(R.string.default_error_msg), getString(R.string.try_again), null)
                    viewModel.onFailureReading()
                }
            } else {
                Log.e(OnBoardingFragment.TAG, "Missing number, expire date or birth date")
                AlertUtils.showErrorDialog(requireContext(), getString(R.string.default_error_msg), getString(R.string.try_again), null)
                viewModel.onFailureReading()
            }
        }
    }

    override fun handleEDocIDOutputObject(output: OrchestratorEDocOutputObject) {
        Log.d(OnBoardingFragment.TAG, "handling EDocIDOutputObject: $output")
        output.outputStatus.apply {
            // Only OK_TRUST_LEVEL_REQUEST_REACHED counts as success. Any other status with a null
            // error gets no dialog and no failure report.
            if (status == OrchestratorEDocPossibleOutputStatus.OK_TRUST_LEVEL_REQUEST_REACHED) {
                viewModel.onSuccessReading(output)
            } else if (error != null) {
                Log.e(OnBoardingFragment.TAG, "Error on read data $error")
                // Only a user cancel returns before onFailureReading. Every other branch here
                // reaches it, including the settings dialog, unlike the start path above.
                when(error.code) {
                    OrchestratorEDocErrorCode.ALL_OPERATIONS_CANCELED_BY_THE_USER -> {
                        return
                    }

                    OrchestratorEDocErrorCode.ERROR_NFC_IS_NOT_ENABLED,
                    OrchestratorEDocErrorCode.PERMISSION_ERROR -> {
                        showSettingsDialog()
                    }

                    OrchestratorEDocErrorCode.ERROR_ON_NFC -> {
                        AlertUtils.showErrorDialog(requireContext(), getString(R.string.nfc_no_data_read), getString(R.string.try_again), null)
                    }

                    // A document access error shows the form info subtitle as its message.
                    OrchestratorEDocErrorCode.ERROR_WHILE_PERFORM_DOCUMENT_ACCESS -> {
                        AlertUtils.showErrorDialog(
                            requireContext(),
                            getString(R.string.nfc_no_data_read),
                            getString(R.string.onboarding_spid_step_form_info_subtitle),
                            null
                        )
                    }

                    else -> {
                        AlertUtils.showErrorDialog(requireContext(), getString(R.string.default_error_msg), getString(R.string.try_again), null)
                    }
                }
                viewModel.onFailureReading()
            }
        }
    }

    private fun showSettingsDialog() {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(getString(R.string.request_nfc_permission_title))
        builder.setMessage(getString(R.string.request_nfc_permission_message))

        // dialog.cancel closes the dialog before the settings screen opens.
        builder.setPositiveButton(getString(R.string.go_to_settings)) { dialog, _ ->
            dialog.cancel()
            openSettings()
        }
        builder.show()
    }
    private fun openSettings() {
        // This opens the app's own details page in system settings, addressed by a package URI
        // built from the app's package name.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", requireActivity().packageName, null)
        intent.data = uri
        // onActivityResult treats only request code 101 as a return from settings. It ignores the
        // result code, so any return retries the read.
        startActivityForResult(intent, 101)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Back from the app settings screen: retry the chip reading
        if (requestCode == 101) {
            launchNFCDataReading()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
