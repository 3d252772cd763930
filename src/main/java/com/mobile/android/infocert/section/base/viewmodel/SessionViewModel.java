/*
 * Holds session state for screens. wipeLocalData runs the SessionManager wipe off the main thread,
 * reports progress, and then marks the session invalid and re-enables biometrics whatever the
 * outcome. refreshPushTokenIfNeeded re-registers the push token for each signed-in account.
 * setStsCore must be called before either method, since both use the SDK instance, and pending
 * subscriptions are kept so that onCleared can dispose them.
 */
package com.mobile.android.infocert.section.base.viewmodel;

import android.accounts.Account;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.mobile.android.infocert.App;
import com.mobile.android.infocert.authenticator.AccountProviderKotlin;
import com.mobile.android.infocert.network.NetworkManager;
import com.mobile.android.infocert.network.request.PushRegistrationRequest;
import com.mobile.android.infocert.section.base.manager.SessionManager;
import com.mobile.android.infocert.util.arch.SingleLiveEvent;
import com.mobile.android.infocert.util.push.PushUtils;
import com.mobile.android.infocert.util.touchid.BiometricUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import it.ixritia.mobile.sdk.STS;

import retrofit2.Response;

public class SessionViewModel extends ViewModel {

    private final MutableLiveData<Boolean> isValidSession = new MutableLiveData<>();
    private final MutableLiveData<Boolean> inProgress = new SingleLiveEvent<>();
    private STS stsCore;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void setStsCore(STS stsCore) {
        this.stsCore = stsCore;
    }

    public LiveData<Boolean> getIsValidSession() {
        return isValidSession;
    }

    public LiveData<Boolean> getProgress() {
        return inProgress;
    }

    public void wipeLocalData() {
        // Each call builds a new SessionManager bound to the STS instance set most recently.
        final Observable<Boolean> deleteObservable = new SessionManager()
                .setStsCore(stsCore)
                .wipeLocaleData();

        disposables.add(
                deleteObservable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> inProgress.setValue(true))
                        .subscribeWith(
                                new DisposableObserver<Boolean>() {

                                    // The wipe stream emits without completing, so the session is
                                    // reset here on success. inProgress is cleared here as well as
                                    // in onError and onComplete.
                                    @Override
                                    public void onNext(Boolean ignored) {
                                        inProgress.setValue(false);
                                        BiometricUtils.INSTANCE.setBiometricEnabled(true);
                                        isValidSession.setValue(false);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Resetting on error as well means a failed wipe still
                                        // ends the session.
                                        inProgress.setValue(false);
                                        BiometricUtils.INSTANCE.setBiometricEnabled(true);
                                        isValidSession.setValue(false);
                                    }

                                    @Override
                                    public void onComplete() {
                                        inProgress.setValue(false);
                                        BiometricUtils.INSTANCE.setBiometricEnabled(true);
                                        isValidSession.setValue(false);
                                    }
                                }
                        )
        );
    }

    public void refreshPushTokenIfNeeded() {
        if (PushUtils.checkUpdatePushRegistrationId(App.context, false)) {
            AccountProviderKotlin mAccountProvider = AccountProviderKotlin.Companion.getInstance(
                    App.context
            );

            Account[] accounts = mAccountProvider.getAccounts();
            for (Account account : accounts) {
                String identityId = mAccountProvider.getIdentiyId(account);

                // Accounts without an auth token or identity id are skipped, and skipping one does
                // not stop tokenRefreshed from being recorded.
                if (mAccountProvider.getAuthToken(account) == null || TextUtils.isEmpty(identityId)) {
                    continue;
                }
                // blockingFirst holds the calling thread until the response arrives, and rethrows
                // a network error to the caller.
                Response<Void> response = refreshPushTokenObservable(identityId).blockingFirst();
                // Only 204, 412 and 406 count as handled. Any other code, such as 500, returns at
                // once and skips tokenRefreshed. For three accounts answering 204, 412 and 204,
                // the loop finishes and the refresh is recorded.
                if (response.code() != 204 && response.code() != 412 && response.code() != 406)
                    return;
            }
            PushUtils.tokenRefreshed();
        }
    }

    private Observable<Response<Void>> refreshPushTokenObservable(String identityId) {
        final PushRegistrationRequest mRequest = new PushRegistrationRequest();
        // The channel is always "FB", the token is the current registration id, and the device id
        // comes from stsCore, which must already be set.
        mRequest.setChannel("FB");
        mRequest.setToken(PushUtils.getRegistrationId());
        return NetworkManager.getInstance().getIngaService().getAPI().refreshPushToken(
                identityId, stsCore.deviceId(), mRequest
        );
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing here stops a pending wipe's callbacks from touching LiveData after the view
        // model is gone.
        disposables.clear();
    }
}
