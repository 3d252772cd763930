/*
 * Hands out the host activity's view model store, so the profile view model lives at activity
 * scope.
 */
package com.mobile.android.infocert.section.main.ui.account.ui.tab

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ProfileTabFragmentViewModelStore(private val fragment : Fragment) : ()->ViewModelStore{
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
