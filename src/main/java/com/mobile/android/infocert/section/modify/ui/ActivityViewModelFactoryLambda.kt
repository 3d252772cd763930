/*
 * Returns, on invoke, the hosting activity's default ViewModel factory; requireActivity throws
 * IllegalStateException while the fragment is unattached.
 */
package com.mobile.android.infocert.section.modify.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

class ActivityViewModelFactoryLambda(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory!!
}
