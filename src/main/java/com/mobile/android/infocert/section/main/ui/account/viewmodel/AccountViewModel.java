/*
 * Refreshes the signed-in account and its service list for the account screen, logs the user out
 * and restarts SPID onboarding. Logout runs three steps in order: remove authenticator binds, call
 * the server logout, wipe local data. A failure at any step stops the rest. Results reach the UI
 * through LiveData: account and service updates, a progress flag, error Responses, failure message
 * strings and a one-shot logout event. setStsCore must be called before logout, because it builds
 * the facade and supplies the SessionManager.
 */
package com.mobile.android.infocert.section.main.ui.account.viewmodel;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.mobile.android.infocert.App;
import com.mobile.android.infocert.R;
import com.mobile.android.infocert.authenticator.AccountProviderKotlin;
import com.mobile.android.infocert.authenticator.AccountProviderOnboarding;
import com.mobile.android.infocert.manager.AuthenticatorFacade;
import com.mobile.android.infocert.manager.IQPNetworkHelper;
import com.mobile.android.infocert.network.NetworkManager;
import com.mobile.android.infocert.network.iqp.Status;
import com.mobile.android.infocert.network.response.IQPResponse;
import com.mobile.android.infocert.network.response.Response;
import com.mobile.android.infocert.network.response.ResponseAccount;
import com.mobile.android.infocert.network.response.Service;
import com.mobile.android.infocert.network.util.ErrorBuilder;
import com.mobile.android.infocert.section.base.manager.SessionManager;
import com.mobile.android.infocert.section.spidonboarding.GenericOnBoardingStep;
import com.mobile.android.infocert.util.Account;
import com.mobile.android.infocert.util.AuthenticationManager;
import com.mobile.android.infocert.util.CommonUtil;
import com.mobile.android.infocert.util.NavUtil;
import com.mobile.android.infocert.util.arch.SingleLiveEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import it.ixritia.mobile.sdk.STS;

/**
 * A view model for the account screen. It is basically
 * responsible to catch up with updated account / service
 * client side data
 */
public class AccountViewModel extends ViewModel {
    private static final String TAG = "AccountViewModel";

    private STS stsCore;
    /**
     * Null until setStsCore runs; removeBindsObservable then fails inside its try block, and
     * logout ends with the failure message.
     */
    private AuthenticatorFacade facade;
    private final CompositeDisposable disposables = new CompositeDisposable();

    private MutableLiveData<Service[]> serviceUpdate = new MutableLiveData<>();
    private MutableLiveData<Account> accountUpdate = new MutableLiveData<>();
    /**
     * Declared as MutableLiveData but backed by a SingleLiveEvent instance.
     */
    private MutableLiveData<Boolean> inProgress = new SingleLiveEvent<>();
    /**
     * Payload-less event fired with call() once the whole logout chain succeeds.
     */
    private SingleLiveEvent<Void> logout = new SingleLiveEvent<>();
    /**
     * Receives ErrorBuilder Responses from the account and services refreshes. messageError
     * instead gets the localized failure text from logout and onboarding reset.
     */
    private MutableLiveData<Response> inError = new MutableLiveData<>();
    private MutableLiveData<String> messageError = new MutableLiveData<>();

    public LiveData<Service[]> getServicesUpdate() {
        return serviceUpdate;
    }

    public LiveData<Account> getAccountUpdate() {
        return accountUpdate;
    }

    public LiveData<Boolean> getProgress() {
        return inProgress;
    }

    public LiveData<Response> getError() {
        return inError;
    }

    public LiveData<String> getMessageError() {
        return messageError;
    }

    public void setStsCore(STS stsCore) {
        this.stsCore = stsCore;
        this.facade = new AuthenticatorFacade(stsCore);
    }

    public SingleLiveEvent<Void> getLogout() {
        return logout;
    }

    /**
     * Fetches the account for the provider's current username, replaces the Account in
     * AuthenticationManager with a fresh copy, then publishes it. No progress flag is set for this
     * call.
     */
    public void getAccount() {
        disposables.add(accountObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ResponseAccount>() {
                    @Override
                    public void onNext(ResponseAccount account) {
                        Account updatedAccount = new Account();
                        updatedAccount.setAccountId(account.getAccountId());
                        updatedAccount.setIdentityId(account.getIdentityId());
                        updatedAccount.setPersonalData(account.getPersonalData());

                        AuthenticationManager.getInstance().setAccount(updatedAccount);
                        accountUpdate.setValue(updatedAccount);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorBuilder errorBuilder = new ErrorBuilder<>(e);
                        inError.setValue(errorBuilder.buildResponseError(Response.class));
                    }

                    @Override public void onComplete() {}
                }));
    }

    private Observable<ResponseAccount> accountObservable() {
        return NetworkManager
                .getInstance()
                .getIngaService()
                .getAPI()
                .account(AccountProviderKotlin.Companion.getInstance(App.context).getUsername());
    }

    public void getServices() {
        disposables.add(servicesObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Service[]>() {
                    @Override
                    public void onNext(Service[] servicesList) {
                        // Publishes the array returned by servicesDecorator rather than the raw
                        // server list.
                        serviceUpdate.setValue(CommonUtil.servicesDecorator(servicesList));
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorBuilder errorBuilder = new ErrorBuilder<>(e);
                        inError.setValue(errorBuilder.buildResponseError(Response.class));
                    }

                    @Override public void onComplete() {}
                }));
    }

    private Observable<Service[]> servicesObservable() {
        return NetworkManager
                .getInstance()
                .getIngaService()
                .getAPI()
                .services(
                        AccountProviderKotlin.Companion.getInstance(App.context).getUsername(),
                        App.localeManager.getLanguage());
    }

    public void logout(AuthenticationManager.DeleteAccountReason reason) {
        // Progress goes true on subscribe. It goes false in onNext or onError, because onComplete
        // does nothing.
        disposables.add(removeBindsObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> inProgress.setValue(true))
                .concatMap((Boolean res) -> {
                    // A result that is not Boolean.TRUE, including null, aborts the chain with
                    // InstantiationException, which reaches onError.
                    if (Boolean.TRUE.equals(res)) {
                        return NetworkManager.getInstance().getIngaService().getAPI()
                                .logout(AccountProviderKotlin.Companion.getInstance(App.context).getIdentiyId())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io());
                    } else {
                        throw new InstantiationException();
                    }
                })
                .concatMap(response -> {
                    // Only a successful 204 response counts. A 200, for example, aborts with the
                    // response message, so local data is wiped only after the server confirmed the
                    // logout.
                    if (response.isSuccessful() && response.code() == 204) {
                        // SessionManager is given stsCore before wiping, and its Boolean result is
                        // what onNext passes to AuthenticationManager.logout.
                        return new SessionManager()
                                .setStsCore(stsCore)
                                .wipeLocaleData()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io());
                    } else {
                        Log.e(TAG, "Error occurred while trigger logout network call");
                        throw new InstantiationException(response.message());
                    }
                })
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override public void onNext(Boolean res) {
                        // Local logout happens with the given reason before the UI is told through
                        // the logout event.
                        AuthenticationManager.getInstance().logout(res, reason);
                        inProgress.setValue(false);
                        logout.call();
                    }

                    @Override public void onError(Throwable e) {
                        // Any failed step lands here. The user sees only the generic failure text,
                        // and the real cause goes to the log.
                        Log.e(TAG, "Error occurred while trigger logout operation", e);
                        inProgress.setValue(false);
                        messageError.setValue(App.context.getString(R.string.failure));
                    }

                    @Override public void onComplete() {}
                }));
    }

    private Observable<Boolean> removeBindsObservable() {
        // Wraps the synchronous removeBinds call so it runs on the io scheduler. Any exception it
        // throws becomes onError instead of crashing the caller.
        return Observable.create(emitter -> {
            try {
                facade.removeBinds();
                emitter.onNext(true);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        });

    }

    public void resetOnboardingSpid(
            Activity activity,
            String processInstanceId,
            String profileEvidenceSentDate) {
        // Resets the onboarding process on the server. The observer holds the passed activity
        // until the request finishes.
        disposables.add(resetOnboardingSpidObservable(processInstanceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> inProgress.setValue(true))
                .subscribeWith(new DisposableObserver<IQPResponse>() {
                    @Override public void onNext(IQPResponse iqpResponse) {
                        // Comparing from the constant side avoids a NullPointerException when the
                        // response status is null. Only COMPLETED resets the local step to CHOOSE
                        // and relaunches onboarding with the same process id and date.
                        if (Status.COMPLETED.getValue().equals(iqpResponse.getStatus())) {
                            AccountProviderOnboarding.setOnboardingSpidStep(AccountProviderKotlin.Companion.getInstance(App.context), GenericOnBoardingStep.CHOOSE);
                            NavUtil.launchOnBoardingSpid(activity, processInstanceId, profileEvidenceSentDate, false);
                        } else {
                            Log.e(TAG, "Error on iqp response status: "+iqpResponse);
                            // A non-completed status shows the failure text, but progress is still
                            // cleared by onComplete.
                            messageError.setValue(App.context.getString(R.string.failure));
                        }
                    }

                    @Override public void onError(Throwable e) {
                        Log.e(TAG, "Error on iqp response : "+e.getLocalizedMessage(), e);
                        inProgress.setValue(false);
                        messageError.setValue(App.context.getString(R.string.failure));
                    }

                    @Override public void onComplete() {
                        inProgress.setValue(false);
                    }
                }));
    }

    private Observable<IQPResponse> resetOnboardingSpidObservable(String processInstanceId) {
        // A new helper is built per call for the given process id.
        return new IQPNetworkHelper(processInstanceId).reset();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }

    public void setCurrentAccount(android.accounts.Account currentAccount) {
        // Switches only the locally selected account; no refresh is triggered here.
        AccountProviderKotlin.Companion.getInstance(App.context).setCurrentAccount(currentAccount);
    }
}
