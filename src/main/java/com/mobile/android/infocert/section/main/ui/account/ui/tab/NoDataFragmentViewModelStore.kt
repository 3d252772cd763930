/*
 * Hands out the host activity's view model store, so view models created through it are shared
 * across the activity.
 */
package com.mobile.android.infocert.section.main.ui.account.ui.tab

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class NoDataFragmentViewModelStore(private val fragment : Fragment) :() -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
