/*
 * Backs the ID video step: it builds the cells shown on the screen, keeps the path of the recorded
 * video and uploads that video. uploadVideo encodes the file as Base64 on the calling thread,
 * sends it on an IO thread and reports back on the main thread through three observables. progress
 * shows or hides a spinner, dataSent fires when the server returns status COMPLETED, and error
 * carries a message string in every other case. Subscriptions are held in a CompositeDisposable
 * that is cleared in onCleared, so a pending upload is disposed when the view model goes away.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.id

import android.app.Application
import android.graphics.Color
import android.graphics.Typeface
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData

import com.mobile.android.infocert.App
import com.mobile.android.infocert.R
import com.mobile.android.infocert.manager.IQPNetworkHelper
import com.mobile.android.infocert.network.iqp.Status
import com.mobile.android.infocert.section.spidonboarding.IDOnBoardingStep
import com.mobile.android.infocert.section.spidonboarding.OnBoardingFlow
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingFragmentViewModel
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepViewModel
import com.mobile.android.infocert.section.spidonboarding.ui.cells.EmptyVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.ImageVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.StepHeader
import com.mobile.android.infocert.section.spidonboarding.ui.cells.TextVM
import com.mobile.android.infocert.util.CommonUtil
import com.mobile.android.infocert.util.arch.SingleLiveEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class OnBoardingIDStepVideoViewModel(application: Application) :
    OnBoardingStepViewModel(application) {

    override val step = IDOnBoardingStep.ID_VIDEO

    /*******************************************************************************************
     * VARIABLES
     *******************************************************************************************/
    var videoRecordedFilePath: String? = null

    /**
     * Use this instance to execute disposables operation
     */
    private val disposables = CompositeDisposable()

    /*******************************************************************************************
     * OBSERVABLES
     *******************************************************************************************/
    val error = SingleLiveEvent<String>()
    /**
     * Starts false, so an observer that attaches before any upload starts sees the spinner hidden.
     */
    val progress = MutableLiveData(false)
    /**
     * Carries no payload. It is fired with call() and only marks a successful upload.
     */
    val dataSent = SingleLiveEvent<Void>()

    /*******************************************************************************************
     * INITIALIZATION
     *******************************************************************************************/
    init {
        // Assigns value rather than postValue, so the list is already in place when construction
        // finishes.
        val items = items
        // The cells appear in this order on screen: header, spacer, image, title, spacer,
        // subtitle, spacer, then the shared continue button.
        items.value = arrayListOf(
            StepHeader(
                step.value,
                OnBoardingFlow.ID.totalCount,
                step.minutesRemaining
            ),
            EmptyVM(16),
            ImageVM(ContextCompat.getDrawable(application, R.drawable.ic_assets_onboarding_12)),
            EmptyVM(8),
            TextVM(
                App.context.getString(R.string.onboarding_spid_step_six_content_rec_lbl_title),
                ContextCompat.getColor(application, R.color.grey_20),
                4,
                spTextSize = 20f,
                typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            ),
            EmptyVM(16),
            TextVM(
                App.context.getString(R.string.onboarding_spid_step_six_content_rec_lbl_subtitle),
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

    /*******************************************************************************************
     * VIDEO REQUEST
     *******************************************************************************************/
    /**
     * Upload video to server, in case of success perform [dataSent] event
     * otherwise post error via [error] observer
     */
    fun uploadVideo(processInstanceId: String) {
        // A null path skips the network call and goes to the elvis branch below, which posts the
        // upload error.
        videoRecordedFilePath?.let {
            // Catches any exception thrown while the chain is being built. This includes
            // CommonUtil.getBase64FromVideoPath, which runs on the calling thread before any
            // subscription exists. Such failures report the generic application error and not the
            // upload error.
            try {
                disposables.add(
                    IQPNetworkHelper(processInstanceId).uploadVideo(CommonUtil.getBase64FromVideoPath(it))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { progress.postValue(true) }
                        .doOnNext({ iqpResponse ->
                            if (Status.COMPLETED.value == iqpResponse.status) {
                                // On success progress is not reset here; it goes back to false
                                // only when the stream completes through doOnComplete.
                                dataSent.call()
                            } else {
                                Log.e(OnBoardingFragmentViewModel.TAG, "Response uploadVideo: $iqpResponse")
                                progress.postValue(false)
                                // A non-COMPLETED status counts as a failed upload, so the spinner
                                // is hidden and the same message as for a thrown error is shown.
                                error.postValue(App.context.getString(R.string.onboarding_spid_error_uploading_video))
                            }

                        })
                        .doOnError { throwable ->
                            Log.e(OnBoardingFragmentViewModel.TAG, "Error uploading video: " + throwable.localizedMessage, throwable)
                            // Errors are handled here. The empty onError lambda in subscribe keeps
                            // RxJava from raising OnErrorNotImplementedException.
                            progress.postValue(false)
                            error.postValue(App.context.getString(R.string.onboarding_spid_error_uploading_video))
                        }
                        .doOnComplete { progress.postValue(false) }
                        .subscribe({ }, { })
                )
            } catch (e: Exception) {
                progress.postValue(false)
                error.postValue(App.context.getString(R.string.network_application_error))
            }
        } ?: let {
            error.postValue(App.context.getString(R.string.onboarding_spid_error_uploading_video))
        }

    }

    override fun onCleared() {
        // clear disposes the running upload but leaves the container usable. It runs before the
        // base class cleanup.
        disposables.clear()
        super.onCleared()
    }
}
