/*
 * Returns the host activity's ViewModelStore when invoked, giving activity-scoped view models; the
 * fragment must be attached.
 */
package com.mobile.android.infocert.section.bind.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class BindThirdStepFragmentActivityStore(private val fragment: Fragment) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
