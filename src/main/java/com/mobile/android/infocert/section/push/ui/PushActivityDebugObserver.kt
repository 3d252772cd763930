/*
 * Observes DebugData and opens DebugActivity with the encoded and decoded bodies as extras.
 */
package com.mobile.android.infocert.section.push.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler

import androidx.lifecycle.Observer

import com.mobile.android.infocert.section.debug.DebugActivity
import com.mobile.android.infocert.section.debug.DebugData

class PushActivityDebugObserver(private val activity: PushActivity) : Observer<DebugData> {
    override fun onChanged(debugData: DebugData?) {
        // Each change schedules a launch 200 ms later on a Handler, so every emission opens one
        // DebugActivity.
        Handler().postDelayed({
            val intent = Intent(activity, DebugActivity::class.java)
            val bundle = Bundle()
            // The encoded and decoded values go under the two string keys that DebugActivity reads
            // its bodies from.
            bundle.putString("KEY_DEBUG_ENCODE_BODY", debugData!!.encode)
            bundle.putString("KEY_DEBUG_DECODE_BODY", debugData.decode)

            intent.putExtras(bundle)
            activity.startActivity(intent)
        }, 200L)
    }
}
