/*
 * Drives the identity-card OCR step. It builds the step's fixed screen as a list of cell view
 * models. Once it is handed both card images, it uploads them through IQPNetworkHelper one after
 * the other, front first and back second. OCR fields read from the front response are held in
 * locals until the back upload succeeds, and then they are published together through dataSent.
 * The progress, error and dataSent live data are the only way results leave this view model, and
 * every subscription is kept in disposables so onCleared can drop it.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.id

import android.app.Application
import android.graphics.Color
import android.graphics.Typeface
import android.util.Log
import android.view.View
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
import com.mobile.android.infocert.section.spidonboarding.IDOnBoardingStep
import com.mobile.android.infocert.section.spidonboarding.IQPException
import com.mobile.android.infocert.section.spidonboarding.OnBoardingFlow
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

class OnBoardingIDStepOcrIDViewModel(application: Application) : OnBoardingStepViewModel(application) {

    /**
     * The step's value and minutesRemaining feed the header cell built in init.
     */
    override val step: IDOnBoardingStep = IDOnBoardingStep.ID_OCR_ID

    private val disposables: CompositeDisposable = CompositeDisposable()

    val error = SingleLiveEvent<String>()

    val progress = MutableLiveData<Boolean>(false)

    val dataSent = SingleLiveEvent<OnBoardingStepOcrOutput>()

    var response: IQPResponse? = null

    /**
     * Builds the screen once per view model: a header, an image, a title, a subtitle and a button
     * whose click fires continueClickEvent, separated by spacers. getDrawable is forced with !!,
     * so a missing drawable makes construction throw.
     */
    init {
        items.value = arrayListOf(
            StepHeader(
                step.value,
                OnBoardingFlow.ID.totalCount,
                step.minutesRemaining
            ),
            EmptyVM(16),
            ImageVM(ContextCompat.getDrawable(application, R.drawable.ic_assets_onboarding_7)!!),
            EmptyVM(8),
            TextVM(application.getString(R.string.onboarding_spid_step_one_content_cie_lbl_title),
                ContextCompat.getColor(application, R.color.grey_20),
                View.TEXT_ALIGNMENT_CENTER, 20F, Typeface.create("sans-serif-medium", Typeface.NORMAL)),
            EmptyVM(16),
            TextVM(application.getString(R.string.onboarding_spid_step_one_content_cie_lbl_subtitle),
                Color.parseColor("#bd000000"),
                View.TEXT_ALIGNMENT_CENTER, 14F, spLetterSpacing = 0.02f, spLineSpacingExtra = 6),
            EmptyVM(16),
            ButtonVM(application.getString(R.string.onboarding_spid_step_one_content_btn_text).uppercase(Locale.getDefault()),
                enabled = true, onClick = { continueClickEvent.call() })
        )
    }

    /**
     * Takes the process instance id and both card sides as base64 strings, and each upload creates
     * its own IQPNetworkHelper for the same id. Nothing is returned; callers learn the outcome
     * only through progress, error and dataSent.
     */
    fun sendIQPData(
        processInstanceId: String,
        base64ContentOfImageFront: String,
        base64ContentOfImageBack: String
    ) {

        // These locals are reassigned inside the concatMap lambda and read later in doOnNext. That
        // works because concatMap has finished writing them before the back upload is subscribed.
        var number: String? = null
        var birthday: String? = null
        var issue: String? = null
        var expiry: String? = null

        try {

            val disposable = IQPNetworkHelper(processInstanceId).uploadWithOcrIDFront(
                base64ContentOfImageFront,
                EvidenceRequestParams.Type.IDENTITY_CARD
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    progress.postValue(true)
                }
                .concatMap {

                    // A front response that is not completed becomes an IQPException. Throwing
                    // inside concatMap ends the stream through onError, so the back image is never
                    // sent and doOnError shows the corrected message.
                    if (it.status != Status.COMPLETED.value) {
                        Log.e(OnBoardingFragmentViewModel.TAG, "Error status for iqp response: $it")
                        throw IQPException(ErrorHelper().correctErrorMessage(it))
                    }

                    // Keep the OCR fields read from the front side, then upload the back side
                    number = it.ocrField("ID NUMBER")?.value

                    // Each date is reformatted only when the field is present; a missing field
                    // leaves the local null.
                    expiry = it.ocrField("EXPIRY DATE")?.value?.run {
                        DateHelper().getFormFormat(this)
                    }

                    birthday = it.ocrField("BIRTHDATE")?.value?.run {
                        DateHelper().getFormFormat(this)
                    }

                    issue = it.ocrField("ISSUE DATE")?.value?.run {
                        DateHelper().getFormFormat(this)
                    }

                    Log.d(OnBoardingFragmentViewModel.TAG, Gson().toJson(it))

                    // The chain continues with this observable, so doOnNext below sees back-side
                    // responses, not the front one.
                    return@concatMap IQPNetworkHelper(processInstanceId)
                        .uploadWithOcrIDBack(base64ContentOfImageBack)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())


                }.doOnNext {

                    // This is the same status check as for the front. A failure here means
                    // dataSent is never posted, even though the front fields were already read.
                    if (it.status != Status.COMPLETED.value) {
                        Log.e(OnBoardingFragmentViewModel.TAG, "Error status for iqp response: $it")
                        throw IQPException(ErrorHelper().correctErrorMessage(it))
                    }
                    Log.d(OnBoardingFragmentViewModel.TAG, Gson().toJson(it))

                    // Null fields become empty strings. For example, a front response with no
                    // ISSUE DATE field yields an output whose issue is "".
                    dataSent.postValue(
                        OnBoardingStepOcrOutput(
                            number ?: "",
                            birthday ?: "",
                            issue ?: "",
                            expiry ?: ""
                        )
                    )

                }.doOnError {

                    // Progress is reset here because a stream that errors never reaches
                    // doOnComplete.
                    progress.postValue(false)

                    if (it is IQPException) {
                        error.postValue(it.message)
                    } else {

                        // For any other exception, the factory tries to rebuild an IQP response
                        // from it. If it returns null, the generic network error text is shown
                        // instead. The local name shadows the error field, which is why the field
                        // is reached through this.error.
                        val error = IQPResponseFactory().buildResponseFromServerException(it)
                        if (error != null) {
                            this.error.postValue(ErrorHelper().correctErrorMessage(error))
                        } else
                            this.error.postValue(App.context.getString(R.string.network_application_error))



                    }

                }.doOnComplete {
                    // The subscribe error consumer only logs. Without it, RxJava would treat a
                    // failure as unhandled; the message shown to the user is already posted in
                    // doOnError.
                    progress.postValue(false)
                }.subscribe({ }, { Log.e(OnBoardingFragmentViewModel.TAG, "IQP upload failed", it) })

            // Keeping the disposable lets onCleared cancel an upload that is still running.
            disposables.add(disposable)

        } catch (err: Exception) {
            // Only exceptions thrown while the chain is being assembled land here. Errors raised
            // inside the operators travel through doOnError instead.
            progress.postValue(false)
            error.postValue(App.context.getString(R.string.network_application_error))
        }
    }

    override fun onCleared() {
        // clear disposes every pending upload while leaving the container usable.
        disposables.clear()
        super.onCleared()
    }

}
