/*
 * Supplies the hosting activity's view model store as a function; invoking it before attachment
 * throws from requireActivity.
 */
package com.mobile.android.infocert.section.bind.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment): () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
