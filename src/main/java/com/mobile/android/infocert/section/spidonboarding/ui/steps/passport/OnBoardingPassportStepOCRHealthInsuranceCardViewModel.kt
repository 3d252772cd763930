/*
 * Runs the passport onboarding step that reads a health insurance card by OCR. The constructor
 * fills the inherited items list with the cells the screen renders. sendIQPData uploads the front
 * image and then the back image, one after the other. The expiry date from the front response and
 * the card number from the back response are merged into one OnBoardingStepOcrOutput posted on
 * dataSent. The screen observes progress, error and dataSent, and every failure path resets
 * progress and posts a message to error.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.passport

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
import com.mobile.android.infocert.section.spidonboarding.DateHelper
import com.mobile.android.infocert.section.spidonboarding.ErrorHelper
import com.mobile.android.infocert.section.spidonboarding.IQPException
import com.mobile.android.infocert.section.spidonboarding.OnBoardingFlow
import com.mobile.android.infocert.section.spidonboarding.PassportOnBoardingStep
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

class OnBoardingPassportStepOCRHealthInsuranceCardViewModel(application: Application) :
    OnBoardingStepViewModel(application) {

    var response: IQPResponse? = null

    /**
     * The header cell reads its position and remaining minutes from this step value.
     */
    override val step: PassportOnBoardingStep =
        PassportOnBoardingStep.PASSPORT_OCR_HEALTH_INSURANCE_CARD

    private val disposables by lazy { CompositeDisposable() }
    /**
     * error and dataSent are SingleLiveEvent, so each result reaches the observer once, while
     * progress starts false.
     */
    val error by lazy { SingleLiveEvent<String>() }
    val progress by lazy { MutableLiveData(false) }
    val dataSent by lazy { SingleLiveEvent<OnBoardingStepOcrOutput>() }


    init {
        // The list order is the order the cells appear, ending with the continue button inherited
        // from OnBoardingStepViewModel. The drawable is force-unwrapped with !!, so a missing
        // resource throws during construction.
        items.value = arrayListOf(
            StepHeader(step.value, OnBoardingFlow.PASSPORT.totalCount, step.minutesRemaining),
            EmptyVM(16),
            ImageVM(
                ContextCompat.getDrawable(
                    application,
                    R.drawable.ic_assets_onboarding_14
                )!!
            ),
            EmptyVM(8),
            TextVM(
                text = App.context.getString(R.string.onboarding_spid_step_three_doc_selection_content_lbl_title),
                textColor = ContextCompat.getColor(application, R.color.grey_20),
                textAlignment = View.TEXT_ALIGNMENT_CENTER,
                spTextSize = 20f,
                typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            ),
            EmptyVM(16),
            TextVM(
                text = App.context.getString(R.string.onboarding_spid_step_three_doc_selection_content_lbl_subtitle),
                textColor = Color.parseColor("#bd000000"),
                textAlignment = View.TEXT_ALIGNMENT_CENTER,
                spTextSize = 14f,
                spLetterSpacing = 0.02f,
                spLineSpacingExtra = 6
            ),
            EmptyVM(16),
            defaultContinueButtonVM
        )
    }



    fun sendIQPData(
        processInstanceId: String,
        base64ContentOfImageFront: String,
        base64ContentOfImageBack: String
    ) {

        // These locals are written inside the Rx lambdas. expiryDate is set before the back upload
        // starts and is read when the back response arrives.
        var expiryDate: String? = null
        var cardNumber: String? = null

        // The try only covers exceptions thrown while building and subscribing the chain. Failures
        // after subscription reach the error consumer instead.
        try {
            val iqpHelper = IQPNetworkHelper(processInstanceId)
            val request = iqpHelper.uploadWithOcrTSFront(
               base64ContentOfImageFront
            )

            // The network work runs on the io scheduler, and the results are observed on the main
            // thread, so the concatMap and subscribe lambdas run there.
            disposables.add(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe{
                    progress.postValue(true)
                }.concatMap { response ->
                    if (response.status != Status.COMPLETED.value) {
                        Log.e(
                            OnBoardingFragmentViewModel.TAG,
                            "Error status for iqp response: $response"
                        )
                        // An error carrying the alreadycompleted code means the front side needs
                        // no new upload, so the back upload is returned instead of failing. On
                        // this path expiryDate stays null, so the output's expiry becomes "".
                        val errors = response.getErrors()
                        // The front side was already processed: go on with the back side
                        errors
                            .firstOrNull { it.code == "error.action.state.alreadycompleted" }
                            ?.let {
                                return@concatMap IQPNetworkHelper(processInstanceId)
                                    .uploadWithOcrTSBack(base64ContentOfImageBack)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                            }


                        // Throwing inside concatMap ends the stream and routes the exception to
                        // the error consumer below.
                        throw IQPException(
                            ErrorHelper().correctErrorMessage(response)
                        )
                    } else {
                        // The expiry date is null when the front OCR has no EXPIRY DATE field, and
                        // it is reformatted by DateHelper otherwise.
                        expiryDate =
                            response.ocrField("EXPIRY DATE")?.value?.let { value ->
                                return@let DateHelper().getCorrectFormat(
                                    value
                                )
                            }
                        IQPNetworkHelper(processInstanceId).uploadWithOcrTSBack(base64ContentOfImageBack)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                    }
                }
                .subscribe({ response ->
                    if (response.status != Status.COMPLETED.value) {
                        Log.e(
                            OnBoardingFragmentViewModel.TAG,
                            "Error status for iqp response: $response"
                        )
                        // RxJava's lambda observer catches an exception thrown in onNext, disposes
                        // the stream and forwards the exception to the error consumer.
                        throw IQPException(ErrorHelper().correctErrorMessage(response))
                    } else {
                        progress.postValue(false)
                        cardNumber = response.ocrField("CARD NUMBER")?.value
                        // Missing fields become empty strings, and the two middle fields are
                        // always empty here. For example, a back scan without CARD NUMBER and a
                        // front expiry X yields ("", "", "", formatted X).
                        dataSent.postValue(
                            OnBoardingStepOcrOutput(
                                cardNumber ?: "",
                                "",
                                "",
                                expiryDate ?: ""
                            )
                        )
                    }
                }, {
                    progress.postValue(false)
                    Log.e(
                        OnBoardingFragmentViewModel.TAG,
                        "An error occurred during iqp send: ${it.localizedMessage}",
                        it
                    )
                    // An IQPException already carries a corrected message. Other throwables are
                    // parsed into a server response if possible, and fall back to the generic
                    // network error text otherwise.
                    if (it is IQPException) {
                        error.postValue(it.message)
                    } else {
                        IQPResponseFactory().buildResponseFromServerException(it)?.let { response ->
                            error.postValue(ErrorHelper().correctErrorMessage(response))
                        } ?: error.postValue(App.context.getString(R.string.network_application_error))
                    }
                }))

        } catch (unknownException: Exception) {
            // This catch mirrors the error consumer so the screen never stays in the loading
            // state.
            progress.postValue(false)
            error.postValue(App.context.getString(R.string.network_application_error))
        }
    }

    override fun onCleared() {
        // Clearing disposes any upload still running, so none of its callbacks post to LiveData
        // after the view model is gone.
        disposables.clear()
        super.onCleared()
    }

}
