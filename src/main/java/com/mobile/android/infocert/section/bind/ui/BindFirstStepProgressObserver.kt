/*
 * Mirrors BindViewModel.Progress updates onto the activity's progress indicator. Showing always
 * happens at once, and hiding does too once firstRun is false.
 */
package com.mobile.android.infocert.section.bind.ui

import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.mobile.android.infocert.section.bind.viewmodel.BindViewModel
import com.mobile.android.infocert.util.showProgress

internal class BindFirstStepProgressObserver(val fragment: BindFirstStepFragment) : Observer<BindViewModel.Progress> {
    override fun onChanged(progress: BindViewModel.Progress) {
        if (progress.isVisible) {
            (fragment.requireActivity() as AppCompatActivity).showProgress(progress.isVisible, progress.isLongOperation)
        } else {
            // While firstRun is set, the hide is deferred, so BindFirstStepProgressRunnable can
            // also activate input and clear the flag.
            if (fragment.firstRun) {
                // Handler() uses the main looper here, because LiveData delivers onChanged on the
                // main thread. A second hide within 2000 ms posts another runnable, which only
                // hides.
                Handler().postDelayed(BindFirstStepProgressRunnable(this), 2000L)
            } else {
                (fragment.requireActivity() as AppCompatActivity).showProgress(progress.isVisible, progress.isLongOperation)
            }
        }
    }
}
