/*
 * Activates input on BindSecondStepFragment, or does nothing if the weakly held fragment has
 * already been collected.
 */
package com.mobile.android.infocert.section.bind.ui

import java.lang.ref.WeakReference

internal class BindSecondStepResumeRunnable(private val weakReference: WeakReference<BindSecondStepFragment>) : Runnable {
    override fun run() {
        weakReference.get()?.activeInput()
    }
}
