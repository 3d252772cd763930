/*
 * Turns each emitted DebugData into a launch of DebugActivity, copying its encode and decode
 * strings into the extras under two fixed keys; the given fragment supplies both the context and
 * the startActivity call.
 */
package com.mobile.android.infocert.section.main.ui.qrcode.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler

import androidx.lifecycle.Observer

import com.mobile.android.infocert.section.debug.DebugActivity
import com.mobile.android.infocert.section.debug.DebugData

// Opens the debug screen with the encoded and decoded request bodies
private class DebugDataObserver<T>(
     private val fragment: QRCodeBaseFragment) : Observer<DebugData> {
    override fun onChanged(debugData: DebugData) {
        // The launch is posted 200 ms later on the looper of the thread that delivered the change,
        // not run inside onChanged.
        Handler().postDelayed({
            val intent = Intent(fragment.context, DebugActivity::class.java)
            val bundle = Bundle()
            bundle.putString("KEY_DEBUG_ENCODE_BODY", debugData.encode)
            bundle.putString("KEY_DEBUG_DECODE_BODY", debugData.decode)
            intent.putExtras(bundle)
            fragment.startActivity(intent)
        }, 200)
    }
}
