/*
 * Builds the passport OCR step as a list of cell view models, then uploads a passport image for
 * OCR and reports the outcome through LiveData. The init block fills items with a header, image,
 * title, subtitle and a button whose click fires continueClickEvent. sendIQPData runs the upload
 * on the io scheduler and delivers results on the main thread. A COMPLETED response has four OCR
 * fields pulled into an OnBoardingStepOcrOutput on dataSent; any other outcome becomes a message
 * on error. Every subscription is held in disposables until onCleared clears it.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.passport

import android.app.Application
import android.graphics.Color
import android.graphics.Typeface
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.mobile.android.infocert.App
import com.mobile.android.infocert.R
import com.mobile.android.infocert.manager.IQPNetworkHelper
import com.mobile.android.infocert.network.iqp.EvidenceRequestParams
import com.mobile.android.infocert.network.iqp.Status
import com.mobile.android.infocert.network.response.IQPResponse
import com.mobile.android.infocert.network.util.IQPResponseFactory
import com.mobile.android.infocert.section.spidonboarding.DateHelper
import com.mobile.android.infocert.section.spidonboarding.ErrorHelper
import com.mobile.android.infocert.section.spidonboarding.IQPException
import com.mobile.android.infocert.section.spidonboarding.OnBoardingFlow
import com.mobile.android.infocert.section.spidonboarding.PassportOnBoardingStep
import com.mobile.android.infocert.section.spidonboarding.ocrField
import com.mobile.android.infocert.section.spidonboarding.ui.OnBoardingStepOcrOutput
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingFragmentViewModel
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepViewModel
import com.mobile.android.infocert.section.spidonboarding.ui.cells.ButtonVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.EmptyVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.ImageVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.StepHeader
import com.mobile.android.infocert.section.spidonboarding.ui.cells.TextVM
import com.mobile.android.infocert.util.arch.SingleLiveEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Locale

class OnBoardingPassportStepOcrPassportViewModel(application: Application) :
    OnBoardingStepViewModel(application) {

    override val step = PassportOnBoardingStep.PASSPORT_OCR_PASSPORT
    /**
     * Holds every upload subscription started by sendIQPData, so onCleared can dispose of uploads
     * still running.
     */
    private val disposables = CompositeDisposable()

    /**
     * Gets a message for each failed upload from one of three paths: a non-COMPLETED status, a
     * stream error, or an exception thrown while the request is built.
     */
    val error = SingleLiveEvent<String>()
    /**
     * True from subscription until a result or error arrives; every exit path in sendIQPData posts
     * false again.
     */
    val progress = MutableLiveData(false)
    val dataSent = SingleLiveEvent<OnBoardingStepOcrOutput>()

    /**
     * Set only on a COMPLETED response, so a later failed upload leaves the previous value in
     * place.
     */
    var response: IQPResponse? = null

    init {
        // Cells render in list order, with EmptyVM spacers between content cells; the drawable is
        // forced non-null with !!, so a missing resource fails construction.
        items.value = arrayListOf(
            StepHeader(
                step.value,
                OnBoardingFlow.PASSPORT.totalCount,
                step.minutesRemaining
            ),
            EmptyVM(16),
            ImageVM(
                ContextCompat.getDrawable(
                    application,
                    R.drawable.ic_assets_onboarding_7
                )!!
            ),
            EmptyVM(8),
            TextVM(
                application.getString(R.string.onboarding_spid_step_one_content_passport_lbl_title),
                ContextCompat.getColor(application, R.color.grey_20),
                4,
                20f,
                Typeface.create("sans-serif-medium", Typeface.NORMAL)
            ),
            EmptyVM(16),
            TextVM(
                application.getString(R.string.onboarding_spid_step_one_content_passport_lbl_subtitle),
                Color.parseColor("#bd000000"),
                4,
                14f,
                spLetterSpacing = 0.02f,
                spLineSpacingExtra = 6
            ),
            EmptyVM(16),
            ButtonVM(
                application.getString(R.string.onboarding_spid_step_one_content_btn_text)
                    .uppercase(Locale.getDefault()),
                true,
                onClick = {
                    continueClickEvent.call()
                }
            )
        )
    }

    /**
     * Returns at once and publishes results later on progress, error and dataSent; calling it
     * twice starts two independent uploads, both tracked in disposables.
     */
    fun sendIQPData(processInstanceId: String, base64ContentOfImage: String) {
        // Launch IQP requests
        try {
            disposables.add(
                IQPNetworkHelper(processInstanceId)
                    .uploadWithOcrIDFront(base64ContentOfImage, EvidenceRequestParams.Type.PASSPORT)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        // postValue lets the flag be set from whichever thread subscribes.
                        progress.postValue(true)
                    }
                    .subscribe(
                        {
                            progress.postValue(false)

                            // A response that arrives without a stream error still counts as a
                            // failure unless its status equals Status.COMPLETED.value.
                            if (it.status != Status.COMPLETED.value) {
                                Log.e(OnBoardingFragmentViewModel.TAG, "Error status for iqp response: $it")
                                error.postValue(ErrorHelper().correctErrorMessage(it))
                                return@subscribe
                            }

                            // Each field is looked up by key and is null when absent; the three
                            // date fields go through DateHelper().getFormFormat only when present.
                            val documentNumber = it.ocrField("MRZ:NUMBER")?.value
                            val documentExpiration = it.ocrField("MRZ:EXPIRY DATE")?.value?.let(DateHelper()::getFormFormat)
                            val birthLocation = it.ocrField("BIRTHDATE")?.value?.let(DateHelper()::getFormFormat)
                            val documentIssueDate = it.ocrField("ISSUE DATE")?.value?.let(DateHelper()::getFormFormat)

                            // Stored before dataSent is posted, so an observer of dataSent can
                            // already read it.
                            response = it
                            Log.d(OnBoardingFragmentViewModel.TAG, Gson().toJson(it))
                            // Arguments are passed in this order: document number, the BIRTHDATE
                            // value, issue date, expiry date; orEmpty turns any missing field into
                            // "".
                            dataSent.postValue(
                                OnBoardingStepOcrOutput(
                                    documentNumber.orEmpty(),
                                    birthLocation.orEmpty(),
                                    documentIssueDate.orEmpty(),
                                    documentExpiration.orEmpty()
                                )

                            )
                        }, {
                            // Reached for stream errors, such as network failures or exceptions
                            // thrown inside the upload chain.
                            Log.e(OnBoardingFragmentViewModel.TAG, "An error occurred during iqp send: ${it.localizedMessage}", it)
                            progress.postValue(false)
                            // An IQPException's own message is shown without change.
                            if (it is IQPException)
                                error.postValue(it.message)
                            else {
                                // Tries to rebuild a server response from the exception; a null
                                // result means nothing usable was found, so the generic network
                                // message is shown instead.
                                val networkResponse = IQPResponseFactory().buildResponseFromServerException(it)

                                if (networkResponse != null)
                                    error.postValue(ErrorHelper().correctErrorMessage(networkResponse))
                                else
                                    error.postValue(
                                        App.context.getString(R.string.network_application_error)
                                    )
                            }
                        })
            )
        } catch (e: Exception) {
            // Covers only exceptions thrown while the request is built and subscribed; errors
            // emitted later by the stream go to the onError lambda.
            progress.postValue(false)
            error.postValue(App.context.getString(R.string.network_application_error))
        }
    }

    override fun onCleared() {
        // Cleared before super.onCleared so no callback posts into LiveData after the ViewModel is
        // torn down.
        disposables.clear()
        super.onCleared()
    }
}
