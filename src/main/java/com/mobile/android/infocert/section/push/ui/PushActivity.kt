/*
 * Hosts the push approval steps in a single container and swaps them according to the view model's
 * navigation value. On first creation the request data goes to the view model, which also decides
 * whether the notification has timed out; if it has, an error dialog is shown whose listener
 * closes the flow. Progress and debug data are observed as well. The result fragment calls back
 * through onCloseSectionAction, which finishes the activity.
 */
package com.mobile.android.infocert.section.push.ui

import android.content.Context
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.mobile.android.infocert.App
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.main.ui.qrcode.viewmodel.ImplicitAuthenticationViewModel
import com.mobile.android.infocert.section.qrcode.ui.ImplicitAuthenticationResultFragment
import com.mobile.android.infocert.util.AlertUtils
import com.mobile.android.infocert.util.AuthenticationManager
import com.mobile.android.infocert.util.showProgress

/**
 * Approval of a push request: the passcode, the signature PIN when the request asks for it, then
 * the result. The request is the notification's "data" extra or, from the pending-request shortcut,
 * the push action the app kept.
 */
class PushActivity : AppCompatActivity(), ImplicitAuthenticationResultFragment.ImplicitResultListener {

    /**
     * Activity-scoped, so the push fragments reach this same instance through activityViewModels.
     */
    private val viewModel: ImplicitAuthenticationViewModel by viewModels()

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context with the app's locale before the activity uses it, so resources
        // follow the chosen language.
        super.attachBaseContext(App.localeManager.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_push)

        viewModel.navigation.observe(this, Observer { showStep(it) })
        viewModel.implicitProgress.observe(this, Observer { showProgress(it) })
        viewModel.debugData.observe(this, PushActivityDebugObserver(this))

        // Skipped on recreation, so the data is not set again and the timeout dialog does not
        // reappear; the view model itself survives configuration changes.
        if (savedInstanceState == null) {
            // The intent's data extra takes precedence and the kept push action is the fallback.
            // When neither is present, null is passed.
            viewModel.setData(intent.getStringExtra("data") ?: AuthenticationManager.getInstance().pushAction?.data)
            if (viewModel.isNotificationTimeoutExpired()) {
                AlertUtils.showErrorDialog(this, getString(R.string.attention),
                    getString(R.string.implicit_timeout_expired_error), PushActivityCloseListener(this))
            }
        }
    }

    private fun showStep(step: Int) {
        val fragment = when (step) {
            ImplicitAuthenticationViewModel.SET_PIN -> PushPinFragment.createInstance()
            ImplicitAuthenticationViewModel.SET_SIGNATURE_PIN -> PushSignaturePinFragment.createInstance()
            else -> ImplicitAuthenticationResultFragment().apply {
                // Type 1 selects the push title. The result is 0 only for SUCCESS and 1 for any
                // other value that is not one of the two PIN steps.
                arguments = ImplicitAuthenticationResultFragment.createBundle(1,
                    if (step == ImplicitAuthenticationViewModel.SUCCESS) 0 else 1)
            }
        }
        // replace removes the previous step's fragment, so the container holds one step at a time.
        supportFragmentManager.beginTransaction().replace(R.id.push_container, fragment).commit()
    }

    override fun onCloseSectionAction(isSuccess: Boolean) {
        finish()
    }
}
