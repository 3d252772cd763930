/*
 * Backs the NFC reading step of the ID onboarding flow: it builds the step's on-screen cells and
 * uploads the document read from the chip. `init` fills `items` with a prompt layout.
 * `onSuccessReading` stores the read document and swaps in a success layout with the continue
 * button, while `onFailureReading` swaps in a layout with retry and cancel buttons. `sendNFCData`
 * then sends the stored `document` and reports back through `progress`, `dataSent` and `error`.
 * The send subscription lives in `disposables` until `onCleared`.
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
import com.mobile.android.infocert.network.iqp.NFCData
import com.mobile.android.infocert.network.iqp.Status
import com.mobile.android.infocert.network.response.IQPResponse
import com.mobile.android.infocert.network.util.IQPResponseFactory
import com.mobile.android.infocert.section.spidonboarding.ErrorHelper
import com.mobile.android.infocert.section.spidonboarding.IDOnBoardingStep
import com.mobile.android.infocert.section.spidonboarding.IQPException
import com.mobile.android.infocert.section.spidonboarding.OnBoardingFlow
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

class OnBoardingIDStepReadNFCViewModel(application: Application) : OnBoardingStepViewModel(application) {

    /**
     * Feeds every layout's `StepHeader`, which takes its position (`step.value`) and
     * `minutesRemaining` from this value, with the total from `OnBoardingFlow.ID.totalCount`.
     */
    override val step: IDOnBoardingStep = IDOnBoardingStep.ID_READ_NFC
    /**
     * Holds the upload subscription made in `sendNFCData`, so that `onCleared` can dispose of it.
     */
    private val disposables = CompositeDisposable()

    /**
     * Fired by the single button of the initial layout and by the second button of the failure
     * layout.
     */
    val cancelClickEvent = SingleLiveEvent<Void>()
    /**
     * Fired only by the first button of the failure layout's `StartStackViewVM`.
     */
    val retryObservable = SingleLiveEvent<Void>()
    /**
     * Receives a message in four cases: a non-COMPLETED response status, a stream error, an
     * exception thrown while setting up the send, or a send attempted with no document.
     */
    val error = SingleLiveEvent<String?>()
    /**
     * Starts false; set true when the send subscribes and false again when the stream completes or
     * fails, or on an exception caught around the send.
     */
    val progress = MutableLiveData<Boolean>(false)

    /**
     * Posted only when the server answers with `Status.COMPLETED`, and it carries the `document`
     * field of the stored read output.
     */
    val dataSent = SingleLiveEvent<OnBoardingStepChipDataOutput>()
    /**
     * Stays null until `onSuccessReading` sets it, and while it is null `sendNFCData` posts
     * `nfc_no_data_read` instead of sending.
     */
    var document: OrchestratorEDocOutputObject? = null

    init {
        // The initial layout runs top to bottom: header, spacer, image, spacer, title, spacer,
        // subtitle, spacer, and a cancel button whose label is the failure button text in upper
        // case.
        items.value = arrayListOf(
            StepHeader(
                step.value,
                OnBoardingFlow.ID.totalCount,
                step.minutesRemaining
            ),
            EmptyVM(16),
            ImageVM(ContextCompat.getDrawable(getApplication(), R.drawable.ic_assets_onboarding_8)),
            EmptyVM(8),
            TextVM(
                App.context.getString(R.string.onboarding_spid_step_two_content_nfc_init_lbl_title),
                ContextCompat.getColor(application, R.color.grey_20),
                View.TEXT_ALIGNMENT_CENTER,
                20f,
                Typeface.create("sans-serif-medium", Typeface.NORMAL)
            ),
            EmptyVM(16),
            TextVM(
                App.context.getString(R.string.onboarding_spid_step_two_content_nfc_init_lbl_subtitle),
                Color.parseColor("#bd000000"),
                View.TEXT_ALIGNMENT_CENTER,
                14f,
                spLetterSpacing = 0.02f,
                spLineSpacingExtra = 6
            ),
            EmptyVM(16),
            ButtonVM(
                App.context.getString(R.string.onboarding_spid_step_two_content_nfc_failure_btn_text).uppercase(
                    Locale.getDefault()
                ),
                true,
                true
            ) { cancelClickEvent.call() }
        )
    }

    /**
     * Keeps the read output for a later `sendNFCData` call and rebuilds the list with the same
     * layout as `init` but the success strings; the last cell is the base class's
     * `defaultContinueButtonVM` in place of the cancel button.
     */
    fun onSuccessReading(document: OrchestratorEDocOutputObject) {
        this.document = document
        items.value = arrayListOf(
            StepHeader(
                step.value,
                OnBoardingFlow.ID.totalCount,
                step.minutesRemaining
            ),
            EmptyVM(16),
            ImageVM(ContextCompat.getDrawable(getApplication(), R.drawable.ic_assets_onboarding_8)),
            EmptyVM(8),
            TextVM(
                App.context.getString(R.string.onboarding_spid_step_two_content_nfc_success_lbl_title),
                ContextCompat.getColor(getApplication(), R.color.grey_20),
                View.TEXT_ALIGNMENT_CENTER,
                20f,
                Typeface.create("sans-serif-medium", Typeface.NORMAL)
            ),
            EmptyVM(16),
            TextVM(
                App.context.getString(R.string.onboarding_spid_step_two_content_nfc_success_lbl_subtitle),
                Color.parseColor("#bd000000"),
                View.TEXT_ALIGNMENT_CENTER,
                14f,
                spLetterSpacing = 0.02f,
                spLineSpacingExtra = 6
            ),
            EmptyVM(16),
            defaultContinueButtonVM
        )
    }

    /**
     * Rebuilds the list with the failure strings and ends with a two-button stack: first "try
     * again", then cancel, both in upper case. It does not touch `document`.
     */
    fun onFailureReading() {
        items.value = arrayListOf(
            StepHeader(
                step.value,
                OnBoardingFlow.ID.totalCount,
                step.minutesRemaining
            ),
            EmptyVM(16),
            ImageVM(ContextCompat.getDrawable(getApplication(), R.drawable.ic_assets_onboarding_8)),
            EmptyVM(8),
            TextVM(
                App.context.getString(R.string.onboarding_spid_step_two_content_nfc_failure_lbl_title),
                ContextCompat.getColor(getApplication(), R.color.grey_20),
                View.TEXT_ALIGNMENT_CENTER,
                20f,
                Typeface.create("sans-serif-medium", Typeface.NORMAL)
            ),
            EmptyVM(16),
            TextVM(
                App.context.getString(R.string.onboarding_spid_step_two_content_nfc_failure_lbl_subtitle),
                Color.parseColor("#bd000000"),
                View.TEXT_ALIGNMENT_CENTER,
                14f,
                spLetterSpacing = 0.02f,
                spLineSpacingExtra = 6
            ),
            EmptyVM(16),
            StartStackViewVM(
                "",
                App.context.getString(R.string.try_again).uppercase(Locale.getDefault()),
                secondButtonText = App.context.getString(R.string.onboarding_spid_step_two_content_nfc_failure_btn_text)
                    .uppercase(Locale.getDefault()),
                onClickFirst = { retryObservable.call() },
                onClickSecond = { cancelClickEvent.call() },
            )
        )
    }

    /**
     * Sends the stored chip data for the given process instance, which is passed to the
     * `IQPNetworkHelper` constructor. Results arrive asynchronously through the LiveData fields,
     * and nothing is returned.
     */
    fun sendNFCData(processInstanceId: String) {
        // Without a stored document the whole send is skipped and the `run` branch below posts the
        // no-data message.
        document?.let { document ->
            try {
                // Work runs on the IO scheduler and the callbacks on the main thread. The
                // `subscribe({}, {})` call has an empty error consumer because `doOnError` already
                // reports failures, and this keeps errors out of RxJava's global handler.
                // `doOnTerminate` turns `progress` off on both completion and error, but not on
                // disposal.
                disposables.add(
                    IQPNetworkHelper(processInstanceId)
                        .sendNFCData(NFCData(document))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { progress.postValue(true) }
                        .doOnNext { iqpResponse: IQPResponse ->
                            if (iqpResponse.status == Status.COMPLETED.value) {
                                // Any other status string, including an unknown one, falls through
                                // to the error branch below.
                                dataSent.postValue(
                                    OnBoardingStepChipDataOutput(
                                        document.document
                                    )
                                )
                            } else {
                                // The full response is logged before it is turned into a user
                                // message.
                                Log.e(
                                    OnBoardingFragmentViewModel.TAG,
                                    "Error status for iqp response: $iqpResponse"
                                )

                                // `ErrorHelper` maps the non-completed response to the text shown
                                // to the user.
                                val errorText = ErrorHelper().correctErrorMessage(iqpResponse)
                                error.postValue(errorText)
                            }
                        }
                        .doOnError { throwable: Throwable ->
                            Log.e(
                                OnBoardingFragmentViewModel.TAG,
                                "An error occurred during iqp send: " + throwable.localizedMessage,
                                throwable
                            )
                            // An `IQPException` already carries user-facing text, so its message
                            // is posted unchanged, even when it is null.
                            if (throwable is IQPException) {
                                error.postValue(throwable.message)
                            } else {
                                // Any other throwable is first turned into an `IQPResponse`, so
                                // that server errors get the same message mapping as non-completed
                                // statuses.
                                val iqpResponse = IQPResponseFactory().buildResponseFromServerException(throwable)
                                if (iqpResponse != null) {
                                    val errorText = ErrorHelper().correctErrorMessage(iqpResponse)
                                    error.postValue(errorText)
                                } else {
                                    // Used when the throwable cannot be turned into a response.
                                    error.postValue(App.context.getString(R.string.network_application_error))
                                }
                            }
                        }.doOnTerminate { progress.postValue(false) }.subscribe({}, {})
                )
            } catch (e: Exception) {
                // Catches exceptions thrown synchronously while building or subscribing the chain.
                // `progress` is reset here because `doOnTerminate` may never run in that case.
                progress.postValue(false)
                error.postValue(App.context.getString(R.string.network_application_error))
            }
        }
            ?: run { error.postValue(App.context.getString(R.string.nfc_no_data_read)) }
    }

    /**
     * `clear()` disposes of any send still in flight, so its callbacks stop posting to this
     * ViewModel, and `disposables` can still accept new subscriptions afterwards.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }


}
