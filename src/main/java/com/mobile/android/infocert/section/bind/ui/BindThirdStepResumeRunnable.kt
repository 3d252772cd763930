/*
 * Activates input on BindThirdStepFragment through a weak reference, skipping the call if the
 * fragment is gone.
 */
package com.mobile.android.infocert.section.bind.ui

import java.lang.ref.WeakReference

internal class BindThirdStepResumeRunnable(private val weakReference: WeakReference<BindThirdStepFragment>) : Runnable {
    override fun run() {
        weakReference.get()?.activeInput()
    }
}
