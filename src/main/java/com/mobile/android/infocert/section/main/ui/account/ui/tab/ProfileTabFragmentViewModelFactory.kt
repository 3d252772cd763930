/*
 * Supplies the host activity's default view model factory on demand; requireActivity throws if the
 * fragment is not attached.
 */
package com.mobile.android.infocert.section.main.ui.account.ui.tab

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ProfileTabFragmentViewModelFactory(private val fragment : Fragment) : ()-> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
