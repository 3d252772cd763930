/*
 * Base activity for screens that need a logged-in session. After creation it hands the STS core to
 * a SessionViewModel, then watches the authentication state and the view model's LiveData, and
 * resets the task when the session ends. onPostCreate reads isTokenValidationEnabled, so a
 * subclass must call disableTokenValidation before that point to skip the login check. When the
 * observed Session turns null, onChanged acts on the stored delete-account reason (dialogs,
 * preference reset, task reset, logout analytics) and then sets that reason back to NONE. onStart
 * and onStop report each start and stop to the tracing agent's application state monitor.
 */
package com.mobile.android.infocert.section.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.mobile.android.infocert.App;
import com.mobile.android.infocert.authenticator.AccountProviderKotlin;
import com.mobile.android.infocert.section.base.viewmodel.SessionViewModel;
import com.mobile.android.infocert.section.biometric.ui.PasscodeActivity;
import com.mobile.android.infocert.util.AlertUtils;
import com.mobile.android.infocert.util.AuthenticationManager;
import com.mobile.android.infocert.util.CommonUtil;
import com.mobile.android.infocert.util.ExtensionKt;
import com.mobile.android.infocert.util.NavUtil;
import com.mobile.android.infocert.util.Session;
import com.mobile.android.infocert.util.analytics.AnalyticsHelper;
import com.mobile.android.infocert.util.analytics.Event;
import com.mobile.android.infocert.util.analytics.EventBuilder;
import com.mobile.android.infocert.util.analytics.Status;
import com.mobile.android.infocert.util.analytics.Type;
import com.mobile.android.infocert.util.touchid.BiometricUtils;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import it.ixritia.mobile.sdk.STS;
import it.ixritia.mobile.sdk.StsCore;

/**
 * Subclasses get the session checks for free; they observe nothing themselves, because this class
 * registers itself as the Session observer in onPostCreate.
 */
@Instrumented
public abstract class BaseStateActivity extends AppCompatActivity
        implements Observer<Session>, TraceFieldInterface {

    private static String TAG = "BaseStateActivity";
    /**
     * Assigned in onPostCreate, so it is null during onCreate of a subclass.
     */
    protected SessionViewModel sessionViewModel;
    /**
     * Assigned in onPostCreate and shared with sessionViewModel, so both use the same core
     * instance.
     */
    protected STS stsCore;

    /**
     * Read only once, in onPostCreate; changing it afterwards has no effect on the current
     * activity.
     */
    protected boolean isTokenValidationEnabled = true;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Each base context is wrapped by the app's locale manager before the activity uses it, so
        // resources resolve in the chosen language.
        super.attachBaseContext(App.localeManager.setLocale(newBase));
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        final BaseStateActivity activity = this;

        // The view model is scoped to this activity, so after a configuration change the same
        // instance is returned and observed again.
        sessionViewModel = ViewModelProviders.of(this).get(SessionViewModel.class);
        // savedInstanceState is passed through as received, which is null on a fresh start.
        stsCore = StsCore.getInstance(this, BaseStateActivity.class, savedInstanceState);
        // The core is set before the observers below are attached, so any work they trigger
        // already has it.
        sessionViewModel.setStsCore(stsCore);

        if (isTokenValidationEnabled) {
            // PasscodeActivity is exempt so the passcode screen can open with no logged user; any
            // other activity opened without a login resets the task and never registers as
            // observer.
            if (!AuthenticationManager.getInstance().isLogged() && !(this instanceof PasscodeActivity)) {
                resetTask();
            }
            else {
                AuthenticationManager.getInstance().observe(this, this);
            }
        }

        // Reset the task as soon as the session is reported invalid
        sessionViewModel.getIsValidSession().observe(this, isValidSession -> {
            // Boolean.FALSE.equals treats null like true, so only an explicit false closes the
            // activity.
            if (Boolean.FALSE.equals(isValidSession)) {
                activity.resetTask();
            }
        });
        sessionViewModel.getProgress().observe(this, isProgress -> {
            // The progress flag is passed through unchanged, with false as the fixed third
            // argument.
            ExtensionKt.showProgress(activity, isProgress, false);
        });
    }

    public BaseStateActivity() {
    }

    /**
     * Triggered when the observed local session changes
     */
    @Override
    public void onChanged(@Nullable Session userSession) {
        Log.d(TAG, "onChanged - init");

        // A non-null session needs no action; only the log lines run.
        if (userSession == null) {
            // The reason must not be null, because a switch on a null enum throws
            // NullPointerException.
            AuthenticationManager.DeleteAccountReason deleteAccountReason = AuthenticationManager.getInstance().getDeleteAccountReason();
            switch (deleteAccountReason) {
                case LOCAL_SESSION_EXPIRED:
                    Log.d(TAG, "onChanged - LOCAL_SESSION_EXPIRED");
                    resetTask();
                    break;
                case INVALID_CREDENTIALS:
                    Log.d(TAG, "onChanged - INVALID_CREDENTIALS");
                    // Preferences are reset at once, but the task stays open; local data is wiped
                    // only when the user presses the dialog button.
                    resetLocalPreferences();
                    final BaseStateActivity activity = this;
                    AlertUtils.showDialogForInvalidUserCredentials(this,
                            (dialog, which) -> activity.sessionViewModel.wipeLocalData()
                    );
                    break;
                case PASSWORD_EXPIRED:
                    Log.d(TAG, "onChanged - PASSWORD_EXPIRED");
                    final BaseStateActivity activityNav = this;
                    AlertUtils.showDialogForPasswordExpired(this, (dialog, which) -> {
                        // The change-password screen opens from the dialog button; the session
                        // reason is already NONE by then.
                        NavUtil.launchChangePassword(activityNav);
                    });
                    break;
                case PASSWORD_LOCKED:
                    Log.d(TAG, "onChanged - PASSWORD_LOCKED");
                    final BaseStateActivity activityC = this;
                    AlertUtils.showDialogForPasswordLocked(this, (dialog, which) -> {
                        // The recovery page opens from the dialog button, with this activity as
                        // the launching context.
                        NavUtil.launchURL(activityC, "https://account.example/selfcare/recovery.html#/recovery/1");
                    });
                    break;
                case CHANGE_PASSCODE_ATTEMPTS_FINISHED:
                // Both passcode reasons share the same handling: preference reset, then task
                // reset.
                case LOGIN_WITH_INVALID_PASSCODE:
                    Log.d(TAG, "onChanged - current reason " + AuthenticationManager.getInstance().getDeleteAccountReason());
                    resetLocalPreferences();
                    resetTask();
                    break;
                case USER_LOGOUT:
                    Log.d(TAG, "onChanged - current reason " + AuthenticationManager.getInstance().getDeleteAccountReason());
                    resetLocalPreferences();
                    resetTask();

                    // analytics
                    AnalyticsHelper analytics = AnalyticsHelper.Companion.getInstance(this);
                    // Runs after resetTask; finish() does not destroy the activity at once, so
                    // this is still a usable context for the analytics instance.
                    analytics.sendEvent(new EventBuilder(Event.LOGOUT, Type.ACTION, Status.SUCCESS));
                    break;
                // NONE and any other reason not listed above land here and only log an error.
                default:
                    Log.e(TAG, "Invalid DeleteAccountReason enum value");
                    break;
            }
            // Cleared after every null session, so a later null update does not repeat the last
            // action.
            AuthenticationManager.getInstance().setDeleteAccountReason(AuthenticationManager.DeleteAccountReason.NONE);
        }
        Log.d(TAG, "onChanged - done");
    }

    /**
     * Restores the binding and biometric defaults only when the account provider holds no
     * accounts. For example, an empty array sets device binding to false and both biometric flags
     * to true, while one remaining account leaves all three unchanged.
     */
    private void resetLocalPreferences() {
        AccountProviderKotlin accountProvider = AccountProviderKotlin.Companion.getInstance(App.context);
        if (accountProvider.getAccounts().length == 0) {
            CommonUtil.setDeviceBinded(false);
            BiometricUtils.INSTANCE.setBiometricEnabled(true);
            BiometricUtils.INSTANCE.setBiometricAuthorization(true);
        }
    }

    /**
     * Hands navigation to NavUtil.resetTask and then finishes this activity, so it does not stay
     * on the back stack.
     */
    private void resetTask() {
        NavUtil.resetTask(this);
        finish();
    }

    /**
     * Call before onPostCreate, for example in a subclass's onCreate, or the login check has
     * already run.
     */
    protected void disableTokenValidation() {
        isTokenValidationEnabled = false;
    }

    //### Newrelic implementation ###
    @Override
    public void _nr_setTrace(Trace trace) {
        try {
            _nr_trace = trace;
        } catch (Exception e) {
            //Do nothing.
        }
    }

    /**
     * Holds the trace passed in through _nr_setTrace.
     */
    public Trace _nr_trace;
    //### End Newrelic implementation ###

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with activityStopped in onStop; both calls must stay in place so the monitor's
        // start and stop counts match.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }

}
