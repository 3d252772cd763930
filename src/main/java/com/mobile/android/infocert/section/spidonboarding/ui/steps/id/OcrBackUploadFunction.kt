/*
 * Turns the front-side OCR upload result into the back-side upload, as the mapping function of an
 * RxJava concatMap. A completed front response has its expiry date OCR field written into the
 * shared Ref holder, which the caller reads once the whole chain ends. A response that did not
 * complete throws, unless one of its errors carries the already-completed code; then the back
 * upload still runs but the expiry date is left unset. Each branch builds a new IQPNetworkHelper
 * for the same process instance.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.id

import android.util.Log

import com.mobile.android.infocert.manager.IQPNetworkHelper
import com.mobile.android.infocert.network.iqp.Status
import com.mobile.android.infocert.network.response.IQPResponse
import com.mobile.android.infocert.section.spidonboarding.DateHelper
import com.mobile.android.infocert.section.spidonboarding.ErrorHelper
import com.mobile.android.infocert.section.spidonboarding.IQPException
import com.mobile.android.infocert.section.spidonboarding.ocrField
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingFragmentViewModel

import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.internal.Ref

internal class OcrBackUploadFunction(
        private val processInstanceId: String,
        private val base64ContentOfImageBack: String,
        private val expiryDate: Ref.ObjectRef<String?>
) : Function<IQPResponse, ObservableSource<out IQPResponse>> {

    override fun apply(response: IQPResponse): ObservableSource<out IQPResponse> {
        if (response.status != Status.COMPLETED.value) {
            Log.e(OnBoardingFragmentViewModel.TAG, "Error status for iqp response: $response")
            // A front step that was already completed still goes on with the back upload
            if(response.errors.firstOrNull { it.code == "error.action.state.alreadycompleted" } == null) {
                // An exception thrown from a concatMap function ends the stream, so it reaches the
                // subscriber's error callback instead of starting the back upload.
                throw IQPException(ErrorHelper().correctErrorMessage(response))
            } else {
                // The expiry date is not set on this path, so the caller falls back to an empty
                // string.
                return IQPNetworkHelper(processInstanceId)
                        .uploadWithOcrTSBack(base64ContentOfImageBack)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
            }
        } else {
            // If the OCR field or its value is absent, the holder is set to null rather than left
            // at its old value.
            expiryDate.element = response.ocrField("EXPIRY DATE")?.value?.let { DateHelper().getCorrectFormat(it) }

            return IQPNetworkHelper(processInstanceId)
                    .uploadWithOcrTSBack(base64ContentOfImageBack)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
        }
    }
}
