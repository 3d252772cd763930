/*
 * Holds the state of the passport selfie step: the cells shown on screen, the path of the captured
 * selfie and the upload request. uploadSelfie reads the image at selfieFilePath as Base64 and
 * sends it through IQPNetworkHelper on the IO scheduler. It reports back on the main thread
 * through progress for the spinner, error for a message to show, and dataSent once the server
 * returns the COMPLETED status. The fragment sets selfieFilePath before calling uploadSelfie and
 * observes these streams. Subscriptions live in a CompositeDisposable that is cleared with the
 * ViewModel.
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
import com.mobile.android.infocert.network.iqp.Status
import com.mobile.android.infocert.section.spidonboarding.OnBoardingFlow
import com.mobile.android.infocert.section.spidonboarding.PassportOnBoardingStep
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

class OnBoardingPassportStepSelfieViewModel(application: Application) : OnBoardingStepViewModel(application) {

    override val step: PassportOnBoardingStep = PassportOnBoardingStep.PASSPORT_SELFIE

    /**
     * Absolute path of the last captured image, set by the fragment from the camera result; null
     * means no selfie has been taken yet.
     */
    var selfieFilePath: String? = null

    private val disposables = CompositeDisposable()

    val error = SingleLiveEvent<String>()
    /**
     * Starts as false, so the fragment's observer always receives a non-null value.
     */
    val progress = MutableLiveData(false)
    val dataSent = SingleLiveEvent<Void>()

    init {
        // Cells in display order: step header, spacer, illustration, spacer, title, spacer,
        // subtitle, spacer and the shared continue button.
        items.value = arrayListOf(
                StepHeader(step.value, OnBoardingFlow.PASSPORT.totalCount, step.minutesRemaining),
                EmptyVM(16),
                ImageVM(ContextCompat.getDrawable(application, R.drawable.ic_assets_onboarding_11)),
                EmptyVM(8),
                TextVM(
                        text = App.context.getString(R.string.onboarding_spid_step_five_content_rec_lbl_title),
                        textColor = ContextCompat.getColor(application, R.color.grey_20),
                        textAlignment = 4,
                        spTextSize = 20f,
                        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                ),
                EmptyVM(16),
                TextVM(text = App.context.getString(R.string.onboarding_spid_step_five_content_rec_lbl_subtitle),
                        textColor = Color.parseColor("#bd000000"),
                        textAlignment = 4,
                        spTextSize = 14f,
                        spLetterSpacing = 0.02f,
                        spLineSpacingExtra = 6
                ),
                EmptyVM(16),
                defaultContinueButtonVM
        )
    }

    fun uploadSelfie(processInstanceId: String) {
        if (selfieFilePath != null) {
            try {
                // The Base64 conversion and the request setup run here on the calling thread
                // before subscription, so any exception they throw reaches the catch below rather
                // than doOnError.
                disposables.add(
                        IQPNetworkHelper(processInstanceId).uploadSelfie(CommonUtil.getBase64FromImagePath(selfieFilePath!!))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe {
                                    progress.postValue(true)
                                }
                                .doOnNext { response ->
                                    if (Status.COMPLETED.value == response.status) {
                                        // Progress is not cleared on this path; doOnComplete below
                                        // turns it off when the stream completes.
                                        dataSent.call()
                                    } else {
                                        Log.e(OnBoardingFragmentViewModel.TAG, "Response uploadSelfie: $response")
                                        progress.postValue(false)
                                        error.postValue(App.context.getString(R.string.onboarding_spid_error_uploading_selfie))
                                    }
                                }
                                .doOnError { e ->
                                    Log.e(OnBoardingFragmentViewModel.TAG, "Error uploading selfie: ${e.localizedMessage}", e)
                                    // Errors are handled here; the empty error consumer passed to
                                    // subscribe keeps RxJava from treating them as unhandled.
                                    progress.postValue(false)
                                    error.postValue(App.context.getString(R.string.onboarding_spid_error_uploading_selfie))
                                }
                                .doOnComplete {
                                    progress.postValue(false)
                                }
                                .subscribe({ }, { })
                )
            } catch (e: Exception) {
                progress.postValue(false)
                error.postValue(App.context.getString(R.string.network_application_error))
            }
        } else {
            // Reached only when no selfie path is set; the fragment calls uploadSelfie only after
            // storing one.
            error.postValue(App.context.getString(R.string.onboarding_spid_error_uploading_selfie))
        }
    }

    override fun onCleared() {
        // Disposes any upload still in flight so its callbacks stop posting to this ViewModel.
        disposables.clear()
        super.onCleared()
    }

}
