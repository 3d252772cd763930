/*
 * Supplies, as a function, the hosting activity's default view model factory; invoking it before
 * the fragment is attached throws from requireActivity.
 */
package com.mobile.android.infocert.section.bind.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(private val fragment: Fragment): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
