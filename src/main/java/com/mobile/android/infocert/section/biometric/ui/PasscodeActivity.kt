/*
 * Hosts the passcode fragment in a full-screen layout under a transparent status bar, and reacts
 * to the login and account view models. Progress from either model drives the same progress
 * indicator. A login response moves on to whatever screen the post-login check selects, and errors
 * are shown as toasts. Both view models are created before observe() runs, because the observers
 * read these lateinit fields.
 */
package com.mobile.android.infocert.section.biometric.ui

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.base.ui.BaseStateActivity
import com.mobile.android.infocert.section.login.viewmodel.LoginViewModel
import com.mobile.android.infocert.section.main.ui.account.viewmodel.AccountViewModel
import com.mobile.android.infocert.util.AlertUtils
import com.mobile.android.infocert.util.CommonUtil
import com.mobile.android.infocert.util.showProgress
import com.mobile.android.infocert.util.transactionTo
import com.mobile.android.infocert.util.analytics.AnalyticsHelper
import com.mobile.android.infocert.util.analytics.Event
import com.mobile.android.infocert.util.analytics.EventBuilder
import com.mobile.android.infocert.util.analytics.Type

class PasscodeActivity : BaseStateActivity() {

    private lateinit var viewModel: LoginViewModel
    private lateinit var accountViewModel: AccountViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout-stable and fullscreen flags let content draw under the status bar, which the
        // next line makes transparent.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = resources.getColor(android.R.color.transparent, theme)
        setContentView(R.layout.a_passcode)
        viewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        accountViewModel = ViewModelProviders.of(this).get(AccountViewModel::class.java)
        transactionTo(PasscodeFragment.createInstance(), "passcodeF")
        observe()
        AnalyticsHelper.getInstance(this).sendEvent(EventBuilder(
                Event.UNLOCK_CODE,
                Type.ENTER
        ))
    }

    private fun observe() {
        accountViewModel.progress.observe(this, Observer { showProgress(it) })
        viewModel.loadingLogin.observe(this, Observer { showProgress(it) })
        viewModel.loginResponse.observe(this, Observer {
            // The target activity class comes from the post-login check. The launching intent's
            // action is copied so the next screen sees how this one was started, and finish
            // removes the passcode screen.
            val c = CommonUtil.checkFlowAfterLogin()
            val intent = Intent(this, c)
            intent.action = this.intent.action
            startActivity(intent)
            finish()
        })
        viewModel.errorLiveData.observe(this, Observer {
            if (!listOf("204", "205", "206").contains(it.errorCode)) {
                AlertUtils.showErrorToast(this, it.description)
            }
        })
    }
}
