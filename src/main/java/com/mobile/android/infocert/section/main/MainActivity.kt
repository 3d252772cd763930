/*
 * Hosts the main screen, where a bottom navigation bar is bound to a navigation host and the
 * status bar is restyled for each destination. onCreate builds the UI, sends the launching
 * intent's action to the QR code, push or OTP section, and logs a home-enter analytics event. Each
 * onResume refreshes the push token in the background when PushUtils.checkPlayServices passes. It
 * then binds all accounts again if notifications have been turned back on, and may open SPID
 * onboarding. onCloseSectionAction, called back by the implicit authentication result fragment,
 * returns to the account tab or sends the user to login.
 */
package com.mobile.android.infocert.section.main

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Observer
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mobile.android.infocert.App
import com.mobile.android.infocert.R
import com.mobile.android.infocert.authenticator.AccountProviderKotlin
import com.mobile.android.infocert.authenticator.getOnboardingSpidStep
import com.mobile.android.infocert.manager.AuthenticatorFacade
import com.mobile.android.infocert.section.base.ui.BaseStateActivity
import com.mobile.android.infocert.section.bind.viewmodel.BindViewModel
import com.mobile.android.infocert.section.qrcode.ui.ImplicitAuthenticationResultFragment
import com.mobile.android.infocert.section.spidonboarding.GenericOnBoardingStep
import com.mobile.android.infocert.util.AuthenticationManager
import com.mobile.android.infocert.util.CommonUtil
import com.mobile.android.infocert.util.NavUtil
import com.mobile.android.infocert.util.showProgress
import com.mobile.android.infocert.util.analytics.AnalyticsHelper
import com.mobile.android.infocert.util.analytics.Event
import com.mobile.android.infocert.util.analytics.EventBuilder
import com.mobile.android.infocert.util.analytics.Type
import com.mobile.android.infocert.util.push.PushUtils
import com.newrelic.agent.android.NewRelic
import com.pixplicity.easyprefs.library.Prefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MainActivity : BaseStateActivity(),
    ImplicitAuthenticationResultFragment.ImplicitResultListener {

    /**
     * Scoped to this activity through viewModels(), so it survives configuration changes. Only
     * checkIfPushBindNeeded uses it.
     */
    private val bindViewModel: BindViewModel by viewModels()

    override fun attachBaseContext(newBase: Context) {
        // Wraps the incoming context with the locale from App.localeManager before anything else
        // uses it, so resources load in that locale.
        super.attachBaseContext(App.localeManager.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        NewRelic.withApplicationToken("YOUR_NEWRELIC_APP_TOKEN")
                .start(this.application)

        val window = window
        window.statusBarColor = resources.getColor(android.R.color.transparent)
        // The soft keyboard overlays the content without resizing or panning the window.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        setContentView(R.layout.a_main)
        val navView: BottomNavigationView = findViewById(R.id.nav_view)
        val navController = findNavController(R.id.nav_host_fragment)
        // Tab taps navigate, and the selected tab follows the current destination.
        navView.setupWithNavController(navController)
        // Runs on every destination change, and only where CommonUtil.hasPostMarshmallow is true.
        // The account tab clears all UI flags (0) and uses primary_ext as the bar colour. Every
        // other destination sets only the light-status-bar flag, which gives dark icons on a
        // transparent bar. Assigning systemUiVisibility replaces any flags set earlier.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.id != R.id.navigation_account) {
                if (CommonUtil.hasPostMarshmallow()) {
                    val decorView = window.decorView
                    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    window.statusBarColor = resources.getColor(android.R.color.transparent)
                }
            } else {
                if (CommonUtil.hasPostMarshmallow()) {
                    val decorView = window.decorView
                    decorView.systemUiVisibility = 0
                    window.statusBarColor = resources.getColor(R.color.primary_ext)
                }
            }
        }

        val intent = intent
        // A null action or any other action matches no branch, so the graph's start destination
        // stays shown.
        when (intent.action) {
            "com.mobile.android.infocert.qrcode" -> navController.navigate(R.id.navigation_qr_code)
            "com.mobile.android.infocert.notification" -> {
                NavUtil.launchPush(this)
            }
            "com.mobile.android.infocert.otp" -> navController.navigate(R.id.navigation_otp)
        }

        // Sent on every onCreate, including when the activity is recreated.
        val analyticsHelper = AnalyticsHelper.getInstance(this)
        analyticsHelper.sendEvent(
            EventBuilder(Event.HOME, Type.ENTER)
        )
    }


    override fun onResume() {
        super.onResume()
        if (PushUtils.checkPlayServices(this)) {
            // Launched in GlobalScope on the IO dispatcher, so the refresh is not tied to this
            // activity's lifecycle.
            GlobalScope.launch(Dispatchers.IO) {
                sessionViewModel.refreshPushTokenIfNeeded()
            }
        }
        // Both checks run on every resume, push binding first.
        checkIfPushBindNeeded()
        checkIfOnboardingSpidShowNeeded()
    }


    private fun checkIfPushBindNeeded() {

        // Bind all accounts once notifications get enabled after having been disabled
        if (NotificationManagerCompat.from(this).areNotificationsEnabled() &&
            !Prefs.getBoolean("SET_PUSH_NOTIFICATION_STATE", true)
        ) {
            // Shows or hides the activity's progress indicator from the view model's progress
            // state.
            bindViewModel.inProgress.observe(this, Observer {
                showProgress(it.isVisible, it.isLongOperation)
            })

            // The core and the facade are handed over before startBindsToAllAccount is called.
            bindViewModel.setStsCore(stsCore)
            bindViewModel.setFacade(AuthenticatorFacade(stsCore))
            bindViewModel.startBindsToAllAccount()

        } else {
            // Stores the current notification state, so a later change from disabled to enabled
            // reaches the bind branch on the next resume.
            Prefs.putBoolean(
                "SET_PUSH_NOTIFICATION_STATE",
                NotificationManagerCompat.from(this).areNotificationsEnabled()
            )
        }
    }

    private fun checkIfOnboardingSpidShowNeeded() {
        // Returns early when there is no session or it has no available services.
        val account = AuthenticationManager.getInstance().session?.userAvailableServices ?: return
        val spidService =
            account.toList().firstOrNull { CommonUtil.isSpidInProgress(it) } ?: return

        // Onboarding opens only while the stored step is START and an NFC reader is available.
        if (AccountProviderKotlin.getInstance(this)
                .getOnboardingSpidStep() == GenericOnBoardingStep.START &&
            CommonUtil.isNFCReaderAvailable(this)
        ) {
            CommonUtil.getProcessInstanceId(spidService).let { processId ->
                CommonUtil.getProcessDate(spidService).let { processDate ->
                    if (processId.isNotEmpty()) {
                        NavUtil.launchOnBoardingSpid(
                            this,
                            processId,
                            processDate,
                            CommonUtil.isSpidInWaiting(spidService)
                        )
                    } else {
                        Log.e(
                            "MainActivity",
                            "SPID Onboarding should start but no processId found"
                        )
                    }
                }
            }
        }
    }

    override fun onCloseSectionAction(isSuccess: Boolean) {
        val authenticationManager = AuthenticationManager.getInstance()
        if (authenticationManager.isLogged) {
            //Navigate back to Account
            val navController = findNavController(R.id.nav_host_fragment)
            // Entries above the existing account destination are popped, keeping that destination,
            // before account is navigated to.
            val navAccount = NavOptions.Builder()
                .setPopUpTo(R.id.navigation_account, false)
                .build()
            navController.navigate(
                R.id.navigation_account,
                null,
                navAccount
            )
        } else {
            startActivity(CommonUtil.loginResolver(this, null))
            // Finishing removes this activity, so pressing back from login does not return here.
            finish()
        }
    }

}
