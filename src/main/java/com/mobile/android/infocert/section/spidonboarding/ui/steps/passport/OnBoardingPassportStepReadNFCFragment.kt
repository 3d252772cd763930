/*
 * Runs the passport chip-reading step of onboarding. Once the form is displayable, it builds BAC
 * data from the document number and the expiry and birth dates held in the shared onboarding view
 * model, then starts the EDocID reader for a passport at trust level 3. handleEDocIDOutputObject
 * passes a success to the step view model, or maps the error code to a dialog and a call to
 * onFailureReading. Observers relay the step view model's retry, cancel, progress and error
 * events, and dataSent stores the chip output before the step moves on.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.passport

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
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

/**
 * Fragment in charge of requesting the passport NFC reading.
 *
 *
 * This Fragment starts the reading of NFC from the passport using its MRZ (Machine Readable Zone) data.
 */
class OnBoardingPassportStepReadNFCFragment : OnBoardingStepFragment<OnBoardingPassportStepReadNFCViewModel>() {
    companion object {
        fun newInstance() = OnBoardingPassportStepReadNFCFragment()
    }

    override var viewModelClass = OnBoardingPassportStepReadNFCViewModel::class.java
    /**
     * Gates the automatic launch in onResume. onPause sets it back to true only when a launch was
     * still pending.
     */
    private var isFirstRun: Boolean = true;
    /**
     * Built without a Looper argument, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    private val readingHandler = Handler()
    /**
     * True only between posting launchReadingRunnable and the runnable either running or being
     * removed in onPause.
     */
    private var readingPending = false
    private val launchReadingRunnable = Runnable {
        // Cleared before the launch, so a pause that comes after the reader has started does not
        // reset isFirstRun and does not cause a second automatic launch.
        readingPending = false
        launchNFCDataReading()
    }

    //::region fragment lifecycle.

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        view!!.findViewById<RecyclerView>(R.id.recyclerview)
            .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white_two))

        onBoardingViewModel.toolbarVisible.postValue(true)
        // The step title must be non-null, otherwise the !! throws while the activity is being
        // created.
        onBoardingViewModel.toolbarTitle.postValue(viewModel.step.title(requireContext())!!)
        onBoardingViewModel.backButtonVisible.postValue(true)

        observerViewModel()
    }

    override fun onResume() {
        super.onResume()

        // The reading starts only on the first resume that passes isDisplayableInputForm. Later
        // resumes, such as returning from the reader or from settings, never start it again
        // through this path, unless a pause cancelled the pending launch before it ran.
        if ((requireActivity() as AppCompatActivity).isDisplayableInputForm() && isFirstRun) {
            isFirstRun = false

            // When the shared view model holds a mock, its nfcOutput goes straight to
            // onSuccessReading and no reader or delay is involved.
            if(onBoardingViewModel.mock != null) {
                viewModel.onSuccessReading(onBoardingViewModel.mock!!.nfcOutput)
            }else{
                readingPending = true
                // For example, a resume at t=0 launches the reading at t=1000 ms, unless onPause
                // runs first and removes the callback.
                readingHandler.postDelayed(launchReadingRunnable, 1000)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (readingPending) {
            readingHandler.removeCallbacks(launchReadingRunnable)
            readingPending = false
            // Re-arms the first-run gate so that the next resume schedules the launch again.
            isFirstRun = true
        }
    }

    //::endregion fragment lifecycle.
    override fun onContinueClicked() {
        // Sending does not advance the step by itself. The step moves on only when the dataSent
        // observer fires.
        viewModel.sendNFCData(onBoardingViewModel.currentProcessInstanceId)
    }

    //::region observers.
    private fun observerViewModel(){
        viewModel.cancelClickEvent.observe(viewLifecycleOwner, Observer {
            onBoardingViewModel.closeObservable.call()
        })

        viewModel.retryObservable.observe(viewLifecycleOwner, Observer {
            // A retry launches the reading at once, bypassing both isFirstRun and the one-second
            // delay.
            launchNFCDataReading()
        })

        viewModel.dataSent.observe(viewLifecycleOwner, Observer {
            onBoardingViewModel.onBoardingStepChipDataOutput = it
            // Calls the base implementation rather than this override, so sendNFCData is not
            // triggered again and the base step handles the advance.
            super.onContinueClicked()
        })

        viewModel.progress.observe(viewLifecycleOwner, Observer {
            (requireActivity() as? AppCompatActivity)?.let { app -> app.showProgress(it) }
        })

        viewModel.error.observe(viewLifecycleOwner, Observer {
            AlertUtils.showErrorDialog(activity, getString(R.string.attention), it, null)
        })
    }

    //::endregion observers.

    //::region sdk operations.
    private fun launchNFCDataReading() {
        // With no OCR output, the block is skipped entirely: no dialog, no reader and no
        // onFailureReading.
        onBoardingViewModel.onBoardingStepOcrOutput?.run {
            if (documentNumber.isNotEmpty() && expiryDate.isNotEmpty() && birthDate.isNotEmpty()) {
                try {
                    // Dates are parsed in the form yyyy-MM-dd, so "1985-03-09" becomes 9 March
                    // 1985, using the default format locale.
                    val dateFormatYYYYMMDD =
                        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault(Locale.Category.FORMAT))
                    val mrzDataForBAC = OrchestratorEDocMRZModelForBAC(
                        documentNumber,
                        dateFormatYYYYMMDD.parse(expiryDate)!!,
                        dateFormatYYYYMMDD.parse(birthDate)!!
                    )
                    EDocIDStarter.starter()
                        .setCallingActivity(requireActivity())
                        .setTrustLevel(OrchestratorEDocTrustLevel.TRUST_LEVEL_3_DS_CERTIFICATE_AUTHENTICITY_VERIFICATION)
                        .loadMRZDataFromExternalInput(mrzDataForBAC, false)
                        .setDocType(OrchestratorEDocDocType.PASSPORT)
                        .start()
                } catch (exception: OrchestratorEDocException) {
                    // The cancel, NFC-disabled and permission cases return early. Only the
                    // remaining codes show the generic error and reach onFailureReading.
                    when (exception.error.code) {
                        OrchestratorEDocErrorCode.ALL_OPERATIONS_CANCELED_BY_THE_USER -> return
                        OrchestratorEDocErrorCode.ERROR_NFC_IS_NOT_ENABLED -> {
                            showSettingsDialog()
                            return
                        }
                        OrchestratorEDocErrorCode.PERMISSION_ERROR -> {
                            showSettingsDialog()
                            return
                        }
                        else -> {
                            AlertUtils.showErrorDialog(
                                requireContext(),
                                getString(R.string.default_error_msg),
                                getString(R.string.try_again),
                                null
                            )
                        }
                    }

                    viewModel.onFailureReading()
                }
            } else {
                AlertUtils.showErrorDialog(
                    requireContext(),
                    getString(R.string.default_error_msg),
                    getString(R.string.try_again),
                    null
                )
                viewModel.onFailureReading()
            }
        }
    }
    /**
     * Processes the NFC Output.
     *
     *
     * This should manage the general logic of the output return from the NFC flow (happy path), or
     * the error (sad path, e.g. user has cancelled the NFC read).
     *
     * @param output NFC Output object received from the NFC operations.
     */
    override fun handleEDocIDOutputObject(output: OrchestratorEDocOutputObject) {
        Log.d(OnBoardingFragment.TAG, "handling EDocIDOutputObject: $output")
        // Only OK_TRUST_LEVEL_REQUEST_REACHED counts as success. Any other status whose error is
        // null is ignored, with neither a dialog nor a failure call.
        if (output.outputStatus.status == OrchestratorEDocPossibleOutputStatus.OK_TRUST_LEVEL_REQUEST_REACHED) {
            viewModel.onSuccessReading(output)
        } else {
            if (output.outputStatus.error != null) {
                Log.e(OnBoardingFragment.TAG, "Error on read data ${output.outputStatus.error}")
                when (output.outputStatus.error.code) {
                    // A user cancel returns silently. Unlike in launchNFCDataReading, the
                    // NFC-disabled and permission codes here fall through to onFailureReading
                    // after the settings dialog is shown.
                    OrchestratorEDocErrorCode.ALL_OPERATIONS_CANCELED_BY_THE_USER -> return
                    OrchestratorEDocErrorCode.ERROR_NFC_IS_NOT_ENABLED,
                    OrchestratorEDocErrorCode.PERMISSION_ERROR -> showSettingsDialog()
                    OrchestratorEDocErrorCode.ERROR_ON_NFC -> {
                        AlertUtils.showErrorDialog(
                            requireContext(),
                            getString(R.string.nfc_no_data_read),
                            getString(R.string.try_again),
                            null
                        )
                    }
                    // A document-access failure shows the form info subtitle as its detail text
                    // instead of the try-again message.
                    OrchestratorEDocErrorCode.ERROR_WHILE_PERFORM_DOCUMENT_ACCESS -> {
                        AlertUtils.showErrorDialog(
                            requireContext(),
                            getString(R.string.nfc_no_data_read),
                            getString(R.string.onboarding_spid_step_form_info_subtitle),
                            null
                        )
                    }
                    else -> {
                        AlertUtils.showErrorDialog(
                            requireContext(),
                            getString(R.string.default_error_msg),
                            getString(R.string.try_again),
                            null
                        )
                    }
                }
                // Runs for every handled error except a user cancel, including the cases that open
                // the settings dialog.
                viewModel.onFailureReading()
            }
        }
    }
    //::endregion sdk operations.

    //::region permissions.
    private fun showSettingsDialog() {
        // The dialog has only a positive button. If it is dismissed any other way, the reading is
        // not restarted.
        val builder = AlertDialog.Builder(requireActivity() as Context)
        builder.setTitle(getString(R.string.request_nfc_permission_title))
        builder.setMessage(getString(R.string.request_nfc_permission_message))

        builder.setPositiveButton(getString(R.string.go_to_settings)) { dialog, _ ->
            dialog.cancel()
            openSettings()
        }
        builder.show()
    }

    private fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", requireActivity().packageName, null)
        intent.data = uri
        // Request code 101 must match the check in onActivityResult. Because the activity is
        // started from the fragment, the result comes back to this fragment, whatever resultCode
        // the settings screen returns.
        startActivityForResult(intent, 101)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Back from the app settings screen: try the reading again.
        if (requestCode == 101) {
            launchNFCDataReading()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
    //::endregion permissions.
}
