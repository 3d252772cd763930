/*
 * Hosts a device-binding flow as one activity that swaps step fragments as BindViewModel's
 * nextStep emits. The flow starts at OTP verification, moves through alias, passcode entry and
 * passcode confirmation, and ends on a result screen. The view model gets an AuthenticatorFacade
 * built on the StsCore instance for this activity. It also stores the tag of the last step screen,
 * so retry can pop the back stack to it. Closing the success result, or finishing an add-key bind,
 * sends metrics for a SPID service, resets the task and finishes.
 */
package com.mobile.android.infocert.section.bind.ui

import android.os.Bundle
import android.content.Intent
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.mobile.android.infocert.App
import com.mobile.android.infocert.R
import com.mobile.android.infocert.authenticator.AccountProviderKotlin
import com.mobile.android.infocert.manager.AuthenticatorFacade
import com.mobile.android.infocert.output.ResultFragment
import com.mobile.android.infocert.section.base.ui.BaseStateActivity
import com.mobile.android.infocert.section.bind.viewmodel.BindViewModel
import com.mobile.android.infocert.section.biometric.dialog.FingerprintInfoDialog
import com.mobile.android.infocert.util.AuthenticationManager
import com.mobile.android.infocert.util.NavUtil
import com.mobile.android.infocert.util.analytics.AnalyticsHelper
import com.mobile.android.infocert.util.analytics.Event
import com.mobile.android.infocert.util.analytics.EventBuilder
import com.mobile.android.infocert.util.analytics.Type
import com.mobile.android.infocert.util.showDialogOnTop
import com.mobile.android.infocert.util.touchid.BiometricUtils
import com.mobile.android.infocert.util.transactionTo
import it.ixritia.mobile.sdk.StsCore

class BindActivity : BaseStateActivity(), ResultFragment.ResultListener {

    /**
     * Assigned in initViewModel during onCreate, before any fragment transaction or observer uses
     * it; reading it earlier throws.
     */
    lateinit var viewModel: BindViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_bind)
        initViewModel(savedInstanceState)
        // Runs only on a fresh start, so a restored activity keeps its restored fragments instead
        // of pushing the first step again.
        if (savedInstanceState == null) {
            // The first step passes false to transactionTo, while every later step passes true.
            transactionTo(BindFirstStepFragment.createInstance(intent.getBooleanExtra("IS_ADD_KEY", false)), false, "verify-otp")
            // Records the starting tag so a retry from the result screen can pop back to this
            // step.
            viewModel.setLastFragmentTag("verify-otp")
        }
        observerViewModel()
        AnalyticsHelper.getInstance(this).sendEvent(EventBuilder(Event.BIND_OTP, Type.ENTER))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Cancels input events still queued on the content view, so a tap arriving after state is
        // saved does not start a step.
        findViewById<FrameLayout>(R.id.content).cancelPendingInputEvents()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to StsCore, which was obtained for this activity class in
        // initViewModel.
        StsCore.onActivityResult(requestCode, resultCode, data)
    }

    private fun initViewModel(savedInstanceState: Bundle?) {
        val stsCore = StsCore.getInstance(this, BindActivity::class.java, savedInstanceState)
        val facade = AuthenticatorFacade(stsCore)
        // ViewModelProviders returns the same BindViewModel across configuration changes, but the
        // facade is set again each onCreate with the StsCore obtained for the current activity.
        viewModel = ViewModelProviders
            .of(this)
            .get(BindViewModel::class.java)
        viewModel.setFacade(facade)
    }

    private fun observerViewModel() {
        // A null emission is ignored by the safe call; only non-null steps drive navigation.
        viewModel.nextStep.observe(this, Observer { step ->
            step?.apply {
                when (step) {
                    BindViewModel.Step.INSERT_ALIAS -> {
                        // A missing IS_ADD_KEY extra counts as the normal bind case.
                        val isAddKeyCase = intent.getBooleanExtra("IS_ADD_KEY", false)
                        transactionTo(AliasFragment.createInstance(isAddKeyCase), true, "alias-tag")
                        viewModel.setLastFragmentTag("alias-tag")
                        AnalyticsHelper.getInstance(this@BindActivity).sendEvent(EventBuilder(Event.MULTI_ACCOUNT_SET_NAME, Type.ENTER))
                    }
                    BindViewModel.Step.INSERT_PASSCODE -> {
                        transactionTo(BindSecondStepFragment.createInstance(), true, "insert-passcode")
                        viewModel.setLastFragmentTag("insert-passcode")
                        AnalyticsHelper.getInstance(this@BindActivity).sendEvent(EventBuilder(Event.SET_UNLOCK_CODE, Type.ENTER))
                    }
                    BindViewModel.Step.CONFIRM_PASSCODE -> {
                        transactionTo(BindThirdStepFragment.createInstance(), true, "confirm-passcode")
                        viewModel.setLastFragmentTag("confirm-passcode")
                        AnalyticsHelper.getInstance(this@BindActivity).sendEvent(EventBuilder(Event.CONFIRM_UNLOCK_CODE, Type.ENTER))
                    }
                    BindViewModel.Step.BIND_OK -> {
                        val isAddKeyCase = intent.getBooleanExtra("IS_ADD_KEY", false)
                        showSuccessResult(isAddKeyCase)
                    }
                    BindViewModel.Step.BIND_KO -> showFailureResult()
                    // Unlike the other step screens, this does not update the last fragment tag,
                    // so a later retry pops to the previously recorded step.
                    BindViewModel.Step.CHANGE_PHONE -> transactionTo(ChangePhoneFragment.createInstance(), true, "change-phone")
                    else -> { /* nothing to do*/ }
                }
            }
        })
    }

    private fun showFailureResult() {
        // Only the failure screen switches the window to resize for the keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val title = getString(R.string.set_pin_failure_title)
        val subTitle = getString(R.string.set_pin_failure_sub_title)
        val note = getString(R.string.set_pin_failure_note)
        // Result type 1 marks failure and 0 marks success; only the success screen gets a
        // call-to-action label.
        transactionTo(ResultFragment.createInstance(1, title, subTitle, note), true, "result")
    }

    private fun showSuccessResult(isAddKey: Boolean) {

        // An add-key bind skips the result screen. Metrics are sent only when a SPID service
        // exists and the identity id is non-null.
        if (isAddKey) {
            val auth = AuthenticationManager.getInstance()
            auth.session.userAvailableServices.firstOrNull { service -> service.type == "SPID" }?.apply {
                val identity = AccountProviderKotlin.getInstance(this@BindActivity).identiyId
                identity?.apply { App.metricsHelper.sendMetrics(this, serviceId) }
            }
            NavUtil.resetTask(this@BindActivity)
            this@BindActivity.finish()
            // Without this return, the success result would still be pushed onto a finishing
            // activity.
            return
        }

        val title = getString(R.string.set_pin_success_title)
        val subTitle = getString(R.string.set_pin_success_sub_title)
        val note = getString(R.string.set_pin_success_note)
        val cta = getString(R.string.press_on)
        transactionTo(ResultFragment.createInstance(0, title, subTitle, note, cta), true, "result")
    }

    override fun onRetryAction() {
        returnToInit()
    }

    private fun returnToInit() {
        // Pops the entry with the recorded name and everything above it. For example, with a back
        // stack of alias-tag, insert-passcode, result and a last tag of insert-passcode, only
        // alias-tag remains. If no entry has that name, nothing is popped.
        supportFragmentManager.popBackStackImmediate(viewModel.getLastFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun onCloseAction() {
        val auth = AuthenticationManager.getInstance()
        // Metrics are sent only when a SPID service exists and the identity id is non-null.
        auth.session.userAvailableServices.firstOrNull { service -> service.type == "SPID" }?.apply {
            val identity = AccountProviderKotlin.getInstance(this@BindActivity).identiyId
            identity?.apply { App.metricsHelper.sendMetrics(this, serviceId) }
        }
        showBiometricDialogOrProceed()
    }

    private fun showBiometricDialogOrProceed() {
        // The fingerprint offer needs both device support and the pending authorization flag.
        if (BiometricUtils.isBiometricAvailableOnDevice(this) && BiometricUtils.isBiometricAuthorization()) {
            val dialog = FingerprintInfoDialog.newInstance(object : FingerprintInfoDialog.FingerprintDialogUserEvent {
                override fun onSelectionDone(activate: Boolean) {
                    BiometricUtils.setBiometricEnabled(activate)
                    // Clearing the flag makes the check above false on later binds, so the dialog
                    // is offered once.
                    BiometricUtils.setBiometricAuthorization(false)
                    NavUtil.resetTask(this@BindActivity)
                    this@BindActivity.finish()
                }
            })
            // Navigation waits for the user's choice in the dialog callback.
            showDialogOnTop(dialog, "fingerprintPermission")
        } else {
            NavUtil.resetTask(this@BindActivity)
            this@BindActivity.finish()
        }
    }
    /**
     * If no fragment tagged confirm-passcode or change-phone is in the manager's list, the method
     * returns without calling super, so back is consumed and does nothing. For example, on the
     * alias screen a back press is ignored.
     */
    override fun onBackPressed() {
        // Back navigation is only allowed from the passcode confirmation or change phone screens
        val currentFragment = supportFragmentManager.fragments.firstOrNull { it.tag == "confirm-passcode" } ?: supportFragmentManager.fragments.firstOrNull { it.tag == "change-phone" } ?: return
        super.onBackPressed()
    }
}
