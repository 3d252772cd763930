/*
 * Supplies the host activity's ViewModelStore, so view models are scoped to the activity rather
 * than the fragment.
 */
package com.mobile.android.infocert.section.bind.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class BindFirstStepFragmentActivityStore(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
