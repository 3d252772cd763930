/*
 * Returns, each time it is invoked, the default ViewModel factory of the fragment's host activity;
 * requireActivity throws IllegalStateException while the fragment is not attached.
 */
package com.mobile.android.infocert.section.main.ui.account.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(private val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {
        override fun invoke(): ViewModelProvider.Factory {
            val activity: FragmentActivity = fragment.requireActivity()
            return activity.defaultViewModelProviderFactory
        }
    }
