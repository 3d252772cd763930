/*
 * Keeps the selfie step's state: the path of the captured image, the static list of cells shown on
 * screen and one upload request. uploadSelfie needs selfieFilePath to be set first by the
 * fragment. It reads the file as Base64, sends it through IQPNetworkHelper on an IO thread and
 * handles the reply on the main thread. It reports back only through the progress, error and
 * dataSent streams. The pending request lives in disposables until the view model is cleared.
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

class OnBoardingIDStepSelfieViewModel(application: Application): OnBoardingStepViewModel(application) {
    /**
     * The step supplies the header's number and remaining minutes, and the fragment's toolbar
     * title.
     */
    override val step = IDOnBoardingStep.ID_SELFIE

    /**
     * Set by the fragment from the activity result; null means no selfie yet.
     */
    var selfieFilePath: String? = null
    private val disposables = CompositeDisposable()
    /**
     * One-shot events carrying the message text for the fragment's error dialog.
     */
    val error = SingleLiveEvent<String?>()
    val progress = MutableLiveData(false)
    /**
     * Carries no payload; call() fires it once the server confirms the upload.
     */
    val dataSent = SingleLiveEvent<Void>()

    init {
        // The list order is the on-screen order; the base class's continue button comes last.
        items.value = arrayListOf(
            /* Header */
            StepHeader(
                step.value,
                OnBoardingFlow.ID.totalCount,
                step.minutesRemaining
            ),
            /* Spacer */
            EmptyVM(16),
            /* Image */
            ImageVM(
                ContextCompat.getDrawable(application, R.drawable.ic_assets_onboarding_11)
            ),
            /* Spacer */
            EmptyVM(8),
            /* Text: title */
            TextVM(
                App.context.getString(R.string.onboarding_spid_step_five_content_rec_lbl_title),
                ContextCompat.getColor(application, R.color.grey_20),
                4,
                typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL),
                spTextSize = 20f
            ),
            /* Spacer */
            EmptyVM(16),
            /* Text: subtitle */
            TextVM(
                App.context.getString(R.string.onboarding_spid_step_five_content_rec_lbl_subtitle),
                Color.parseColor("#bd000000"),
                4,
                14f,
                spLetterSpacing = 0.02f,
                spLineSpacingExtra = 6
            ),
            /* Spacer */
            EmptyVM(16),

            // Buttons
            defaultContinueButtonVM
        )
    }

    fun uploadSelfie(processInstanceId: String) {

        if (selfieFilePath != null) {
            // The Base64 encoding and the request setup run on the caller's thread before
            // subscription, so any exception thrown there lands in the catch below, not in
            // doOnError.
            try {
                disposables.add(
                    IQPNetworkHelper(processInstanceId).uploadSelfie(CommonUtil.getBase64FromImagePath(selfieFilePath!!))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { progress.postValue(true) }
                        .doOnNext {
                            // Only a status equal to COMPLETED counts as success; progress is not
                            // cleared here but in doOnComplete. Any other status clears it and
                            // posts the upload error.
                            if (Status.COMPLETED.value == it.status) {
                                dataSent.call()
                            } else {
                                Log.e(OnBoardingFragmentViewModel.TAG, "Response uploadSelfie: $it")
                                progress.postValue(false)
                                error.postValue(App.context.getString(R.string.onboarding_spid_error_uploading_selfie))
                            }
                        }
                        .doOnError {
                            // A failed request is logged, the loader is cleared and the user sees
                            // the upload error message.
                            Log.e(OnBoardingFragmentViewModel.TAG, "Error uploading selfie: ${it.localizedMessage}", it)
                            progress.postValue(false)
                            error.postValue(App.context.getString(R.string.onboarding_spid_error_uploading_selfie))
                        }
                        .doOnComplete {
                            progress.postValue(false)
                        }
                        .subscribe({ }, { })
                )
            } catch (e: Exception) {
                // Setup failures show the general network error, not the upload message.
                progress.postValue(false)
                error.postValue(App.context.getString(R.string.network_application_error))
            }
        } else {
            // Without a path nothing is sent; only the error is posted.
            error.postValue(App.context.getString(R.string.onboarding_spid_error_uploading_selfie))
        }
    }

    override fun onCleared() {
        // Disposing the pending upload stops its callbacks from posting to a view model that is
        // gone.
        disposables.clear()
        super.onCleared()
    }
}
