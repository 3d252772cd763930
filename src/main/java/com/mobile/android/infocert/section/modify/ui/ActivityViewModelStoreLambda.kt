/*
 * On invoke, returns the hosting activity's ViewModelStore; requireActivity throws
 * IllegalStateException if the fragment is not attached.
 */
package com.mobile.android.infocert.section.modify.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0

class ActivityViewModelStoreLambda(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke() = fragment.requireActivity().viewModelStore!!
}
