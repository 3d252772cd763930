/*
 * Runs the app's start screen. On each resume it asks SplashViewModel to start, and the
 * isUpdateAvailable answer either shows the update dialog or moves on. The dialog is found again
 * by the tag "update" and gets this activity as its callback after recreation, because the plain
 * callback field of a recreated fragment starts out null. Moving on shows the onboarding carousel,
 * or starts the activity that CommonUtil.loginResolver picks and closes the splash.
 */
package com.mobile.android.infocert.section.splash.ui

import android.content.Context
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.mobile.android.infocert.App
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.onboarding.OnBoardingFragment
import com.mobile.android.infocert.section.splash.viewmodel.SplashViewModel
import com.mobile.android.infocert.section.update.UpdateNotificationInfoDialog
import com.mobile.android.infocert.util.CommonUtil
import com.mobile.android.infocert.util.NavUtil
import com.mobile.android.infocert.util.transactionTo

/**
 * The launcher: on every resume it runs the start (migration, then the update check) and then
 * shows the carousel on the first run, or goes where CommonUtil.loginResolver says.
 */
class SplashActivity : AppCompatActivity(), UpdateNotificationInfoDialog.Callback {

    private val viewModel: SplashViewModel by viewModels()

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(App.localeManager.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_splash)
        (supportFragmentManager.findFragmentByTag("update") as? UpdateNotificationInfoDialog)?.callback = this
        viewModel.isUpdateAvailable.observe(this, Observer {
            if (it) {
                // The dialog may already be showing from an earlier emission, or may have been
                // restored after recreation, so it is reused rather than shown a second time.
                val shown = supportFragmentManager.findFragmentByTag("update") as? UpdateNotificationInfoDialog
                if (shown != null) shown.callback = this
                else UpdateNotificationInfoDialog().also { d -> d.callback = this }
                    .show(supportFragmentManager, "update")
            } else {
                goOn()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        viewModel.applicationStart()
    }

    override fun onLater() {
        goOn()
    }

    override fun onProceed() {
        viewModel.playStoreLaunched()
        NavUtil.launchPlayStore(this)
    }

    private fun goOn() {
        // A carousel already present means goOn has run before, after a later resume or the
        // dialog's "later" button, so the fragment is not added a second time.
        if (supportFragmentManager.findFragmentByTag("carousel") != null) return
        if (CommonUtil.showCarosello()) {
            transactionTo(OnBoardingFragment(), "carousel")
        } else {
            // The action (a shortcut's) goes on, for the screen after the passcode.
            startActivity(CommonUtil.loginResolver(this, intent.action).setAction(intent.action))
            finish()
        }
    }
}
