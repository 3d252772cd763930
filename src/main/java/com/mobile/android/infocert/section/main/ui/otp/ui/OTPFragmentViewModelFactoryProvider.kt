/*
 * Returns the host activity's default ViewModel factory when invoked, so the fragment must be
 * attached.
 */
package com.mobile.android.infocert.section.main.ui.otp.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class OTPFragmentViewModelFactoryProvider(private val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
}
