/*
 * Guides a device through identity verification and authenticator binding, and also handles
 * changing the secure mobile number. getVerify requests an SMS challenge and keeps its response,
 * and checkVerify sends the OTP back with that response. On success, onNextVerify moves to
 * INSERT_ALIAS or INSERT_PASSCODE, or goes straight to binding with the stored passcode. Binding
 * goes through the AuthenticatorFacade, either for the current session's authenticators or,
 * through startBindsToAllAccount, for every stored account after its own login. Network and bind
 * work runs on io threads, and results are handled on the main thread, where inProgress, nextStep
 * and errorMessage are updated; setFacade and setStsCore must be called before the flows that use
 * them.
 */
package com.mobile.android.infocert.section.bind.viewmodel;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.android.infocert.App;
import com.mobile.android.infocert.R;
import com.mobile.android.infocert.authenticator.AccountProviderKotlin;
import com.mobile.android.infocert.manager.AuthenticatorFacade;
import com.mobile.android.infocert.network.NetworkManager;
import com.mobile.android.infocert.network.dto.PersonalData;
import com.mobile.android.infocert.network.request.LoginRequest;
import com.mobile.android.infocert.network.request.MobileUpdateRequest;
import com.mobile.android.infocert.network.response.ResponseAuthenticators;
import com.mobile.android.infocert.network.response.ResponseLogin;
import com.mobile.android.infocert.util.AuthenticationManager;
import com.mobile.android.infocert.util.CommonUtil;
import com.mobile.android.infocert.util.arch.SingleLiveEvent;
import com.pixplicity.easyprefs.library.Prefs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import it.ixritia.mobile.sdk.STS;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;

public class BindViewModel extends AndroidViewModel {
    private static final String TAG = "BindViewModel";

    /**
     * Screens the flow can move to through nextStep; BIND_OK and BIND_KO end a startBinds run.
     */
    public enum Step {
        INSERT_ALIAS, INSERT_PASSCODE, CONFIRM_PASSCODE, BIND_OK, BIND_KO, CHANGE_PHONE
    }

    /**
     * Progress state for the UI; isLongOperation is true for bind runs and false for the verify
     * and phone-change calls.
     */
    public class Progress {
        private boolean isVisible;
        private boolean isLongOperation;

        public Progress(boolean visible, boolean longOperation) {
            isVisible = visible;
            isLongOperation = longOperation;
        }

        public Progress(boolean visible) {
            this(visible, false);
        }

        public boolean isVisible() {
            return isVisible;
        }

        public boolean isLongOperation() {
            return isLongOperation;
        }
    }

    private String passcode;
    private STS stsCore;
    private String newPhoneNumber;
    /**
     * The string returned by the verify request, which is sent back with the OTP in checkVerify;
     * getVerify or a phone change must have set it first.
     */
    private String challengeResponse;
    private MutableLiveData<Progress> inProgress;
    private MutableLiveData<Step> nextStep;
    private MutableLiveData<String> errorMessage;
    private AuthenticatorFacade facade;
    /**
     * One-shot event fired when a phone-number change and the follow-up challenge request have
     * both succeeded.
     */
    private SingleLiveEvent<Void> changePhoneOk = new SingleLiveEvent<Void>();
    private String lastFragmentTag = "";

    private final CompositeDisposable disposables = new CompositeDisposable();

    public BindViewModel(Application application) {
        super(application);
        inProgress = new MutableLiveData<>();
        nextStep = new MutableLiveData<>();
        // errorMessage is a SingleLiveEvent, so each message is delivered once, unlike the values
        // held by inProgress and nextStep.
        errorMessage = new SingleLiveEvent<>();
    }

    public LiveData<Progress> getInProgress() {
        return inProgress;
    }

    public LiveData<Step> getNextStep() {
        return nextStep;
    }

    public LiveData<String> getError() {
        return errorMessage;
    }

    public SingleLiveEvent<Void> getChangePhoneOk() {
        return changePhoneOk;
    }

    public void setFacade(AuthenticatorFacade facade) {
        this.facade = facade;
    }

    public void showChangePhoneFragment() {
        nextStep.setValue(Step.CHANGE_PHONE);
    }

    public void setPasscode(String pin) {
        this.passcode = pin;
        nextStep.setValue(Step.CONFIRM_PASSCODE);
    }

    /**
     * Requires setPasscode or onNextVerify to have set passcode first, because it is dereferenced
     * here.
     */
    public boolean verifyPasscode(String pin) {
        return this.passcode.equals(pin);
    }

    /**
     * force is passed to addBinds as its migration flag; progress shows as a long operation from
     * the moment of subscription.
     */
    public void startBinds(boolean force) {
        disposables.add(startBindsObservable(force)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> inProgress.setValue(new Progress(true, true)))
                .subscribe(this::startBindsOnNext, this::startBindsOnError));
    }

    /**
     * On success the device is flagged bound and the passcode saved before BIND_OK is posted, so
     * the next screen already sees the stored state.
     */
    private void startBindsOnNext(Boolean success) {
        if (Boolean.TRUE.equals(success)) {
            CommonUtil.setDeviceBinded(true);
            AccountProviderKotlin.Companion.getInstance(App.context).setPasscode(passcode);
            inProgress.setValue(new Progress(false, true));
            nextStep.setValue(Step.BIND_OK);
        }
    }

    private void startBindsOnError(Throwable throwable) {
        Log.d(TAG, throwable.getLocalizedMessage(), throwable);
        inProgress.setValue(new Progress(false, true));
        nextStep.setValue(Step.BIND_KO);
    }

    public void getVerify() {
        disposables.add(startGetVerifyObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> inProgress.setValue(new Progress(true)))
                .subscribe(this::getVerifyOnNext, this::getVerifyOnError, () -> inProgress.setValue(new Progress(false))));
    }

    /**
     * The verify response is only stored here; progress is cleared by the completion callback set
     * up in getVerify.
     */
    private void getVerifyOnNext(String response) {
        challengeResponse = response;
    }

    private void getVerifyOnError(Throwable throwable) {
        Log.e(TAG, throwable.getLocalizedMessage(), throwable);
        inProgress.setValue(new Progress(false));
        errorMessage.setValue(App.localeManager.setLocale(App.context).getString(R.string.confirm_identity_challenge_failure));
    }

    public void checkVerify(String otp) {
        disposables.add(startCheckVerifyObservable(otp)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> inProgress.setValue(new Progress(true)))
                .subscribe(this::checkVerifyOnNext, this::checkVerifyOnEerror));
    }

    /**
     * A non-2xx answer arrives here as a response rather than as an error, so it gets the same
     * authorize-failure message as a transport error.
     */
    private void checkVerifyOnNext(Response<Void> response) {
        if (response.isSuccessful()) {
            onNextVerify();
        } else {
            inProgress.setValue(new Progress(false));
            errorMessage.setValue(App.localeManager.setLocale(App.context).getString(R.string.confirm_identity_authorize_failure));
        }
    }

    /**
     * Asks for the alias, then for the passcode, when missing; otherwise starts the binds
     */
    private void onNextVerify() {
        if (!CommonUtil.isAliasNeed()) {
            if (TextUtils.isEmpty(AccountProviderKotlin.Companion.getInstance(App.context).getPasscode())) {
                inProgress.setValue(new Progress(false));
                nextStep.setValue(Step.INSERT_PASSCODE);
            } else {
                passcode = AccountProviderKotlin.Companion.getInstance(App.context).getPasscode();
                // Progress is not hidden on this branch, because startBinds replaces it with a
                // visible long-operation Progress.
                startBinds(false);
            }
        } else {
            inProgress.setValue(new Progress(false));
            nextStep.setValue(Step.INSERT_ALIAS);
        }
    }

    private void checkVerifyOnEerror(Throwable throwable) {
        inProgress.setValue(new Progress(false));
        Log.e(TAG, throwable.getLocalizedMessage(), throwable);
        errorMessage.setValue(App.localeManager.setLocale(App.context).getString(R.string.confirm_identity_authorize_failure));
    }

    public void startBindsToAllAccount() {
        disposables.add(startBindsObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> inProgress.setValue(new Progress(true, true)))
                .doOnComplete(() -> inProgress.setValue(new Progress(false, true)))
                .subscribe(this::startBindsToAllAccountOnNext, this::startBindsToAllAccountOnError));
    }

    /**
     * Logs in each stored account in turn with blocking calls on the io thread, then fetches its
     * authenticators for this device and adds binds only when isOnlyPushBindNeeded returns true.
     * hasAccountError starts true and is set to false when a login is not HTTP 200, the
     * authenticators reply carries an error code, or addBinds throws, so the emitted value is true
     * only when every account passed. With no accounts, true is emitted.
     */
    private Observable<Boolean> startBindsObservable() {
        return Observable.create(emitter -> {
            AccountProviderKotlin provider = AccountProviderKotlin.Companion.getInstance(App.context);
            String deviceId = stsCore.deviceId();
            // passcode is replaced by the stored one, because this path does not go through
            // setPasscode.
            passcode = provider.getPasscode();
            AtomicBoolean hasAccountError = new AtomicBoolean(true);
            Arrays.stream(provider.getAccounts()).forEach((account) -> {
                String identityId = provider.getIdentiyId(account);
                String pwd = provider.getPassword(account);

                Result<ResponseLogin> loginResult;
                loginResult = NetworkManager.getInstance().getIngaService().getAPI().login(LoginRequest.Builder.create(identityId, pwd)).blockingFirst();
                if (!loginResult.isError() && loginResult.response() != null && loginResult.response().code() == 200) {
                    // The session switches to each account as it logs in, and the facade is
                    // pointed at that identity before binds are added.
                    AuthenticationManager.getInstance().setAsLogged(loginResult.response().body());
                    ResponseAuthenticators responseAuthenticators;
                    responseAuthenticators = NetworkManager.getInstance().getIngaService().getAPI().authenticators(identityId, deviceId).blockingFirst();
                    if (TextUtils.isEmpty(responseAuthenticators.getErrorCode())) {
                        boolean needPush = CommonUtil.isOnlyPushBindNeeded(responseAuthenticators.getAuthenticators());
                        if (needPush) {
                            try {
                                facade.setIdentityId(identityId);
                                facade.addBinds(passcode, responseAuthenticators.getAuthenticators(), false);
                            } catch (Exception e) {
                                hasAccountError.set(false);
                            }
                        }
                    } else {
                        hasAccountError.set(false);
                    }
                } else {
                    hasAccountError.set(false);
                }
            });
            emitter.onNext(hasAccountError.get());
            emitter.onComplete();
        });
    }

    private void startBindsToAllAccountOnNext(Boolean success) {
        if (Boolean.TRUE.equals(success)) {
            // Stores whether system notifications are enabled right now, but only when every
            // account finished without error.
            Prefs.putBoolean("SET_PUSH_NOTIFICATION_STATE", NotificationManagerCompat.from(App.context).areNotificationsEnabled());
        }
        inProgress.postValue(new Progress(false, true));
    }

    private void startBindsToAllAccountOnError(Throwable throwable) {
        Log.d(TAG, throwable.getLocalizedMessage(), throwable);
        inProgress.postValue(new Progress(false, true));
    }

    /**
     * Binds the current session's authenticators with the passcode chosen earlier; a thrown
     * exception becomes onError and therefore BIND_KO.
     */
    private Observable<Boolean> startBindsObservable(boolean isMigration) {
        return Observable.create(emitter -> {
            try {
                facade.addBinds(passcode, AuthenticationManager.getInstance().getSession().getAuthenticators(), isMigration);
                emitter.onNext(true);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    private Observable<Response<Void>> startCheckVerifyObservable(String otp) {
        String identityId = AuthenticationManager.getInstance()
                .getSession()
                .getAccount()
                .getIdentityId();

        // Sends the OTP together with the challenge response kept by getVerify or by a phone
        // change.
        return NetworkManager
                .getInstance()
                .getIngaService()
                .getAPI()
                .putVerify(identityId, otp, challengeResponse);
    }

    private Observable<String> startGetVerifyObservable() {
        String identityId = AuthenticationManager.getInstance()
                .getSession()
                .getAccount()
                .getIdentityId();

        // Requests a challenge of type "SMSP" for the session identity; both callers keep its
        // string result as challengeResponse.
        return NetworkManager
                .getInstance()
                .getIngaService()
                .getAPI()
                .postVerify(identityId, "SMSP", "");
    }

    private Observable<Result<String>> getJWTTokenObservable(String scope) {
        String identityId = AuthenticationManager.getInstance()
                .getSession()
                .getAccount()
                .getIdentityId();
        return NetworkManager.getInstance().getIngaService().getAPI().getJWTToken(identityId, scope);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }

    public void setAlias(String alias) {
        AccountProviderKotlin provider = AccountProviderKotlin.Companion.getInstance(getApplication());
        provider.setAlias(alias);
        // Runs the post-verify decision again so that, with the alias now set, the flow moves on
        // to the passcode screen or the binds.
        onNextVerify();
    }

    public String getLastFragmentTag() {
        return lastFragmentTag;
    }

    public void setLastFragmentTag(String tag) {
        lastFragmentTag = tag;
    }

    public void setStsCore(STS stsCore) {
        this.stsCore = stsCore;
    }

    public void changePhone(String phoneNumber) {
        String identityId = AccountProviderKotlin.Companion.getInstance(App.context).getIdentiyId();
        String deviceId = stsCore.deviceId();
        this.newPhoneNumber = phoneNumber;

        // A successful update chains a new challenge request through concatMap. The side effects
        // live in doOnNext and doOnError, and the empty error consumer keeps RxJava from raising
        // an unhandled-error exception.
        disposables.add(changePhoneNumberObservable(identityId, deviceId, phoneNumber)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> inProgress.setValue(new Progress(true)))
                .concatMap((response) -> onChangePhoneOk(response))
                .doOnNext((response) -> onNextChangePhone(response))
                .doOnError((throwable) -> onChangePhoneError(throwable))
                .doOnComplete(() -> inProgress.setValue(new Progress(false)))
                .subscribe(response -> { }, throwable -> { }));
    }

    private Observable<Response<Void>> changePhoneNumberObservable(String identityId, String deviceId, String phoneNumber) {
        return NetworkManager.getInstance().getIngaService().getAPI().mobileUpdate(identityId, deviceId, new MobileUpdateRequest(phoneNumber));
    }

    private Observable<String> onChangePhoneOk(Response<Void> response) throws InstantiationException {
        // Only 204 counts as success; a 200 answer, for example, takes the else branch and throws
        // an HttpException, which onChangePhoneError then reports with the default message.
        if (response.isSuccessful() && response.code() == 204) {
            // The new number is written into the session's personal data and saved only when the
            // session, account and personal data all exist; otherwise the flow still goes on to
            // the new challenge.
            if (AuthenticationManager.getInstance().getSession() != null && AuthenticationManager.getInstance().getSession().getAccount() != null && AuthenticationManager.getInstance().getSession().getAccount().getPersonalData() != null) {
                PersonalData personalData = AuthenticationManager.getInstance().getSession().getAccount().getPersonalData();
                personalData.setSecMobilePhone(newPhoneNumber);
                AccountProviderKotlin.Companion.getInstance(App.context).setPersonalData(personalData);
            }
        } else {
            Log.e(TAG, "Error occurred while trigger change phone network call");
            throw new HttpException(response);
        }
        // The follow-up challenge replaces the update response in the stream, so onNextChangePhone
        // receives its string.
        return startGetVerifyObservable().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    private void onNextChangePhone(String response) {
        challengeResponse = response;
        changePhoneOk.call();
    }

    private void onChangePhoneError(Throwable throwable) {
        Log.d(TAG, throwable.getLocalizedMessage(), throwable);
        inProgress.setValue(new Progress(false));
        // A 409 answer from the update gets a dedicated message; other HTTP codes and transport
        // errors get the default one.
        if (isHttpStatusCode(throwable, HttpURLConnection.HTTP_CONFLICT)) {
            errorMessage.setValue(App.context.getString(R.string.change_phone_number_error));
        } else {
            errorMessage.setValue(App.context.getString(R.string.default_error_msg));
        }
    }

    /**
     * Check is throwable a http exception with matching status code
     *
     * @param statusCode http status code to match
     */
    public static boolean isHttpStatusCode(Throwable throwable, int statusCode) {
        // Returns false for any throwable that is not an HttpException, including null.
        return throwable instanceof HttpException && ((HttpException) throwable).code() == statusCode;
    }
}
