/*
 * Hosts the change flow for a password, signature PIN or passcode. onCreate copies the mode,
 * service id and identity id from the intent into the shared ModifyViewModel, shows the first step
 * and sends an entry analytics event. Observers on the view model then move through the steps by
 * id, map the server response to a result screen and an analytics event, and show progress. The
 * result screen calls back into onRetryAction to restart the entry steps or onCloseAction to end
 * the activity.
 */
package com.mobile.android.infocert.section.modify.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.mobile.android.infocert.R;
import com.mobile.android.infocert.output.ResultFragment;
import com.mobile.android.infocert.section.base.ui.BaseStateActivity;
import com.mobile.android.infocert.section.modify.viewmodel.ModifyViewModel;
import com.mobile.android.infocert.util.ExtensionKt;
import com.mobile.android.infocert.util.KeyboardUtils;
import com.mobile.android.infocert.util.analytics.AnalyticsHelper;
import com.mobile.android.infocert.util.analytics.Event;
import com.mobile.android.infocert.util.analytics.EventBuilder;
import com.mobile.android.infocert.util.analytics.Status;
import com.mobile.android.infocert.util.analytics.Type;

import it.ixritia.mobile.sdk.StsCore;

import javax.net.ssl.HttpsURLConnection;

public class ModifyActivity extends BaseStateActivity implements ResultFragment.ResultListener  {
    private ModifyViewModel modifyViewModel;

    /**
     * Intent extra keys. The mode extra takes 0 for password, 1 for signature PIN and 2 for
     * passcode.
     */
    public static final String KEY_MODIFY_MODE = "modifyMode";
    public static final String KEY_SERVICE_ID = "serviceId";
    public static final String KEY_TOKEN_VALIDATION_ENABLED = "KEY_TOKEN_VALIDATION_ENABLED";
    public static final String KEY_IDENTITY_ID_OF_PASSWORD_EXPIRED = "KEY_IDENTITY_ID_OF_PASSWORD_EXPIRED";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_modify);

        modifyViewModel = ViewModelProviders.of(this).get(ModifyViewModel.class);
        modifyViewModel.setStsCore(StsCore.getInstance(this, ModifyActivity.class, savedInstanceState));

        // The launching intent is expected to carry these extras. A missing mode reads as 0 and a
        // missing identity id as an empty string.
        final Bundle extras = getIntent().getExtras();
        int modifyMode = extras.getInt(KEY_MODIFY_MODE);
        String serviceID = extras.getString(KEY_SERVICE_ID);
        // Defaults to true when the extra is absent.
        isTokenValidationEnabled = extras.getBoolean(KEY_TOKEN_VALIDATION_ENABLED, true);

        modifyViewModel.setModifyMode(modifyMode);
        modifyViewModel.setIdentityId(extras.getString(KEY_IDENTITY_ID_OF_PASSWORD_EXPIRED, ""));
        modifyViewModel.setServiceId(serviceID);

        observerViewModel();

        // After a recreation the fragment manager restores the current fragments, so the first
        // step is added only on a fresh start. It goes in without a back stack entry, so it stays
        // underneath every later step.
        if (savedInstanceState == null) {
            goTo(ModifyFragmentFirstStep.createInstance(), false, "home");
        }

        // Modes: 0 = password, 1 = signature PIN, 2 = passcode
        switch (modifyMode) {
            case 0:
                AnalyticsHelper.Companion.getInstance(this).sendEvent(new EventBuilder(Event.CHANGE_PASSWORD, Type.ENTER));
                break;
            case 1:
                AnalyticsHelper.Companion.getInstance(this).sendEvent(new EventBuilder(Event.CHANGE_SIGNATURE_PIN, Type.ENTER));
                break;
            case 2:
                AnalyticsHelper.Companion.getInstance(this).sendEvent(new EventBuilder(Event.CHANGE_UNLOCK_CODE, Type.ENTER));
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces whatever fragment fills the content container and tags it with backStackName. With
     * addBack, the same name marks the back stack entry that onRetryAction pops to.
     */
    private void goTo(Fragment fragment, boolean addBack, String backStackName) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.replace(R.id.content, fragment, backStackName);
        if (addBack) {
            ft.addToBackStack(backStackName);
        }
        ft.commit();
    }

    private void observerViewModel() {
        // Step ids come from the view model. Step 0 opens the password change screen in mode 0 and
        // the second screen otherwise; step 1 opens the third screen only in the PIN and passcode
        // modes. Step 1 in mode 0 changes nothing, and any other id throws.
        modifyViewModel.getStepObseravle().observe(this, stepId -> {
            // The keyboard is hidden before the null check, so even a null step hides it.
            KeyboardUtils.hideKeyboard(this);

            if (stepId == null) {
                return;
            }

            switch (stepId) {
                case 0:
                    if (modifyViewModel.getModifyMode() == 0) {
                        goTo(ModifyFragmentChangePasswordStep.createInstance(), true, "modify-password");
                    } else {
                        goTo(ModifyFragmentSecondStep.createInstance(), true, "modify-1");
                    }

                    break;

                case 1:
                    if (modifyViewModel.getModifyMode() != 0) {
                        goTo(ModifyFragmentThirdStep.createInstance(), true, "modify-2");
                    }
                    break;

                default:
                    throw new IllegalArgumentException();
            }
        });

        // Starts from the view model's failure message and switches to success only for 200 or
        // 201. For example, a 409 in mode 1 keeps success false and the failure message, sends a
        // CHANGE_SIGNATURE_PIN error event with that message and opens the failure result. The
        // same 409 in mode 0 shows the password-policy message instead. A null response skips
        // analytics and goes straight to the failure result.
        modifyViewModel.getResponse().observe(this, response -> {
            boolean success = false;
            String resultMessage = modifyViewModel.getResultMessage(success);

            if (response != null) {
                switch (response.code()) {
                    case HttpsURLConnection.HTTP_CREATED:
                    case HttpsURLConnection.HTTP_OK:
                        success = true;
                        resultMessage = modifyViewModel.getResultMessage(success);
                        break;
                    case HttpsURLConnection.HTTP_FORBIDDEN:
                        resultMessage = getString(R.string.network_credentials_error);
                        break;
                    case HttpsURLConnection.HTTP_CONFLICT:
                        if (modifyViewModel.getModifyMode() == 0) {
                            resultMessage = getString(R.string.network_change_password_no_respect_policy_error);
                        }
                        break;
                    case HttpsURLConnection.HTTP_NOT_ACCEPTABLE:
                        if (modifyViewModel.getModifyMode() == 0) {
                            resultMessage = getString(R.string.network_change_password_already_used_error);
                        }
                        break;
                    default:
                        resultMessage = getString(R.string.change_password_general_failure);
                }

                // Stays on the unlock code event when the mode is outside 0 to 2.
                Event ev = Event.CHANGE_UNLOCK_CODE;

                switch (modifyViewModel.getModifyMode()) {
                    case 0:
                        ev = Event.CHANGE_PASSWORD;
                        break;
                    case 1:
                        ev = Event.CHANGE_SIGNATURE_PIN;
                        break;
                    case 2:
                        ev = Event.CHANGE_UNLOCK_CODE;
                        break;
                }

                if (response.code() == HttpsURLConnection.HTTP_OK || response.code() == HttpsURLConnection.HTTP_CREATED) {
                    AnalyticsHelper.Companion.getInstance(this).sendEvent(new EventBuilder(ev, Type.ACTION, Status.SUCCESS));
                } else {
                    AnalyticsHelper.Companion.getInstance(this).sendEvent(new EventBuilder(ev, Type.ACTION, new com.mobile.android.infocert.util.analytics.Error(resultMessage)));
                }
            }

            // Result type: 0 = success, 1 = failure
            goTo(ResultFragment.createInstance(success ? 0 : 1, resultMessage, ""), true, "result");
        });

        // A transport error shows the failure result without sending an analytics event.
        modifyViewModel.getResponseError().observe(this, throwable ->
                goTo(ResultFragment.createInstance(1, modifyViewModel.getResultMessage(false), ""), true, "result"));

        modifyViewModel.getProcessState().observe(this, state -> ExtensionKt.showProgress(this, state, false));
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyboard(this);
    }

    /**
     * Popping inclusively to the first named step entry drops it and everything after it,
     * including the result. For example, with modify-1, modify-2 and result on the stack, the pop
     * leaves only the first step, which was added without an entry.
     */
    @Override
    public void onRetryAction() {
        final FragmentManager fm = getSupportFragmentManager();
        if (modifyViewModel.getModifyMode() == 0) {
            fm.popBackStack("modify-password", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            fm.popBackStack("modify-1", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public void onCloseAction() {
        finish();
    }
}
