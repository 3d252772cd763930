/*
 * Returns, each time it is invoked, the ViewModelStore of the fragment's host activity, so
 * ViewModels kept there outlive the fragment; throws when it is detached.
 */
package com.mobile.android.infocert.section.main.ui.account.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        val activity: FragmentActivity = fragment.requireActivity()
        return activity.viewModelStore
    }
}
