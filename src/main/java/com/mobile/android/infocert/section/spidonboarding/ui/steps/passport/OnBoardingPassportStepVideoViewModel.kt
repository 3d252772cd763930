/*
 * Supplies the passport video step's screen content and runs its upload. In init it builds a fixed
 * list of cell models in display order: header, spacers, image, title, subtitle and the inherited
 * continue button. The fragment writes videoRecordedFilePath. uploadVideo reads it, Base64-encodes
 * the file, and sends it with IQPNetworkHelper on an IO thread. It reports the outcome through
 * progress, dataSent and error. Each subscription is kept in a CompositeDisposable, which is
 * cleared when the view model is cleared.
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
import com.mobile.android.infocert.network.response.IQPResponse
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

class OnBoardingPassportStepVideoViewModel(application: Application) :
    OnBoardingStepViewModel(application) {

    /**
     * This step supplies the header's step value, its minutes remaining and the fragment's toolbar
     * title.
     */
    override val step = PassportOnBoardingStep.PASSPORT_VIDEO

    val error = SingleLiveEvent<String>()
    /**
     * Starts at false. It is set to true when the upload subscribes and back to false on every
     * failure or completion path.
     */
    val progress = MutableLiveData(false)
    val dataSent = SingleLiveEvent<Void>()
    private val disposables = CompositeDisposable()
    /**
     * Null until the fragment receives a recording result, and set back to null each time the
     * fragment's activity is created.
     */
    var videoRecordedFilePath: String? = null

    init {
        // List order is display order. The EmptyVM entries are spacers placed between the visible
        // cells.
        items.value = ArrayList(
            listOf(
                StepHeader(
                    step.value,
                    OnBoardingFlow.PASSPORT.totalCount,
                    step.minutesRemaining
                ),
                EmptyVM(16),
                ImageVM(
                    ContextCompat.getDrawable(
                        application,
                        R.drawable.ic_assets_onboarding_12
                    )
                ),
                EmptyVM(8),
                TextVM(
                    App.context.getString(R.string.onboarding_spid_step_six_content_rec_lbl_title),
                    ContextCompat.getColor(
                        application,
                        R.color.grey_20
                    ),
                    4,
                    20f,
                    Typeface.create("sans-serif-medium", Typeface.NORMAL)
                ),
                EmptyVM(16),
                TextVM(
                    App.context.getString(R.string.onboarding_spid_step_six_content_rec_lbl_subtitle),
                    Color.parseColor("#bd000000"),
                    4,
                    14f, spLetterSpacing = 0.02f, spLineSpacingExtra = 6
                ),
                EmptyVM(16),
                defaultContinueButtonVM
            )
        )
    }

    /**
     * Manda al backend il video
     */
    fun uploadVideo(processInstanceId: String) {
        // If no path is set, the run block below posts the upload error and no request is built.
        videoRecordedFilePath?.let { path ->
            try {
                // getBase64FromVideoPath runs eagerly as an argument, on the calling thread,
                // before subscribeOn applies. Its exceptions therefore land in the catch block
                // rather than in doOnError.
                disposables.add(
                    IQPNetworkHelper(processInstanceId)
                        .uploadVideo(CommonUtil.getBase64FromVideoPath(path))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            progress.postValue(true)
                        }
                        .doOnNext { response: IQPResponse ->
                            if (Status.COMPLETED.value == response.status) {
                                // Success is signalled only when the response status equals
                                // COMPLETED. Progress is reset later by doOnComplete.
                                dataSent.call()
                            } else {
                                Log.e(
                                    OnBoardingFragmentViewModel.TAG,
                                    "Response uploadVideo: $response"
                                )

                                // Any other status counts as a failure. If the stream still
                                // completes, doOnComplete posts false again, and that repeat has
                                // no further effect.
                                progress.postValue(false)
                                error.postValue(App.context.getString(R.string.onboarding_spid_error_uploading_video))
                            }
                        }
                        .doOnError {
                            // Transport or server errors arrive here, where they are logged with
                            // the throwable and shown as the upload error.
                            Log.e(
                                OnBoardingFragmentViewModel.TAG,
                                "Error uploading video: " + it.localizedMessage,
                                it
                            )

                            progress.postValue(false)
                            error.postValue(App.context.getString(R.string.onboarding_spid_error_uploading_video))
                        }
                        .doOnComplete {
                            progress.postValue(false)
                        }
                        .subscribe({}, {})
                )
            } catch (exception: Exception) {
                // Failures while building the request, such as reading or encoding the file,
                // produce the generic application error rather than the upload error.
                progress.postValue(false)
                error.postValue(App.context.getString(R.string.network_application_error))
            }
        } ?: kotlin.run {
            error.postValue(App.context.getString(R.string.onboarding_spid_error_uploading_video))
        }
    }

    override fun onCleared() {
        // Disposing the pending upload stops its callbacks from posting to LiveData after this
        // view model is gone.
        disposables.clear()
        super.onCleared()
    }
}
