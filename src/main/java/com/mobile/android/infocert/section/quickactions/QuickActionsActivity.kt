package com.mobile.android.infocert.section.quickactions

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.mobile.android.infocert.App
import com.mobile.android.infocert.R
import com.mobile.android.infocert.util.Constants
import com.mobile.android.infocert.util.NavUtil

/**
 * For a bound device without a session: unlock with the passcode, or go straight to a pending push,
 * the QR code reader or the OTP (these two after the passcode).
 */
class QuickActionsActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(App.localeManager.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_quick_actions)
        findViewById<View>(R.id.quick_action_passcode).setOnClickListener(QuickActionsOpenPasscodeListener(this))
        findViewById<View>(R.id.quick_action_push).setOnClickListener(QuickActionsOpenPushListener(this))
        findViewById<View>(R.id.quick_action_qrcode).setOnClickListener(QuickActionsOpenQRCodeListener(this))
        findViewById<View>(R.id.quick_action_totp).setOnClickListener(QuickActionsOpenTOTPListener(this))
    }

    fun openPasscode(action: String?) {
        NavUtil.launchPasscode(this, action)
    }

    fun openPush() {
        NavUtil.launchPush(this)
    }

    fun openQRCode() {
        openPasscode(Constants.SHORTCUT_QR_CODE)
    }

    fun openTOTP() {
        openPasscode(Constants.SHORTCUT_OTP)
    }
}
