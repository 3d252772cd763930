/*
 * Hosts RecreateSTSFragment and reacts to the activity-scoped OTPViewModel. When that view model
 * emits 1, the activity may remove accounts and stop the core, then restarts from SplashActivity
 * and finishes. The core obtained in onCreate is handed to the view model and stopped in
 * onDestroy.
 */
package com.mobile.android.infocert.section.recreatests;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mobile.android.infocert.R;
import com.mobile.android.infocert.section.base.ui.BaseStateActivity;
import com.mobile.android.infocert.section.main.ui.otp.viewmodel.OTPViewModel;
import com.mobile.android.infocert.section.splash.ui.SplashActivity;
import com.mobile.android.infocert.util.ExtensionKt;
import com.mobile.android.infocert.util.KeyboardUtils;

import it.ixritia.mobile.sdk.STS;
import it.ixritia.mobile.sdk.StsCore;

public class RecreateSTSActivity extends BaseStateActivity {

    protected OTPViewModel otpViewModel;
    private STS core;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The core is obtained before the view model exists, so setStsCore below has an instance
        // to use.
        core = StsCore.getInstance(this, RecreateSTSActivity.class, savedInstanceState);
        // The theme is set before setContentView so that the layout inflates with it.
        setTheme(R.style.MySoltaRiaAppTheme);
        setContentView(R.layout.recreatests_activity_layout);
        unbinder = ButterKnife.bind(this);
        // Only on first creation: after recreation the fragment manager restores the fragment, and
        // adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            RecreateSTSFragment fragment = RecreateSTSFragment.Companion.newInstance();
            ExtensionKt.transactionTo(this, fragment, "ReSTSFrag");
        }
        // Scoped to the activity, so any fragment asking this activity for OTPViewModel gets the
        // same instance.
        otpViewModel = ViewModelProviders.of(RecreateSTSActivity.this).get(OTPViewModel.class);
        otpViewModel.setStsCore(core);
        observeNavigation();
        disableTokenValidation();
    }

    private void observeNavigation() {
        otpViewModel.getNavigation().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                if (integer == null) return;

                if(integer == 1){
                        KeyboardUtils.hideKeyboard(RecreateSTSActivity.this);
                        // Accounts are removed and the core stopped unless the count is exactly 3;
                        // either way the app restarts from the splash screen.
                        if(otpViewModel.getAccountsCount()!=3){
                            otpViewModel.removeAccounts();
                            otpViewModel.stop();
                        }
                        Intent intent = new Intent(RecreateSTSActivity.this, SplashActivity.class);
                        startActivity(intent);
                        finish();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onPause() {
        KeyboardUtils.hideKeyboard(this);
        super.onPause();
    }

    /**
     * Back only finishes this activity and skips the default handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The core is stopped and the views unbound on every destroy, including configuration
        // changes.
        super.onDestroy();
        core.stop();
        unbinder.unbind();
    }
}
