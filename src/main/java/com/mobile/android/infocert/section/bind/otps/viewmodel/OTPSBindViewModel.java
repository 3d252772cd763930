/*
 * Drives the OTPS device bind once the user has chosen and confirmed a PIN. setPin stores the PIN
 * and moves the view to CONFIRM_PIN, and checkConfirmPin compares the second entry with it.
 * setConfirmPin then makes sure a JWT with the "sttp" scope is held, fetching it first when
 * absent, and starts the bind. The bind runs on an io thread against the STS instance given
 * through setStsCore, and it reports back through progressBind and viewMode on the main thread.
 * getViewMode and getProgressBind create their LiveData lazily, so both must be called before
 * setPin or any bind writes to those fields.
 */
package com.mobile.android.infocert.section.bind.otps.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.mobile.android.infocert.App;
import com.mobile.android.infocert.authenticator.AccountProviderKotlin;
import com.mobile.android.infocert.network.NetworkManager;
import com.mobile.android.infocert.util.AuthenticationManager;
import com.mobile.android.infocert.util.CommonUtil;
import com.mobile.android.infocert.util.EndpointHelper;
import com.mobile.android.infocert.util.arch.SingleLiveEvent;
import com.mobile.android.infocert.util.push.PushUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import it.ixritia.mobile.sdk.Account;
import it.ixritia.mobile.sdk.AuthScheme;
import it.ixritia.mobile.sdk.OtpHolder;
import it.ixritia.mobile.sdk.STS;

import retrofit2.HttpException;
import retrofit2.adapter.rxjava2.Result;

public class OTPSBindViewModel extends AndroidViewModel {

    /**
     * Values posted to viewMode: CONFIRM_PIN after setPin, SUCCESS after a bind that emitted true,
     * and ERROR after a failed token fetch or bind.
     */
    public static final int CONFIRM_PIN = 1;
    public static final int RETRY = 2;
    public static final int SUCCESS = 3;
    public static final int ERROR = 4;

    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The PIN from setPin, which is passed to STS create, compared by checkConfirmPin and saved as
     * the account passcode after a successful bind.
     */
    private String pin;
    private STS stsCore;

    private MutableLiveData<Boolean> progressBind;
    private SingleLiveEvent<Boolean> bindError;
    private SingleLiveEvent<Integer> viewMode;


    public OTPSBindViewModel(Application application) {
        super(application);
    }

    public void setPin(String pin) {
        this.pin = pin;
        viewMode.setValue(CONFIRM_PIN);
    }

    public SingleLiveEvent<Boolean> getBindError() {
        if (bindError == null)
            bindError = new SingleLiveEvent<>();

        return bindError;
    }

    public MutableLiveData<Boolean> getProgressBind() {
        if (progressBind == null)
            progressBind = new MutableLiveData<>();
        return progressBind;
    }

    /**
     * Needs setPin to have run first, because this.pin is dereferenced here; a null argument
     * returns false.
     */
    public boolean checkConfirmPin(String pin){
        return this.pin.equals(pin);
    }


    public MutableLiveData<Integer> getViewMode() {
        if (viewMode == null)
            viewMode = new SingleLiveEvent<>();

        return viewMode;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing here keeps pending token or bind callbacks from writing to LiveData after the
        // ViewModel is cleared.
        disposables.clear();
    }

    private void initBind() {
        // The bind runs on an io thread while its callbacks arrive on the main thread, so setValue
        // is allowed in them; progress shows as soon as the subscription starts.
        disposables.add(createBindObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> progressBind.setValue(true))
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Only a true value marks the device bound, posts SUCCESS and saves the
                        // PIN as the passcode.
                        if (Boolean.TRUE.equals(aBoolean)) {
                            CommonUtil.setDeviceBinded(true);
                            viewMode.setValue(SUCCESS);
                            AccountProviderKotlin.Companion.getInstance(App.context).setPasscode(pin);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressBind.setValue(false);
                        viewMode.setValue(ERROR);
                    }

                    @Override
                    public void onComplete() {
                        progressBind.setValue(false);
                    }
                }));
    }

    private Observable<Boolean> createBindObservable() {
        // Runs three binds in order for the same identity: OTPS with no second factor, then FIDO
        // and QRCODE. Each of the last two is completed with a fresh TOTP from the first OTPS
        // account that STS reports. Any exception skips the remaining steps and goes to onError,
        // so the view shows ERROR.
        return Observable.create(emitter -> {
            try {
                String identityId = AuthenticationManager.getInstance().getSession().getAccount().getIdentityId();
                stsCore.create(pin);
                stsCore.setEnvironment(EndpointHelper.Companion.getCurrentsSTSEnvironment());
                String pushToken = PushUtils.getRegistrationId();

                stsCore.setPushToken(pushToken);

                String jwtTokenSTTP = AuthenticationManager.getInstance().getJWTTokenSTTP();
                stsCore.setJWTtoken(jwtTokenSTTP);

                long initBind = stsCore.startBind(identityId, "", AuthScheme.OTPS, AuthScheme.NONE);
                stsCore.completeBind(initBind, null);
                long initFidoBind = stsCore.startBind(identityId, "", AuthScheme.FIDO, AuthScheme.OTPS);
                OtpHolder otpHolder = stsCore.getTOTP(findOTPSAccount(stsCore.getAccounts()));
                stsCore.completeBind(initFidoBind, otpHolder.getOtp());

                long initQrcodeBind = stsCore.startBind(identityId, "", AuthScheme.QRCODE, AuthScheme.OTPS);
                OtpHolder otpHolderQrcode = stsCore.getTOTP(findOTPSAccount(stsCore.getAccounts()));
                stsCore.completeBind(initQrcodeBind, otpHolderQrcode.getOtp());

                stsCore.stop();
                emitter.onNext(true);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    /**
     * Returns the first account whose scheme equals OTPS, or null when none matches or the array
     * is empty.
     */
    private Account findOTPSAccount(Account[] accounts) {
        for (Account account : accounts) {
            if(account.getScheme().equals(AuthScheme.OTPS)){
                return account;
            }
        }
        return null;
    }

    public void setConfirmPin() {
        if (AuthenticationManager.getInstance().getJWTTokenSTTP() != null) {
            initBind();
        } else {
            getJWTToken(new DisposableObserver<Result<String>>() {
                @Override
                public void onNext(Result<String> stringResult) {

                    // Success needs a response, no transport error and exactly HTTP 200; a 204,
                    // for example, takes the else branch and ends as an HttpException.
                    if ((stringResult.response() != null) && (!stringResult.isError()) && stringResult.response().code() == 200) {
                        AuthenticationManager.getInstance().setJWTTokenSTTP(stringResult.response().body());
                        initBind();
                    } else {
                        // separate network errors from HTTP errors
                        if (stringResult.isError()) {
                            // These lines call this observer's own onError method directly, which
                            // shows ERROR without ending the Rx stream.
                            onError(new RuntimeException(stringResult.error()));
                        } else if (stringResult.response() != null) {
                            onError(new HttpException(stringResult.response()));
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    progressBind.setValue(false);
                    viewMode.setValue(ERROR);
                }

                @Override
                public void onComplete() {
                    progressBind.setValue(false);
                }
            });

        }
    }


    public void setStsCore(STS stsCore) {
        this.stsCore = stsCore;
    }

    /**
     * Requests a JWT for the session identity with the scope "sttp"; the caller's observer handles
     * the result on the main thread.
     */
    private void getJWTToken(DisposableObserver<Result<String>> disposableObserver) {
        String identityId = AuthenticationManager.getInstance()
                .getSession()
                .getAccount()
                .getIdentityId();

        disposables.add(NetworkManager.getInstance().getIngaService().getAPI().getJWTToken(identityId, "sttp")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> progressBind.setValue(true))
                .subscribeWith(disposableObserver));
    }
}
