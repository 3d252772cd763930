/*
 * Wraps a ComponentActivity as a no-argument function that returns the activity's ViewModelStore
 * each time it is invoked.
 */
package com.mobile.android.infocert.section.splash.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class SplashActivityViewModelStoreProducer(
    private val activity: ComponentActivity
): Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.getViewModelStore()
    }
}
