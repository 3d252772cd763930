/*
 * Returns the host activity's ViewModelStore, so view models are shared across the activity.
 */
package com.mobile.android.infocert.section.main.ui.otp.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class OTPFragmentViewModelStoreProvider(private val fragment: Fragment) :
    Function0<ViewModelStore> {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
