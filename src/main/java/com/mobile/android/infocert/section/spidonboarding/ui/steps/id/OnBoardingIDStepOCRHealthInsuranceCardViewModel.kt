/*
 * Holds the state of the health insurance card OCR step: the cells shown on screen and the streams
 * its fragment observes. sendIQPData uploads the front image and then, through
 * OcrBackUploadFunction, the back image, one after the other. From the final response it reads the
 * card number, and it takes the expiry date captured during the front step. Both are sent as
 * OnBoardingStepOcrOutput through dataSent. Progress is raised when the chain is subscribed and
 * lowered when it ends either way. Any failure becomes a readable message on error. The
 * subscription is kept in a CompositeDisposable and disposed in onCleared.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.id

import android.app.Application
import android.graphics.Color
import android.graphics.Typeface
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData

import com.mobile.android.infocert.App
import com.mobile.android.infocert.R
import com.mobile.android.infocert.manager.IQPNetworkHelper
import com.mobile.android.infocert.network.iqp.Status
import com.mobile.android.infocert.network.response.IQPResponse
import com.mobile.android.infocert.network.util.IQPResponseFactory
import com.mobile.android.infocert.section.spidonboarding.ErrorHelper
import com.mobile.android.infocert.section.spidonboarding.IDOnBoardingStep
import com.mobile.android.infocert.section.spidonboarding.IQPException
import com.mobile.android.infocert.section.spidonboarding.OnBoardingFlow
import com.mobile.android.infocert.section.spidonboarding.ocrField
import com.mobile.android.infocert.section.spidonboarding.ui.OnBoardingStepOcrOutput
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingFragmentViewModel
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepViewModel
import com.mobile.android.infocert.section.spidonboarding.ui.cells.EmptyVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.ImageVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.StepHeader
import com.mobile.android.infocert.section.spidonboarding.ui.cells.TextVM
import com.mobile.android.infocert.util.arch.SingleLiveEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.internal.Ref

class OnBoardingIDStepOCRHealthInsuranceCardViewModel(application: Application) : OnBoardingStepViewModel(application) {

    override val step = IDOnBoardingStep.ID_OCR_HEALTH_INSURANCE_CARD

    /**
     * The fragment reads this to choose between launching document capture (null) and advancing
     * the step.
     */
    var response: IQPResponse? = null

    private val disposables = CompositeDisposable()

    val error = SingleLiveEvent<String>()

    /**
     * Starts false so no progress indicator shows before an upload begins.
     */
    val progress = MutableLiveData(false)

    /**
     * Carries the card number and expiry date; the fragment stores the value on the onboarding
     * view model and then advances.
     */
    val dataSent = SingleLiveEvent<OnBoardingStepOcrOutput>()

    init {
        // Cell view models in display order: header, picture, title, subtitle and the continue
        // button, separated by EmptyVM spacers.
        items.value = arrayListOf(
                StepHeader(step.value, OnBoardingFlow.PASSPORT.totalCount, step.minutesRemaining),
                EmptyVM(16),
                ImageVM(ContextCompat.getDrawable(application, R.drawable.ic_assets_onboarding_14)!!),
                EmptyVM(8),
                TextVM(text = App.context.getString(R.string.onboarding_spid_step_three_doc_selection_content_lbl_title), textColor = ContextCompat.getColor(application, R.color.grey_20),
                        textAlignment = View.TEXT_ALIGNMENT_CENTER, spTextSize = 20f, typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)),
                EmptyVM(16),
                TextVM(text = App.context.getString(R.string.onboarding_spid_step_three_doc_selection_content_lbl_subtitle),
                        textColor = Color.parseColor("#bd000000"),
                        textAlignment = View.TEXT_ALIGNMENT_CENTER,
                        spTextSize = 14f,
                        spLetterSpacing = 0.02f,
                        spLineSpacingExtra = 6),
                EmptyVM(16),
                defaultContinueButtonVM
        )
    }

    fun sendIQPData(processInstanceId: String, base64ContentOfImageFront: String, base64ContentOfImageBack: String) {

        var cardNumber: String? = null
        // Filled in by the back-upload step once the front OCR has completed
        val expiryDate = Ref.ObjectRef<String?>()

        // The try only catches failures while the chain is being built; errors during the uploads
        // go to the subscriber's error callback.
        try {
            disposables.add(IQPNetworkHelper(processInstanceId)
                    .uploadWithOcrTSFront(base64ContentOfImageFront)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        progress.postValue(true)
                    }
                    .concatMap(OcrBackUploadFunction(processInstanceId, base64ContentOfImageBack, expiryDate))
                    .subscribe({
                        // This checks the back-upload response; throwing here makes RxJava dispose
                        // the chain and pass the exception to the error callback below.
                        if (it.status != Status.COMPLETED.value) {
                            Log.e(OnBoardingFragmentViewModel.TAG, "Error status for iqp response: $it")
                            throw IQPException(ErrorHelper().correctErrorMessage(it))
                        }

                        progress.postValue(false)

                        // A missing field gives an empty string; with card number C and no expiry
                        // date the output is (C, "", "", "").
                        cardNumber = it.ocrField("CARD NUMBER")?.value
                        dataSent.postValue(OnBoardingStepOcrOutput(cardNumber
                                ?: "", "", "", expiryDate.element ?: ""))

                    }, {
                        // Progress is turned off first so the indicator does not stay up behind
                        // the error dialog.
                        progress.postValue(false)
                        Log.e(OnBoardingFragmentViewModel.TAG, "An error occurred during iqp send: ${it.localizedMessage}", it)
                        progress.postValue(false)
                        // An IQPException already holds a message formatted by ErrorHelper; other
                        // errors are parsed into an IQPResponse where possible, and the generic
                        // network message is used when parsing yields null.
                        if (it is IQPException) {
                            error.postValue(it.message)
                        } else {
                            IQPResponseFactory().buildResponseFromServerException(it)?.also { response ->
                                error.postValue(ErrorHelper().correctErrorMessage(response))
                            } ?: error.postValue(App.context.getString(R.string.network_application_error))
                        }
                    })
            )
        } catch (e: Exception) {
            // A failure while building the chain gets the same generic message and resets
            // progress.
            progress.postValue(false)
            error.postValue(App.context.getString(R.string.network_application_error))
        }

    }

    override fun onCleared() {
        // Disposing stops any upload still running, so no callback posts to this view model after
        // it has been cleared.
        disposables.dispose()
        super.onCleared()
    }
}
