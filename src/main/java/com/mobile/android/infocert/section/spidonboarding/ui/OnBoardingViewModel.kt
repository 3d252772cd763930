/*
 * Keeps the state shared by the onboarding screens: the OCR and chip results, the process instance
 * id, the evidence sent date, a waiting flag, and the toolbar's title and button visibility.
 * Screens drive progress through one-shot events. stepFinished posts the following step on
 * nextStepObseravle, startAccepted posts the user's choice, and flowSelected and closeObservable
 * carry flow choices and close requests. When App.isMock() is true at construction, a Mock
 * instance supplies fixed OCR and NFC outputs.
 */
package com.mobile.android.infocert.section.spidonboarding.ui

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.mobile.android.infocert.App
import com.mobile.android.infocert.section.spidonboarding.OnBoardingFlow
import com.mobile.android.infocert.section.spidonboarding.OnBoardingStep
import com.mobile.android.infocert.util.arch.SingleLiveEvent

import it.soltaria.orchestrator.sdkModels.common.OrchestratorEDocMRZDocCode
import it.soltaria.orchestrator.sdkModels.common.OrchestratorEDocSex
import it.soltaria.orchestrator.sdkModels.common.OrchestratorEDocTrustLevel
import it.soltaria.orchestrator.sdkModels.output.OrchestratorEDocDate
import it.soltaria.orchestrator.sdkModels.output.OrchestratorEDocDocument
import it.soltaria.orchestrator.sdkModels.output.OrchestratorEDocDocumentHolder
import it.soltaria.orchestrator.sdkModels.output.OrchestratorEDocDocumentInfo
import it.soltaria.orchestrator.sdkModels.output.OrchestratorEDocOutputObject
import it.soltaria.orchestrator.sdkModels.output.OrchestratorEDocOutputStatus
import it.soltaria.orchestrator.sdkModels.output.OrchestratorEDocPossibleOutputStatus

import java.text.SimpleDateFormat
import java.util.Locale

class OnBoardingViewModel(application: Application) : AndroidViewModel(application) {

    // Fixed sample data used when the app runs in mock mode
    class Mock {
        /**
         * Built on first read and then cached for this Mock instance.
         */
        val onBoardingStepOcrOutput: OnBoardingStepOcrOutput by lazy {
            OnBoardingStepOcrOutput(
                "80380001800303333018",
                "",
                "2016-04-28",
                "2026-04-28"
            )
        }
        /**
         * Assembles a passport-type document with holder, MRZ, number and expiry, and pairs it
         * with an OK_TRUST_LEVEL_REQUEST_REACHED status; this happens once, on first read.
         */
        val nfcOutput: OrchestratorEDocOutputObject by lazy {
            val status = OrchestratorEDocOutputStatus()
            status.status =
                OrchestratorEDocPossibleOutputStatus.OK_TRUST_LEVEL_REQUEST_REACHED
            val document = OrchestratorEDocDocument()
            document.holder = OrchestratorEDocDocumentHolder()
            document.holder.name = "Marco"
            document.holder.surname = "Rossi"
            document.holder.sex = OrchestratorEDocSex.MALE
            document.holder.nationality = "IT"
            // Each OrchestratorEDocDate carries the same day twice, as text and as a Date parsed
            // with the matching yyyy-MM-dd pattern.
            document.holder.dateOfBirth = OrchestratorEDocDate(
                "1990-01-01",
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse("1990-01-01")
            )
            document.holder.setPhotoFileName("mock.jpg")
            document.info = OrchestratorEDocDocumentInfo()
            document.info.setCode(OrchestratorEDocMRZDocCode.MRTD_TYPE_PASSPORT.type)
            document.info.fullUnparsedMrz =
                "P<ITAROSSI<<MARCO<<<<<<<<<<<<<<<<<<<<<<<<<<<\\nAB12345671ITA9001011M2408264<<<<<<<<<<<<<<02\\n"
            document.info.issuingState = "ITA"
            document.info.number = "AB1234567"
            document.info.dateOfExpiry = OrchestratorEDocDate(
                "2024-08-26",
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse("2024-08-26")
            )
            // The same trust level is passed for both trust-level arguments.
            OrchestratorEDocOutputObject(
                status,
                OrchestratorEDocTrustLevel.TRUST_LEVEL_3_DS_CERTIFICATE_AUTHENTICITY_VERIFICATION,
                OrchestratorEDocTrustLevel.TRUST_LEVEL_3_DS_CERTIFICATE_AUTHENTICITY_VERIFICATION,
                document
            )
        }
    }

    /**
     * Reading this before any assignment throws UninitializedPropertyAccessException.
     */
    lateinit var currentFragmentTag: String

    /**
     * Set through setProcessInstanceId; the same lateinit rule applies, so read it only after that
     * call.
     */
    lateinit var currentProcessInstanceId: String
    /**
     * Stays null until setEvidenceSentDate stores a value.
     */
    var currentEvidenceSentDate: String? = null

    var isInWaiting = false

    /**
     * Both step results stay null until assigned, so readers must handle the null case.
     */
    var onBoardingStepOcrOutput: OnBoardingStepOcrOutput? = null
    var onBoardingStepChipDataOutput: OnBoardingStepChipDataOutput? = null

    /**
     * Decided once, when the ViewModel is created; it is null outside mock mode, so use it with a
     * null check.
     */
    val mock: Mock? = if (App.isMock()) Mock() else null

    /**
     * Initial toolbar state: empty title, toolbar and back button hidden, close button shown.
     */
    val toolbarTitle : MutableLiveData<String> = MutableLiveData("")
    val toolbarVisible : MutableLiveData<Boolean> = MutableLiveData(false)
    val backButtonVisible : MutableLiveData<Boolean> = MutableLiveData(false)
    val closeButtonVisible : MutableLiveData<Boolean> = MutableLiveData(true)

    val startAcceptedObservable = SingleLiveEvent<Boolean>()

    val flowSelected = SingleLiveEvent<OnBoardingFlow>()

    val nextStepObseravle = SingleLiveEvent<OnBoardingStep>()
    val closeObservable = SingleLiveEvent<Void>()

    /**
     * Posts step.next, not step itself, so observers of nextStepObseravle move on to the step
     * after the one just finished.
     */
    fun stepFinished(step: OnBoardingStep) {
        nextStepObseravle.postValue(step.next)
    }

    fun startAccepted(accepted: Boolean) {
        startAcceptedObservable.postValue(accepted)
    }

    fun setProcessInstanceId(processInstanceId: String) {
        currentProcessInstanceId = processInstanceId
    }

    fun setEvidenceSentDate(evidenceSentDate: String) {
        currentEvidenceSentDate = evidenceSentDate
    }
}
