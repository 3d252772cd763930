/*
 * Runs the deferred hide posted by BindFirstStepProgressObserver. On the first pass it also
 * activates input, then clears firstRun.
 */
package com.mobile.android.infocert.section.bind.ui

import androidx.appcompat.app.AppCompatActivity
import com.mobile.android.infocert.util.showProgress

internal class BindFirstStepProgressRunnable(private val observer: BindFirstStepProgressObserver) : Runnable {
    override fun run() {
        // Returns with firstRun still set if there is no activity, the activity is finishing, or
        // the fragment is not visible.
        if (observer.fragment.activity == null || observer.fragment.activity?.isFinishing != false || !observer.fragment.isVisible) {
            return
        }
        (observer.fragment.requireActivity() as AppCompatActivity).showProgress(false)
        if (observer.fragment.firstRun) {
            observer.fragment.activeInput()
        }
        observer.fragment.firstRun = false
    }
}
