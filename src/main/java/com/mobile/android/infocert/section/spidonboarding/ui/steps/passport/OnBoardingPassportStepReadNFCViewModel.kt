/*
 * Drives the passport NFC step of the onboarding screen as a list of cell view models in `items`,
 * plus the upload of the chip data that was read. The init block shows a waiting layout, and the
 * reading side then calls `onSuccessReading` or `onFailureReading` to swap the whole list.
 * `onSuccessReading` also stores the document that `sendNFCData` later uploads, so it must come
 * first. `sendNFCData` posts to `progress`, `error` and `dataSent`, and the single subscription
 * lives in `disposables` until `onCleared`.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.passport

import android.app.Application
import android.graphics.Color
import android.graphics.Typeface
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.mobile.android.infocert.App
import com.mobile.android.infocert.R
import com.mobile.android.infocert.manager.IQPNetworkHelper
import com.mobile.android.infocert.network.iqp.NFCData
import com.mobile.android.infocert.network.iqp.Status
import com.mobile.android.infocert.network.response.IQPResponse
import com.mobile.android.infocert.network.util.IQPResponseFactory
import com.mobile.android.infocert.section.spidonboarding.ErrorHelper
import com.mobile.android.infocert.section.spidonboarding.IQPException
import com.mobile.android.infocert.section.spidonboarding.OnBoardingFlow
import com.mobile.android.infocert.section.spidonboarding.PassportOnBoardingStep
import com.mobile.android.infocert.section.spidonboarding.ui.OnBoardingStepChipDataOutput
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingFragmentViewModel
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepViewModel
import com.mobile.android.infocert.section.spidonboarding.ui.cells.ButtonVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.EmptyVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.ImageVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.StartStackViewVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.StepHeader
import com.mobile.android.infocert.section.spidonboarding.ui.cells.TextVM
import com.mobile.android.infocert.util.arch.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import it.soltaria.orchestrator.sdkModels.output.OrchestratorEDocOutputObject
import java.util.Locale

class OnBoardingPassportStepReadNFCViewModel(application: Application) : OnBoardingStepViewModel(application) {

    /**
     * Feeds the `StepHeader` index and the minutes-remaining value in all three layouts.
     */
    override val step: PassportOnBoardingStep
        get() = PassportOnBoardingStep.PASSPORT_READ_NFC
    /**
     * Fired by the cancel button of the waiting layout and by the second button of the failure
     * layout.
     */
    val cancelClickEvent = SingleLiveEvent<Void>()
    /**
     * Only the failure layout fires this, through its first (try again) button.
     */
    val retryObservable = SingleLiveEvent<Void>()

    /**
     * Gets the message of every failed path in `sendNFCData`: a missing document, a status that is
     * not completed, a stream error or a synchronous exception.
     */
    val error = SingleLiveEvent<String>()
    /**
     * Starts false, turns true when the upload subscribes, and goes back to false on completion,
     * stream error or caught exception.
     */
    val progress = MutableLiveData<Boolean>().apply { value = false }

    /**
     * Emits only after the server reports the completed status for the upload.
     */
    val dataSent = SingleLiveEvent<OnBoardingStepChipDataOutput>()


    /**
     * Kotlin runs this block before the initializers of `disposables` and `document` declared
     * below it, so it must not read them.
     */
    init {

        // The waiting layout ends with a cancel-only button and has no continue button, so the
        // user cannot move on before a read.
        items.value = arrayListOf(
            StepHeader(
                index = step.value,
                maxIndex = OnBoardingFlow.PASSPORT.totalCount,
                minutesRemaining = step.minutesRemaining
            ),
            EmptyVM(16),
            ImageVM(
                ContextCompat.getDrawable(
                    getApplication(),
                    R.drawable.ic_assets_onboarding_8
                )
            ),
            EmptyVM(8),
            TextVM(
                App.context.getString(R.string.onboarding_spid_step_two_content_nfc_init_lbl_title),
                ContextCompat.getColor(application, R.color.grey_20),
                textAlignment = 4,
                spTextSize = 20f,
                typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            ),
            EmptyVM(16),
            TextVM(
                App.context.getString(R.string.onboarding_spid_step_two_content_nfc_init_lbl_subtitle),
                Color.parseColor("#bd000000"),
                4,
                spTextSize = 14f,
                spLetterSpacing = 0.02f,
                spLineSpacingExtra = 6
            ),
            EmptyVM(16),
            ButtonVM(
                App.context.getString(R.string.onboarding_spid_step_two_content_nfc_failure_btn_text)
                    .uppercase(Locale.getDefault()), true, true,
                { cancelClickEvent.call() })
        )
    }

    /**
     * Holds the upload subscription so that `onCleared` can dispose it.
     */
    private val disposables = CompositeDisposable()

    /**
     * Must run before `sendNFCData`, which reads `document`. It rebuilds the list with success
     * texts and the inherited continue button.
     */
    fun onSuccessReading(document: OrchestratorEDocOutputObject) {
        // A second successful read replaces the previous document.
        this.document = document
        items.value = arrayListOf(
            StepHeader(
                index = step.value,
                maxIndex = OnBoardingFlow.PASSPORT.totalCount,
                minutesRemaining = step.minutesRemaining
            ),
            EmptyVM(16),
            ImageVM(
                ContextCompat.getDrawable(
                    getApplication(),
                    R.drawable.ic_assets_onboarding_8
                )
            ),
            EmptyVM(8),
            TextVM(
                App.context.getString(R.string.onboarding_spid_step_two_content_nfc_success_lbl_title),
                ContextCompat.getColor(getApplication(), R.color.grey_20),
                textAlignment = 4,
                spTextSize = 20f,
                typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            ),
            EmptyVM(16),
            TextVM(
                App.context.getString(R.string.onboarding_spid_step_two_content_nfc_success_lbl_subtitle),
                Color.parseColor("#bd000000"),
                4,
                spTextSize = 14f,
                spLetterSpacing = 0.02f,
                spLineSpacingExtra = 6
            ),
            EmptyVM(16),
            defaultContinueButtonVM
        )
    }

    /**
     * `document` is not reset here, so a document kept from an earlier success would still be sent
     * by `sendNFCData`.
     */
    fun onFailureReading() {

        items.value = arrayListOf(
            StepHeader(
                index = step.value,
                maxIndex = OnBoardingFlow.PASSPORT.totalCount,
                minutesRemaining = step.minutesRemaining
            ),
            EmptyVM(16),
            ImageVM(
                ContextCompat.getDrawable(
                    getApplication(),
                    R.drawable.ic_assets_onboarding_8
                )
            ),
            EmptyVM(8),
            TextVM(
                App.context.getString(R.string.onboarding_spid_step_two_content_nfc_failure_lbl_title),
                ContextCompat.getColor(getApplication(), R.color.grey_20),
                textAlignment = 4,
                spTextSize = 20f,
                typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            ),
            EmptyVM(16),
            TextVM(
                App.context.getString(R.string.onboarding_spid_step_two_content_nfc_failure_lbl_subtitle),
                Color.parseColor("#bd000000"),
                4,
                spTextSize = 14f,
                spLetterSpacing = 0.02f,
                spLineSpacingExtra = 6
            ),
            EmptyVM(16),
            StartStackViewVM(
                "",
                App.context.getString(R.string.try_again)
                    .uppercase(Locale.getDefault()),
                true,
                App.context.getString(R.string.onboarding_spid_step_two_content_nfc_failure_btn_text)
                    .uppercase(Locale.getDefault()),
                true,
                { retryObservable.call() },
                { cancelClickEvent.call() }
            )
        )
    }

    /**
     * Stays null until `onSuccessReading`. While it is null, `sendNFCData` sends nothing and posts
     * the no-data message.
     */
    var document: OrchestratorEDocOutputObject? = null

    /**
     * Each call builds its own helper from the process instance id and adds one more subscription
     * to `disposables`. Results reach observers only through `progress`, `error` and `dataSent`.
     */
    fun sendNFCData(processInstanceId: String) {
        try {
            // When `document` is null, `let` is skipped and the `run` branch below posts the
            // error.
            document?.let { nfcData ->
                val iqpNetworkHelper = IQPNetworkHelper(processInstanceId)
                // The stream is subscribed with empty callbacks, so all handling happens in the
                // `doOn` operators. The empty error callback keeps RxJava from routing the error
                // to its global handler.
                disposables.add(
                    iqpNetworkHelper.sendNFCData(
                        data = NFCData(nfcData)
                    ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            // `postValue` is used because `doOnSubscribe` runs on the subscribing
                            // thread, which need not be the main thread.
                            progress.postValue(true)
                        }.doOnNext { iqpResponse ->
                            if (iqpResponse.status != Status.COMPLETED.value) {
                                Log.e(
                                    OnBoardingFragmentViewModel.TAG,
                                    "Error status for iqp response: $iqpResponse"
                                )
                                // `ErrorHelper` maps the response to the message shown to the
                                // user.
                                error.postValue(ErrorHelper().correctErrorMessage(iqpResponse))
                                // This only leaves the lambda. The stream continues, and
                                // `dataSent` is skipped for this item.
                                return@doOnNext
                            }
                            // Only the inner `document` of the stored output object is passed on.
                            dataSent.postValue(
                                OnBoardingStepChipDataOutput(
                                    nfcData.document
                                )
                            )
                        }.doOnError { throwable ->
                            Log.e(
                                OnBoardingFragmentViewModel.TAG,
                                "An error occurred during iqp send: " + throwable.localizedMessage,
                                throwable
                            )
                            // Reset here because `doOnComplete` does not run after an error.
                            progress.postValue(false)
                            // An `IQPException` already carries a user-facing message, so it is
                            // posted as is.
                            if (throwable is IQPException) {
                                error.postValue(throwable.message)
                            } else {
                                // Tries to turn the server exception into an `IQPResponse`, so
                                // that the same `ErrorHelper` mapping used for non-completed
                                // statuses applies.
                                val response: IQPResponse? =
                                    IQPResponseFactory().buildResponseFromServerException(throwable)
                                if (response != null) {
                                    val message = ErrorHelper().correctErrorMessage(response)
                                    error.postValue(message)
                                } else {
                                    // Used when the factory returns null, for example for an error
                                    // that carries no server response.
                                    error.postValue(App.context.getString(R.string.network_application_error))
                                }
                            }
                        }.doOnComplete {
                            // Runs when the stream ends normally, whether or not the last status
                            // was completed.
                            progress.postValue(false)
                        }.subscribe({ }, { })
                )
            } ?: kotlin.run {
                // Posted when no successful read has stored a document yet.
                error.postValue(App.context.getString(R.string.nfc_no_data_read))
            }
        } catch (exception: Exception) {
            // Catches exceptions thrown while building or subscribing the chain, such as from the
            // helper or the `NFCData` constructor. Errors inside the stream go to `doOnError`
            // instead.
            Log.e(OnBoardingFragmentViewModel.TAG, exception.localizedMessage, exception)
            progress.postValue(false)
            error.postValue(App.context.getString(R.string.network_application_error))
        }
    }

    override fun onCleared() {
        // Disposes any upload still running, so its callbacks stop posting to this ViewModel once
        // it is cleared.
        disposables.clear()
        super.onCleared()
    }
}
