/*
 * Removes the current user's local data in two stages. The STS stage initialises the SDK if
 * needed, deletes the accounts whose user id matches the stored identity id and stops the SDK. The
 * account provider then removes the account. setStsCore must be called first, because it supplies
 * both the SDK instance and the facade used to request the token.
 */
package com.mobile.android.infocert.section.base.manager;

import android.os.Bundle;
import android.util.Log;

import com.mobile.android.infocert.App;
import com.mobile.android.infocert.authenticator.AccountProviderKotlin;
import com.mobile.android.infocert.manager.AuthenticatorFacade;
import com.mobile.android.infocert.manager.OTPType;
import com.mobile.android.infocert.util.AuthenticationManager;
import com.mobile.android.infocert.util.EndpointHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import it.ixritia.mobile.sdk.Account;
import it.ixritia.mobile.sdk.STS;

public class SessionManager {

    private static final String TAG = "SessionManager";
    private STS stsCore;
    private AuthenticatorFacade facade;

    public SessionManager setStsCore(STS stsCore) {
        this.stsCore = stsCore;
        this.facade = new AuthenticatorFacade(stsCore);
        return this;
    }

    public Observable<Boolean> wipeLocaleData() {
        // Nothing runs here until concatMap subscribes after the STS stage emits. It emits the
        // "booleanResult" flag from the removal bundle, or false if the key is absent.
        final Observable<Boolean> removeKeychain = Observable
                .<Boolean>create(emitter -> {
                    emitter.onNext(((Bundle) AccountProviderKotlin.Companion.getInstance(App.context)
                            .removeAccount().getResult()).getBoolean("booleanResult", false));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());


        return Observable.create(emitter -> {
            try {

                Log.d(TAG, "Remove STS SDK local - Init");

                Log.d(TAG, "Init STS SDK, if needed");
                // The STTP token is requested before setJWTtoken, which reads that token from
                // AuthenticationManager.
                facade.getJWTToken(OTPType.STTP);
                if (!stsCore.isActive())
                    stsCore.init(AccountProviderKotlin.Companion.getInstance(App.context)
                            .getPasscode());
                stsCore.setEnvironment(EndpointHelper.Companion.getCurrentsSTSEnvironment());
                stsCore.setJWTtoken(AuthenticationManager.getInstance().getJWTTokenSTTP());

                // Only accounts whose user id equals the stored identity id are removed; the SDK's
                // other accounts remain.
                for (Account a : stsCore.getAccounts())
                    if(a.getUserId().equals(
                            AccountProviderKotlin.Companion.getInstance(App.context)
                                    .getIdentiyId()))
                    stsCore.removeAccount(a);
                stsCore.stop();

                Log.d(TAG, "Remove STS SDK local - Done");
                emitter.onNext(true);

            } catch (Exception e) {
                Log.e(TAG, "Error occurred while deleting STS account ", e);
                // A failure still emits true, so the account provider removal runs even after an
                // STS error.
                emitter.onNext(true);
            }

        }).concatMap(r -> {
            if (Boolean.TRUE.equals(r))
                return removeKeychain;
            else
                throw new InstantiationException("Error occurred while deleting STS account");
        });

    }

}
