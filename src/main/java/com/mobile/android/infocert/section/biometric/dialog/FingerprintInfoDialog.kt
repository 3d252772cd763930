package com.mobile.android.infocert.section.biometric.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.mobile.android.infocert.R

/**
 * Offers biometric unlock: activating runs the biometric prompt and reports true on success,
 * "not now" reports false.
 */
class FingerprintInfoDialog : DialogFragment() {

    interface FingerprintDialogUserEvent {
        fun onSelectionDone(activate: Boolean)
    }

    lateinit var listener: FingerprintDialogUserEvent

    companion object {
        fun newInstance(listener: FingerprintDialogUserEvent) = FingerprintInfoDialog().apply { this.listener = listener }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog the system re-creates (rotation, process restore) has no listener: it closes,
        // and closing the screen again shows a new one.
        if (!this::listener.isInitialized) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.f_fingerprint_info, container, false)
        view.findViewById<View>(R.id.activateBiometric).setOnClickListener(BiometricClickListener(this))
        view.findViewById<View>(R.id.notNow).setOnClickListener(CancelClickListener(this))
        return view
    }
}
