/*
 * Measures how long passes between a start mark and a later send, then posts that duration with a
 * formatted timestamp to the metrics endpoint. Callers must call setT1() before sendMetrics(). The
 * send clears the mark, so one mark produces at most one request. The request runs on the IO
 * scheduler, and its result or error is only logged, on the main thread.
 */
package com.mobile.android.infocert.section.spidonboarding

import android.util.Log

import com.mobile.android.infocert.network.NetworkManager
import com.mobile.android.infocert.network.request.MetricsRequest

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date

class MetricsHelper {
    companion object {
        const val TAG = "MetricsHelper"
    }

    private val disposables = CompositeDisposable()

    /**
     * -1 means no start mark is set; isT1Setup and sendMetrics both test against this value.
     */
    private var t1: Long = -1
    private fun setT1(t1: Long) {
        Log.d(TAG, "Metrics is set correctly")
        this.t1 = t1
    }

    fun isT1Setup(): Boolean = t1 != -1L

    /**
     * Marks the current wall-clock time as the start, overwriting any earlier mark.
     */
    fun setT1() {
        setT1(System.currentTimeMillis())
    }

    /**
     * Without a mark, this only logs and sends nothing. Example: a mark at 1000 ms and a send at
     * 4500 ms give elapsedTime 3500. The mark is cleared before the request goes out, so a failed
     * request is not resent and a second call needs a new mark.
     */
    fun sendMetrics(userId: String, serviceId: String) {
        // Send a metric request
        if (t1 == -1L) {
            // t1 should have been set up! illegal state
            Log.e(TAG, "Illegal State: t1 has not been set")
        } else {
            // Now
            val currentTimeStamp =
                (SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS").format(Date()))
            // Get elapsed time
            val elapsedTime: Long = (System.currentTimeMillis() - t1)
            // Build request
            val metricsRequest = MetricsRequest(
                currentTimeStamp,
                elapsedTime
            )
            // Reset t1
            t1 = -1
            // Metric Service
            disposables.add(
                NetworkManager.getInstance().ingaService.api
                    .metrics(userId, serviceId, metricsRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { response ->
                            if (response.isSuccessful) {
                                // An unsuccessful HTTP status reaches this branch rather than the
                                // error lambda, which only receives thrown errors.
                                Log.d(TAG, "Metrics sent correctly")
                            } else {
                                Log.d(TAG, "Error sending metrics data: $response")
                            }
                        }
                    ) { throwable ->
                        Log.e(
                            TAG,
                            "Error sending metrics data: " + throwable.localizedMessage,
                            throwable)
                    }
            )
        }
    }
}
