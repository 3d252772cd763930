package com.mobile.android.infocert.section.update

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.mobile.android.infocert.R

/**
 * Tells that a newer version is on the Play Store: "later" goes on with this one, "proceed" updates.
 */
class UpdateNotificationInfoDialog : DialogFragment() {

    interface Callback {
        fun onLater()
        fun onProceed()
    }

    var callback: Callback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.d_update_notification_info, container, false)
        view.findViewById<View>(R.id.update_later).setOnClickListener(UpdateLaterClickListener(this))
        view.findViewById<View>(R.id.update_proceed).setOnClickListener(UpdateProceedClickListener(this))
        return view
    }
}
