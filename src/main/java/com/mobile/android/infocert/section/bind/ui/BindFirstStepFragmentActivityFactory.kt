/*
 * Supplies the host activity's default ViewModel factory when invoked, so requireActivity throws
 * unless the fragment is attached at that moment.
 */
package com.mobile.android.infocert.section.bind.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class BindFirstStepFragmentActivityFactory(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
