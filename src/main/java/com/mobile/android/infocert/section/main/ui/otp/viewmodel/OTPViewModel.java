/*
 * Gates OTP generation behind the stored passcode and returns a one-time password, either from a
 * stored trial secret or from the STS core. setStsCore must be called first, because it stores the
 * core and builds the AuthenticatorFacade that generateOTP, getAccountsCount, removeAccounts and
 * stop rely on. A correct PIN in checkPIN posts GET_OTP on the navigation event. A wrong PIN posts
 * false on checkPinObservable, which only its getter creates, so the view must fetch both
 * observables before it checks a PIN.
 */
package com.mobile.android.infocert.section.main.ui.otp.viewmodel;

import android.app.Application;
import android.util.Log;

import com.mobile.android.infocert.App;
import com.mobile.android.infocert.authenticator.AccountProviderKotlin;
import com.mobile.android.infocert.manager.AuthenticatorFacade;
import com.mobile.android.infocert.section.base.viewmodel.BaseViewModel;
import com.mobile.android.infocert.util.EndpointHelper;
import com.mobile.android.infocert.util.arch.SingleLiveEvent;

import it.ixritia.mobile.sdk.Account;
import it.ixritia.mobile.sdk.OtpHolder;
import it.ixritia.mobile.sdk.SDKException;
import it.ixritia.mobile.sdk.STS;

import javax.annotation.Nullable;

public class OTPViewModel extends BaseViewModel {
    /**
     * Value posted on navigation when the entered PIN matches.
     */
    public static final int GET_OTP = 1;

    private SingleLiveEvent<Integer> navigation;
    private SingleLiveEvent<Boolean> checkPinObservable;

    private AuthenticatorFacade facade;
    private STS stsCore;

    public OTPViewModel(Application application) {
        super(application);
    }

    public SingleLiveEvent<Integer> getNavigation() {
        if (navigation == null) {
            navigation = new SingleLiveEvent<>();
        }
        return navigation;
    }

    public SingleLiveEvent<Boolean> getCheckPinObservable() {
        if (checkPinObservable == null) {
            checkPinObservable = new SingleLiveEvent<>();
        }

        return checkPinObservable;
    }

    /**
     * Compares the PIN with the account provider's passcode. On a match, navigation is posted only
     * if getNavigation has already created it.
     */
    public boolean checkPIN(String pin) {
        if (pin.equals(AccountProviderKotlin.Companion.getInstance(App.context).getPasscode())) {
            if (navigation != null) {
                navigation.setValue(GET_OTP);
            }

            return true;
        } else {
            checkPinObservable.setValue(false);
            return false;
        }
    }

    /**
     * A stored trial secret takes priority: the trial TOTP is converted into an OtpHolder, and any
     * failure returns null without falling back to STS.
     */
    @Nullable
    public OtpHolder generateOTP() {
        // Trial check
        if (AccountProviderKotlin.Companion.getInstance(App.context).getTrialSecret() != null) {
            try {
                return facade.fromTrialToSts(facade.getGenerateTrialTOTP());
            } catch (Exception e) {
                Log.e("", "", e);
                return null;
            }
        }

        try {
            String passcode = AccountProviderKotlin.Companion.getInstance(App.context).getPasscode();
            String userId = AccountProviderKotlin.Companion.getInstance(App.context).getIdentiyId();

            // The core is initialised with the stored passcode and stopped in the finally block,
            // so each call leaves it stopped even when setting the environment or generating the
            // OTP throws. An SDKException from init or generation makes the method return null.
            stsCore.init(passcode);
            OtpHolder stsOtpHolder;
            try {
                stsCore.setEnvironment(EndpointHelper.Companion.getCurrentsSTSEnvironment());

                stsOtpHolder = facade.getGenerateStsTOTP(userId);
            } finally {
                stsCore.stop();
            }

            return stsOtpHolder;
        } catch (SDKException e) {
            Log.e("", "", e);
        }

        return null;
    }

    /**
     * The facade is rebuilt here so that it always wraps the same core this class uses directly.
     */
    public void setStsCore(STS stsCore) {
        this.stsCore = stsCore;

        this.facade = new AuthenticatorFacade(stsCore);
    }

    /**
     * Returns -1 on an SDK error, so callers can tell it apart from zero accounts. An inactive core
     * is first initialised with the stored passcode, as generateOTP does.
     */
    public int getAccountsCount() {
        try {
            if (!stsCore.isActive())
                stsCore.init(AccountProviderKotlin.Companion.getInstance(App.context).getPasscode());
            Account[] accounts = stsCore.getAccounts();

            return accounts.length;
        } catch (SDKException e) {
            Log.e("", "", e);
        }

        return -1;
    }

    /**
     * The first SDKException ends the loop, so accounts after the failing one are not removed.
     */
    public void removeAccounts() {
        try {
            Account[] accounts = stsCore.getAccounts();
            for (Account account : accounts) {
                stsCore.removeAccount(account);
            }
        } catch (SDKException e) {
            Log.e("", "", e);
        }
    }

    public void stop() {
        this.stsCore.stop();
    }
}
