package com.mobile.android.infocert.section.debug

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.mobile.android.infocert.R

/**
 * Shows the encoded and decoded body of a request (extras KEY_DEBUG_ENCODE_BODY and
 * KEY_DEBUG_DECODE_BODY); close finishes it.
 */
class DebugActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_debug)
        findViewById<TextView>(R.id.debugEncode).text = intent.getStringExtra("KEY_DEBUG_ENCODE_BODY")
        findViewById<TextView>(R.id.debugDecode).text = intent.getStringExtra("KEY_DEBUG_DECODE_BODY")
        findViewById<View>(R.id.close).setOnClickListener(FinishClickListener(this))
    }
}
