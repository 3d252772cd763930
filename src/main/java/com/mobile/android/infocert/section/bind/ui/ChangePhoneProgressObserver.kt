/*
 * Passes each BindViewModel.Progress update straight to the activity's progress indicator, with
 * its visibility and long-operation flag. There is no first-run delay here, and the host must be
 * an AppCompatActivity.
 */
package com.mobile.android.infocert.section.bind.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.mobile.android.infocert.section.bind.viewmodel.BindViewModel
import com.mobile.android.infocert.util.showProgress

internal class ChangePhoneProgressObserver(
    private val fragment: ChangePhoneFragment,
    private val savedInstanceState: Bundle?
) : Observer<BindViewModel.Progress> {
    override fun onChanged(progress: BindViewModel.Progress) {
        (fragment.requireActivity() as AppCompatActivity).showProgress(
            progress.isVisible,
            progress.isLongOperation
        )
    }
}
