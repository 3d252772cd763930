/*
 * Hands out the host activity's view model store, so the services view model lives at activity
 * scope.
 */
package com.mobile.android.infocert.section.main.ui.account.ui.tab

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ServicesTabFragmentViewModelStore(private val fragment : Fragment) : () -> ViewModelStore{
    override fun invoke() = fragment.requireActivity().viewModelStore
}
