/*
 * Runs an implicit authentication for a Base64 JSON payload after the user enters a PIN and, when
 * the payload asks for it, a signature PIN. The host must call setStsCore and setData before
 * checkPIN. setData decides whether the signature step is needed and emits SET_PIN. checkPIN
 * initializes the core and either authenticates or emits SET_SIGNATURE_PIN, after which
 * setSignaturePinCode authenticates. Work runs on an io thread, and results reach the main thread
 * through the navigation, error, progress and checkPinObservable LiveData, with a single JWT
 * refresh and retry when the SDK reports an authentication error.
 */
package com.mobile.android.infocert.section.qrcode.model;

import android.app.Application;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.mobile.android.infocert.App;
import com.mobile.android.infocert.R;
import com.mobile.android.infocert.authenticator.AccountProviderKotlin;
import com.mobile.android.infocert.network.NetworkManager;
import com.mobile.android.infocert.section.push.dto.PushData;
import com.mobile.android.infocert.util.AuthenticationManager;
import com.mobile.android.infocert.util.EndpointHelper;
import com.mobile.android.infocert.util.Session;
import com.mobile.android.infocert.util.arch.SingleLiveEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import it.ixritia.mobile.sdk.ErrorBean;
import it.ixritia.mobile.sdk.SDKException;
import it.ixritia.mobile.sdk.STS;

import retrofit2.HttpException;
import retrofit2.adapter.rxjava2.Result;

@Deprecated
public class ImplicitAuthenticationViewModel extends AndroidViewModel {
    /**
     * Values emitted by navigation: SET_PIN after setData, SET_SIGNATURE_PIN after a valid PIN
     * when a signature PIN is needed, and SUCCESS after the implicit action succeeds.
     */
    public static final int SET_PIN = 1;
    public static final int SET_SIGNATURE_PIN = 2;
    public static final int SUCCESS = 3;
    private final static String TAG = "ImplicitAuthVM";
    /**
     * Holds every request subscription so that onCleared can dispose them and no callback writes
     * to LiveData after the view model is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private STS stsCore;
    /**
     * Raw Base64 payload from setData, passed unchanged to implicitAction.
     */
    private String data;
    private boolean signaturePinRequired;
    private String signaturePin;
    /**
     * Emits false only when the entered PIN fails to initialize the core; a correct PIN emits
     * nothing here.
     */
    private MutableLiveData<Boolean> checkPinObservable = new SingleLiveEvent<>();
    private SingleLiveEvent<Integer> navigation = new SingleLiveEvent<>();
    private SingleLiveEvent<String> error = new SingleLiveEvent<String>();
    private MutableLiveData<Boolean> implicitProgress = new SingleLiveEvent<>();

    public ImplicitAuthenticationViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Boolean> getCheckPinObservable() {
        return checkPinObservable;
    }

    public MutableLiveData<Boolean> getImplicitProgress() {
        return implicitProgress;
    }

    public SingleLiveEvent<String> getError() {
        return error;
    }

    /**
     * Returns true once the PIN initializes the core and the environment is set; an SDKException
     * from either call returns false and emits false on checkPinObservable. With
     * signaturePinRequired false it starts the action at once with a retry allowed, otherwise it
     * asks for the signature PIN.
     */
    public boolean checkPIN(String pin) {
        try {
            stsCore.init(pin);
            stsCore.setEnvironment(EndpointHelper.Companion.getCurrentsSTSEnvironment());
            if (!signaturePinRequired) {
                implicitAuthentication(true);
            } else
                navigation.setValue(SET_SIGNATURE_PIN);
            return true;
        } catch (SDKException e) {
            checkPinObservable.setValue(false);
            return false;
        }
    }

    /**
     * Identity comes from the session account when present, otherwise from the account provider.
     * With no identity the observable fails at once with IllegalStateException, so the callback's
     * onError handles it the same way as a network failure.
     */
    private void getJWTToken(DisposableObserver<Result<String>> callback) {
        Session session = AuthenticationManager.getInstance().getSession();
        String identity = null;
        if(session!=null && session.getAccount()!=null){
            identity = session.getAccount().getIdentityId();
        } else {
            identity = AccountProviderKotlin.Companion.getInstance(App.context).getIdentiyId();
        }


        Observable<Result<String>> call;
        if (identity == null) {
            call = new Observable<Result<String>>() {
                @Override
                protected void subscribeActual(Observer<? super Result<String>> observer) {
                    observer.onError(new IllegalStateException("Can't get jwt because no identity"));
                }
            };
        } else {
            call = NetworkManager.getInstance().getIngaService().getAPI().getJWTToken(identity, "sttp");
        }
        // doOnSubscribe sits below subscribeOn, so the progress flag is set on the subscribing
        // thread rather than on the io scheduler, as LiveData.setValue needs the main thread.
        disposables.add(call
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> implicitProgress.setValue(true))
                .subscribeWith(callback));
    }

    /**
     * Fetches a fresh token and, on HTTP 200, stores it and reruns the action with errorHandling
     * false, so a second authentication error shows the failure message instead of fetching again.
     * A transport error or a non-200 response is logged and routed to onError.
     */
    private void updateJWTToken() {
        getJWTToken(new DisposableObserver<Result<String>>() {
            @Override
            public void onNext(Result<String> stringResult) {
                if (stringResult.response() != null && !stringResult.isError() && stringResult.response().code() == 200) {
                    String jwt = stringResult.response().body();
                    AuthenticationManager.getInstance().setJWTTokenSTTP(jwt);
                    implicitAuthentication(false);
                } else if (stringResult.isError() && stringResult.error() != null) {
                    Log.e(TAG, "Error on Get JWT Token: " + stringResult.error().getLocalizedMessage(), new RuntimeException(stringResult.error()));
                    onError(stringResult.error());
                } else if (stringResult.response() != null) {
                    HttpException e = new HttpException(stringResult.response());
                    Log.e(TAG, "Error on Get JWT Token", e);
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Progress is cleared here because the token request has no terminate hook; on
                // success the retried action manages progress itself.
                implicitProgress.setValue(false);
                error.setValue(App.localeManager.setLocale(App.context).getString(R.string.implicit_action_failure_title));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * With errorHandling true, an SDK error whose description is "Authentication error" triggers
     * one token refresh; any other failure, or any failure with errorHandling false, emits the
     * failure string on error.
     */
    private void implicitAuthentication(Boolean errorHandling) {
        Observable<ImplicitActionResult> call = Observable.fromCallable(() -> {
            try {
                // A stored JWT, if any, is written as a Bearer credential on the identity's
                // account before the action, so the retry after updateJWTToken uses the new token.
                String jwt = AuthenticationManager.getInstance().getJWTTokenSTTP();
                if (jwt != null) {
                    String identity = null;
                    if (AuthenticationManager.getInstance().getSession() != null && AuthenticationManager.getInstance().getSession().getAccount() != null) {
                        identity = AuthenticationManager.getInstance().getSession().getAccount().getIdentityId();
                    } else {
                        identity = AccountProviderKotlin.Companion.getInstance(App.context).getIdentiyId();
                    }

                    if (identity != null) {
                        // Update the account credentials with the stored JWT before the request
                        stsCore.updateAccountsPassword(identity, "Bearer " + jwt);
                    }
                }

                // A null or empty signature PIN is sent as an empty string.
                stsCore.implicitAction(data, true, TextUtils.isEmpty(signaturePin) ? "" : signaturePin);
                stsCore.stop();

                return new ImplicitActionResult(true, null);
            } catch (SDKException e) {
                Log.e("STS Exception", "Error during implicit authentication", e);
                // An SDKException becomes a failed result carrying its error bean, so onNext
                // handles SDK failures; only other exceptions reach onError.
                return new ImplicitActionResult(false, e.getErrorBean());
            }
        });
        disposables.add(call
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> implicitProgress.setValue(true))
                .doOnTerminate(() -> implicitProgress.setValue(false))
                .subscribeWith(new DisposableObserver<ImplicitActionResult>() {
                    @Override
                    public void onNext(ImplicitActionResult Result) {
                        if (Result.isSuccess()) {
                            navigation.setValue(SUCCESS);
                        } else {
                            if (errorHandling && Result.getErrorBean().getErrorDescription().equals("Authentication error")) {
                                updateJWTToken();
                            } else {
                                error.setValue(App.localeManager.setLocale(App.context).getString(R.string.implicit_action_failure_title));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        error.setValue(App.localeManager.setLocale(App.context).getString(R.string.implicit_action_failure_title));
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * Stores the payload, then reads its pin-required flag; a null, empty or undecodable payload
     * leaves the signature step off. SET_PIN is emitted in every case.
     */
    public void setData(String data) {
        this.data = data;
        try {
            PushData pushData = decodeData(data);
            if (pushData != null) {
                setSignatureCodeStep(pushData.isPinRequired());
            } else {
                setSignatureCodeStep(false);
            }
        } catch (Exception e) {
            setSignatureCodeStep(false);
        }
        navigation.setValue(SET_PIN);
    }

    public void setStsCore(STS stsCore) {
        this.stsCore = stsCore;
    }

    public SingleLiveEvent<Integer> getNavigation() {
        return navigation;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // clear disposes pending requests but leaves the container usable.
        disposables.clear();
    }

    private void setSignatureCodeStep(boolean signatureCode) {
        signaturePinRequired = signatureCode;
    }

    /**
     * Decodes Base64 to bytes, builds a String with the platform default charset and parses it as
     * PushData JSON; a bad payload throws, which setData catches.
     */
    private PushData decodeData(@Nullable String Data) {
        if (TextUtils.isEmpty(Data)) return null;
        byte[] data = Base64.decode(Data, Base64.DEFAULT);
        String text = new String(data);
        Gson converter = new Gson();
        PushData pushData = converter.fromJson(text, PushData.class);
        return pushData;
    }

    /**
     * Always returns true; the outcome arrives later through navigation or error.
     */
    public boolean setSignaturePinCode(String pin) {
        signaturePin = pin;
        implicitAuthentication(true);
        return true;
    }

    /**
     * Carries the action outcome from the io thread to onNext; errorBean is null on success.
     */
    private static class ImplicitActionResult {
        private boolean success;
        private ErrorBean errorBean;

        ImplicitActionResult(boolean success, ErrorBean errorBean) {
            this.success = success;
            this.errorBean = errorBean;
        }

        public boolean isSuccess() {
            return success;
        }

        ErrorBean getErrorBean() {
            return errorBean;
        }
    }
}
