/*
 * Hands out the host activity's ViewModelStore on each call, so fragments can share view models
 * owned by that activity.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProvider(
        private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
