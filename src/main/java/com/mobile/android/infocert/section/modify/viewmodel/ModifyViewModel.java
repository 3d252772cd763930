/*
 * Drives a multi-step screen for changing one of three credentials: the account password, the
 * signature PIN, or the device passcode, chosen by modifyMode. The UI first sets the mode,
 * identifiers and old values, and reads localized labels for each step. It then submits the new
 * value through setNewValue and the confirmation through setConfirmValue. Results come back
 * through LiveData: stepObseravle for step changes, formalError for validation text, response and
 * responseError for results, and processState for the busy indicator. The password and signature
 * PIN are changed through REST calls made via NetworkManager, while the passcode is changed
 * through the STS SDK and saved in the account provider; logout chains bind removal, a network
 * logout and a local wipe.
 */
package com.mobile.android.infocert.section.modify.viewmodel;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.android.infocert.App;
import com.mobile.android.infocert.R;
import com.mobile.android.infocert.authenticator.AccountProviderKotlin;
import com.mobile.android.infocert.manager.AuthenticatorFacade;
import com.mobile.android.infocert.network.NetworkManager;
import com.mobile.android.infocert.network.request.ChangePasswordRequest;
import com.mobile.android.infocert.network.request.ChangePinRequest;
import com.mobile.android.infocert.network.response.Response;
import com.mobile.android.infocert.network.util.ErrorBuilder;
import com.mobile.android.infocert.section.base.manager.SessionManager;
import com.mobile.android.infocert.util.AuthenticationManager;
import com.mobile.android.infocert.util.EndpointHelper;
import com.mobile.android.infocert.util.StringValidator;
import com.mobile.android.infocert.util.arch.SingleLiveEvent;
import com.mobile.android.infocert.util.touchid.BiometricUtils;

import java.net.HttpURLConnection;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import it.ixritia.mobile.sdk.SDKException;
import it.ixritia.mobile.sdk.STS;

/**
 * Holds per-screen state (mode, old and new values, ids) across configuration changes; every
 * subscription it starts is tracked in disposables.
 */
public class ModifyViewModel extends AndroidViewModel {

    private static final String TAG = "ModifyViewModel";

    /**
     * Selects which credential is changed; every label getter, setNewValue and doJob switch on it,
     * and any other value falls to the default branch, which returns "" or does nothing.
     */
    public static final int PASSWORD_MODE = 0;
    public static final int SIGNATURE_PIN_MODE = 1;
    public static final int PASSCODE_MODE = 2;

    /**
     * Step codes emitted on stepObseravle: nextInputScreen emits SET_NEW_VALUE, and a valid new
     * signature PIN or passcode emits CONFIRM_NEW_VALUE.
     */
    public static final int SET_NEW_VALUE = 0;
    public static final int CONFIRM_NEW_VALUE = 1;

    /**
     * When empty, updatePassword targets the session account and, after a 201, also updates the
     * locally stored password; when set, the local password is left untouched.
     */
    private String identityId;
    /**
     * When empty, checkNewPassword compares against the session password and updatePassword sends
     * the account provider's stored password as the old one.
     */
    private String oldPassword;
    private int modifyMode;
    /**
     * Cleared in onCleared so pending network or SDK work cannot post to LiveData after the view
     * model is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public ModifyViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * SingleLiveEvent fields deliver one-shot events (step change, validation error, server
     * error); the MutableLiveData fields keep their last value for re-subscribing observers.
     */
    private SingleLiveEvent<Integer> stepObseravle = new SingleLiveEvent<>();
    private SingleLiveEvent<String> formalError = new SingleLiveEvent<>();
    private SingleLiveEvent<Response> responseError = new SingleLiveEvent<>();
    private MutableLiveData<Boolean> processState = new MutableLiveData<>();
    /**
     * Receives the raw Retrofit response on a completed request, or a synthetic
     * Response.success(null) after a successful passcode change.
     */
    private MutableLiveData<retrofit2.Response> response = new MutableLiveData<retrofit2.Response>();
    private MutableLiveData<Boolean> loggedOut = new MutableLiveData<>();

    public MutableLiveData<Boolean> getProcessState() {
        return processState;
    }

    public MutableLiveData<Integer> getStepObseravle() {
        return stepObseravle;
    }

    public LiveData<String> getMessageError() {
        return messageError;
    }

    private MutableLiveData<String> messageError = new MutableLiveData<>();

    private STS stsCore;
    private AuthenticatorFacade facade;

    public void setModifyMode(int modifyMode){
        this.modifyMode = modifyMode;
    }

    public void setIdentityId(String identityId){
        this.identityId = identityId;
    }

    public String getIdentityId(){
        return this.identityId;
    }

    public void setOldPassword(String oldPassword){
        this.oldPassword = oldPassword;
    }

    /**
     * Must be called before a passcode change or logout, because updatePasscode uses stsCore and
     * removeBindsObservable uses facade; each call builds a fresh facade around the given core.
     */
    public void setStsCore(STS stsCore) {
        this.stsCore = stsCore;
        this.facade = new AuthenticatorFacade(stsCore);
    }

    public MutableLiveData<String> getFormalError() {
        return formalError;
    }

    public MutableLiveData<retrofit2.Response> getResponse() {
        return response;
    }

    public MutableLiveData<Boolean> getLoggedOut() {
        return loggedOut;
    }

    public int getModifyMode() {
        return modifyMode;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }

    public SingleLiveEvent<Response> getResponseError() {
        return responseError;
    }

    /**
     * Each label getter resolves its string through App.localeManager.setLocale(App.context), so
     * the text follows the app's chosen locale rather than the system one.
     */
    public String getSectionTitle(){
        switch (this.modifyMode){
            case PASSWORD_MODE:
                return App.localeManager.setLocale(App.context).getString(R.string.change_password_navigation_bar_title);
            case SIGNATURE_PIN_MODE:
                return App.localeManager.setLocale(App.context).getString(R.string.change_signature_pin_navigation_bar_title);
            case PASSCODE_MODE:
                return App.localeManager.setLocale(App.context).getString(R.string.change_device_pin_navigation_bar_title);
            default:
                return "";
        }
    }

    public String getInputTypeSubTitleFirstStep() {
      switch (this.modifyMode){
          case PASSWORD_MODE:
              return App.localeManager.setLocale(App.context).getString(R.string.change_password_1_subtitle);
          case SIGNATURE_PIN_MODE:
              return App.localeManager.setLocale(App.context).getString(R.string.change_signature_pin_1_subtitle);
          case PASSCODE_MODE:
              return App.localeManager.setLocale(App.context).getString(R.string.change_device_pin_1_subtitle);
          default:
              return "";
      }
    }
    public String getInputHintFirstStep(){
        switch (this.modifyMode){
            case PASSWORD_MODE:
                return App.localeManager.setLocale(App.context).getString(R.string.change_password_1_password);
            case SIGNATURE_PIN_MODE:
                return App.localeManager.setLocale(App.context).getString(R.string.change_signature_pin_1_signature_pin);
            case PASSCODE_MODE:
                return App.localeManager.setLocale(App.context).getString(R.string.change_device_pin_1_signature_pin);
            default:
                return "";
        }
    }
    public String getInputTypeTitleFirstStep(){
        switch (this.modifyMode){
            case PASSWORD_MODE:
                return App.localeManager.setLocale(App.context).getString(R.string.change_password_1_title);
            case SIGNATURE_PIN_MODE:
                return App.localeManager.setLocale(App.context).getString(R.string.change_signature_pin_1_title);
            case PASSCODE_MODE:
                return App.localeManager.setLocale(App.context).getString(R.string.change_device_pin_1_title);
            default:
                return "";
        }
    }

    public String getInputTypeErrorFirstStep(){
        switch (this.modifyMode){
            case PASSWORD_MODE:
                return App.localeManager.setLocale(App.context).getString(R.string.change_password_1_password_validation);
            case SIGNATURE_PIN_MODE:
                return App.localeManager.setLocale(App.context).getString(R.string.change_signature_pin_1_pin_validation);
            case PASSCODE_MODE:
                return App.localeManager.setLocale(App.context).getString(R.string.change_device_pin_1_pin_validation);
            default:
                return "";
        }
    }

    public String getInputTypeErrorSecondStep(){
        switch (this.modifyMode){
            case PASSWORD_MODE:
                return App.localeManager.setLocale(App.context).getString(R.string.change_password_2_password_validation);
            case SIGNATURE_PIN_MODE:
                return App.localeManager.setLocale(App.context).getString(R.string.change_signature_pin_2_pin_validation);
            case PASSCODE_MODE:
                return App.localeManager.setLocale(App.context).getString(R.string.change_device_pin_2_pin_validation);
            default:
                return "";
        }
    }

    public String getInputTypeTitleSecondStep(){
        switch (this.modifyMode){
            case PASSWORD_MODE:
                return App.localeManager.setLocale(App.context).getString(R.string.change_password_2_title);
            case SIGNATURE_PIN_MODE:
                return App.localeManager.setLocale(App.context).getString(R.string.change_signature_pin_2_title);
            case PASSCODE_MODE:
                return App.localeManager.setLocale(App.context).getString(R.string.change_device_pin_2_title);
            default:
                return "";
        }
    }

    public String getInputTypeSubTitleSecondStep(){
        switch (this.modifyMode){
            case PASSWORD_MODE:
                return App.localeManager.setLocale(App.context).getString(R.string.change_password_2_subtitle);
            case SIGNATURE_PIN_MODE:
                return App.localeManager.setLocale(App.context).getString(R.string.change_signature_pin_2_subtitle);
            case PASSCODE_MODE:
                return App.localeManager.setLocale(App.context).getString(R.string.change_device_pin_2_subtitle);
            default:
                return "";
        }
    }
    public String getInputHintSecondStep(){
        switch (this.modifyMode){
            case PASSWORD_MODE:
                return App.localeManager.setLocale(App.context).getString(R.string.change_password_2_password);
            case SIGNATURE_PIN_MODE:
                return App.localeManager.setLocale(App.context).getString(R.string.change_signature_pin_2_signature_pin);
            case PASSCODE_MODE:
                return App.localeManager.setLocale(App.context).getString(R.string.change_device_pin_2_signature_pin);
            default:
                return "";
        }
    }

    public String getInputHintThirdStep(){
        switch (this.modifyMode){
            case PASSWORD_MODE:
                return App.localeManager.setLocale(App.context).getString(R.string.change_password_3_password);
            case SIGNATURE_PIN_MODE:
                return App.localeManager.setLocale(App.context).getString(R.string.change_signature_pin_3_signature_pin);
            case PASSCODE_MODE:
                return App.localeManager.setLocale(App.context).getString(R.string.change_device_pin_3_signature_pin);
            default:
                return "";
        }
    }

    public String getInputTypeTitleThirdStep(){
        switch (this.modifyMode){
            case PASSWORD_MODE:
                return App.localeManager.setLocale(App.context).getString(R.string.change_password_3_title);
            case SIGNATURE_PIN_MODE:
                return App.localeManager.setLocale(App.context).getString(R.string.change_signature_pin_3_title);
            case PASSCODE_MODE:
                return App.localeManager.setLocale(App.context).getString(R.string.change_device_pin_3_title);
            default:
                return "";
        }
    }

    public String getInputTypeSubTitleThirdStep(){
        switch (this.modifyMode){
            case PASSWORD_MODE:
                return App.localeManager.setLocale(App.context).getString(R.string.change_password_3_subtitle);
            case SIGNATURE_PIN_MODE:
                return App.localeManager.setLocale(App.context).getString(R.string.change_signature_pin_3_subtitle);
            case PASSCODE_MODE:
                return App.localeManager.setLocale(App.context).getString(R.string.change_device_pin_3_subtitle);
            default:
                return "";
        }
    }

    /**
     * Success text depends on the mode, but a failure returns the same general password-failure
     * string for every mode.
     */
    public String getResultMessage(boolean success){
        if (success)
            switch (this.modifyMode){
                case PASSWORD_MODE:
                    return App.localeManager.setLocale(App.context).getString(R.string.change_password_success);
                case SIGNATURE_PIN_MODE:
                    return App.localeManager.setLocale(App.context).getString(R.string.change_signature_pin_success);
                case PASSCODE_MODE:
                    return App.localeManager.setLocale(App.context).getString(R.string.change_device_pin_success);
                default:
                    return "";
            }
        else
            return App.localeManager.setLocale(App.context).getString(R.string.change_password_general_failure);

    }

    /**
     * Moves the UI from the old-value step to the new-value step; no validation happens here.
     */
    public void nextInputScreen(){
        this.stepObseravle.setValue(SET_NEW_VALUE);
    }

    private String newValue;
    private String confirmValue;

    /**
     * In password mode the value is stored after the check whatever its outcome and no step event
     * is emitted, so setConfirmValue validates it again; the other two modes advance only on valid
     * input.
     */
    public void setNewValue(String newValue){
        switch (this.modifyMode){
            case PASSWORD_MODE:
                checkNewPassword(newValue);
                this.newValue = newValue;
                break;
            case SIGNATURE_PIN_MODE:
                checkNewSignaturePin(newValue);
                break;
            case PASSCODE_MODE:
                checkNewPasscode(newValue);
                break;
            default:
                break;
        }
    }

    /**
     * The new passcode is rejected with the first-step message if it equals the stored one (e.g.
     * current "1234", input "1234"), then with the second-step message if isValidPasscode fails.
     * Only then is it kept and the confirm step shown.
     */
    private void checkNewPasscode(String pin) {
        AccountProviderKotlin accountProvider = AccountProviderKotlin.Companion.getInstance(App.context);
        String currentPin = accountProvider.getPasscode();
        // The order matters: the repeat check runs before the format check, so a repeated but
        // well-formed passcode still gets the first-step message.
        if (pin.equals(currentPin)){
            this.formalError.setValue(App.localeManager.setLocale(App.context).getString(R.string.change_device_pin_1_pin_validation));
            return;
        }
        if (!StringValidator.isValidPasscode(pin)) {
            this.formalError.setValue(App.localeManager.setLocale(App.context).getString(R.string.change_device_pin_2_pin_validation));
        } else {
            this.newValue = pin;
            this.stepObseravle.setValue(CONFIRM_NEW_VALUE);
        }
    }

    /**
     * Checks the format with isValidPasswordNewType. The repeat-of-current check runs only when
     * oldPassword is empty and compares against the session's password; when an old password was
     * supplied, any well-formed value is accepted.
     */
    private void checkNewPassword(String newValue) {
        if (!StringValidator.isValidPasswordNewType(newValue)) {
            this.formalError.setValue(App.localeManager.setLocale(App.context).getString(R.string.change_password_2_password_validation));
        } else {
            if (!TextUtils.isEmpty(oldPassword)) {
                this.newValue = newValue;
            } else {
                String currentValue = AuthenticationManager.getInstance().getSession().getPassword();
                if (newValue.equals(currentValue)) {
                    this.formalError.setValue(App.localeManager.setLocale(App.context).getString(R.string.change_password_history_error));
                } else {
                    this.newValue = newValue;
                }
            }
        }
    }

    private void checkNewSignaturePin(String signaturePin) {
        if (!StringValidator.isValidSignaturePin(signaturePin)) {
            this.formalError.setValue(App.localeManager.setLocale(App.context).getString(R.string.change_signature_pin_2_pin_validation));
        } else {
            this.newValue = signaturePin;
            this.stepObseravle.setValue(CONFIRM_NEW_VALUE);
        }
    }


    /**
     * In password mode newValue is checked again with isValidPassword and compared to the account
     * provider's stored password before the confirmation is examined. Only an exact match of
     * confirmValue and newValue stores it and starts the update.
     */
    public void setConfirmValue(String confirmValue) {
        if (modifyMode == PASSWORD_MODE) {
            if (!StringValidator.isValidPassword(this.newValue)) {
                this.formalError.setValue(App.localeManager.setLocale(App.context).getString(R.string.change_password_2_password_validation));
                return;
            }
            AccountProviderKotlin accountProvider = AccountProviderKotlin.Companion.getInstance(App.context);
            String password = accountProvider.getPassword();
            if (this.newValue.equals(password)) {
                this.formalError.setValue(App.localeManager.setLocale(App.context).getString(R.string.change_password_history_error));
                return;
            }
        }
        if (confirmValue.equals(this.newValue)) {
            this.confirmValue = confirmValue;
            doJob();
        } else {
            // A mismatch shows the password first-step message in password mode and the
            // signature-PIN third-step message in both other modes.
            if (modifyMode == PASSWORD_MODE)
                this.formalError.setValue(App.localeManager.setLocale(App.context).getString(R.string.change_password_1_password_validation));
            else
                this.formalError.setValue(App.localeManager.setLocale(App.context).getString(R.string.change_signature_pin_3_password_validation));
        }
    }

    /**
     * A pure comparison with no side effects, letting the UI test the match without starting any
     * submission.
     */
    public boolean checkConfirmValue(String confirmValue){
        return confirmValue.equals(this.newValue);
    }

    /**
     * Starts the mode's update; it is reached only from setConfirmValue after the confirmation
     * matched.
     */
    private void doJob(){
        switch (this.modifyMode){
            case PASSWORD_MODE:
                updatePassword();
                break;
            case SIGNATURE_PIN_MODE:
                updateSignaturePin();
                break;
            case PASSCODE_MODE:
                updatePasscode();
                break;
            default:
                break;
        }
    }

    /**
     * oldPin, set through setOldPasscode, must equal the stored passcode. Otherwise the method
     * logs the mismatch, shows the failure toast and disables biometrics without touching the SDK.
     */
    private void updatePasscode() {
        AccountProviderKotlin accountProvider = AccountProviderKotlin.Companion.getInstance(App.context);
        String currentPasscode = accountProvider.getPasscode();
        if (!this.oldPin.equals(currentPasscode)) {
            Log.e(TAG, "Wrong passcode");
            resetBiometricInfo();
            return;
        }

        // Runs on the io thread: it initializes STS with the old PIN when inactive, sets the
        // current environment, changes the PIN, and only then saves the new passcode locally. An
        // SDKException yields false, and the finally block stops stsCore on every path.
        Observable<Boolean> observable = Observable.fromCallable(() -> {
            boolean result;
            try{
                if (!stsCore.isActive())
                    stsCore.init(oldPin);
                stsCore.setEnvironment(EndpointHelper.Companion.getCurrentsSTSEnvironment());
                stsCore.changePin(newValue);
                AccountProviderKotlin ap = AccountProviderKotlin.Companion.getInstance(App.context);
                ap.setPasscode(newValue);
                result = true;
            } catch (SDKException e){
                Log.e(TAG, "Error on updatePasscode: " + e.getErrorBean().getErrorDescription(), e);
                result = false;
            }finally {
              stsCore.stop();
            }
            return result;
        });

        // subscribeOn moves the callable to io, while observeOn keeps the callbacks and the
        // doOnSubscribe/doOnTerminate LiveData writes on the main thread, where setValue is
        // allowed.
        DisposableObserver<Boolean> disposableObserver = observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> processState.setValue(true))
                .doOnTerminate(() -> processState.setValue(false))
                .subscribeWith(new DisposableObserver<Boolean>() {

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // A true result publishes a synthetic success response; false means an
                        // SDKException was caught, so the user gets the failure toast and
                        // biometrics are turned off.
                        if (Boolean.TRUE.equals(aBoolean)) {
                            response.setValue(retrofit2.Response.success(null));
                        } else {
                            resetBiometricInfo();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Exceptions other than SDKException thrown inside the callable end here
                        // and are handled the same way as a false result.
                        Log.e(TAG, "Error on updatePasscode: " + e.getLocalizedMessage(), e );
                        resetBiometricInfo();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        disposables.add(disposableObserver);
    }

    /**
     * Sends oldPin and newValue for the session account and serviceId, so setOldPasscode and
     * setServiceId must be called first for this mode.
     */
    private void updateSignaturePin(){
        String accountId = AuthenticationManager.getInstance().getSession().getAccount().getAccountId();
        ChangePinRequest changePinRequest = ChangePinRequest.Builder.create(this.oldPin, this.newValue);

        Observable<retrofit2.Response<Void>> result = NetworkManager.getInstance().getIngaService().getAPI()
                .changePin(accountId,
                        this.serviceId,
                        changePinRequest);

        DisposableObserver<retrofit2.Response> disposableObserver = result.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> processState.setValue(true))
                .doOnTerminate(() -> processState.setValue(false))
                .subscribeWith(new DisposableObserver<retrofit2.Response>() {
                    @Override
                    public void onNext(retrofit2.Response response) {
                        // With Retrofit's Response wrapper, HTTP error statuses also arrive here
                        // rather than in onError, so observers of response must check its code.
                        ModifyViewModel.this.response.setValue(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures are turned into the app's Response model so the UI
                        // can show the server's error details.
                        ErrorBuilder errorBuilder = new ErrorBuilder(e);
                        responseError.setValue((Response) errorBuilder.buildResponseError(Response.class));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        disposables.add(disposableObserver);
    }

    /**
     * Falls back to the session account id when no identityId is given, and to the stored password
     * when no old password is given; newValue and confirmValue are equal at this point.
     */
    private void updatePassword() {
        String identityId = TextUtils.isEmpty(this.identityId) ? AuthenticationManager.getInstance().getSession().getAccount().getAccountId() :
                this.identityId;
        String oldPassword = TextUtils.isEmpty(this.oldPassword) ? AccountProviderKotlin.Companion.getInstance(App.context).getPassword() : this.oldPassword;
        ChangePasswordRequest changePasswordRequest = ChangePasswordRequest.Builder.create(oldPassword, this.newValue, this.confirmValue);

        Observable<retrofit2.Response<Void>> result = NetworkManager.getInstance().getIngaService().getAPI()
            .changePassword(identityId, changePasswordRequest);

        DisposableObserver<retrofit2.Response> disposableObserver = result
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(disposable -> processState.setValue(true))
            .doOnTerminate(() -> processState.setValue(false))
            .subscribeWith(new DisposableObserver<retrofit2.Response>() {
            @Override
            public void onNext(retrofit2.Response response) {
              // Only a 201 for the user's own account (identityId empty) updates the session and
              // the stored password. If saving fails, the toast is shown and biometrics are
              // disabled, but the response is still published.
              if (response.code() == 201
                  && TextUtils.isEmpty(ModifyViewModel.this.identityId)) {
                AuthenticationManager.getInstance().getSession().setPassword(ModifyViewModel.this.newValue);
                try {
                  AccountProviderKotlin accountProvider = AccountProviderKotlin.Companion.getInstance(App.context);
                  accountProvider.setPassword(ModifyViewModel.this.newValue);
                } catch (Exception e) {
                  Log.e(TAG, "Error on updatePassword: " + e.getLocalizedMessage(), e);
                  resetBiometricInfo();
                }
              }
              ModifyViewModel.this.response.setValue(response);
            }

            @Override
            public void onError(Throwable e) {
              Log.e(TAG, "Error on updatePassword: " + e.getLocalizedMessage(), e);
              ErrorBuilder errorBuilder = new ErrorBuilder(e);
              responseError.setValue((Response) errorBuilder.buildResponseError(Response.class));
            }

            @Override
            public void onComplete() {

            }
        });
        disposables.add(disposableObserver);
    }

    /**
     * Shared by the passcode and password failure paths: shows a localized long toast and disables
     * biometric unlock.
     */
    private void resetBiometricInfo() {
        Toast.makeText(App.localeManager.setLocale(App.context), R.string.failure,
                Toast.LENGTH_LONG).show();
        BiometricUtils.INSTANCE.setBiometricEnabled(false);
    }

    /**
     * Used as the current passcode by updatePasscode and as the old signature PIN by
     * updateSignaturePin.
     */
    private String oldPin;
    public void setOldPasscode(String oldPin) {
        this.oldPin = oldPin;
    }

    private String serviceId;
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Runs three stages in order: remove binds through the facade, call network logout for the
     * stored identity id, then wipe local data through SessionManager. concatMap starts each stage
     * only after the previous one emits; loggedOut goes false on subscribe and true on either
     * completion or error.
     */
    public void logout() {
        Disposable disposable =
                removeBindsObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable1 -> loggedOut.setValue(false))
                    .concatMap(
                            res -> {
                                // Throwing here routes the chain to onError; any result other than
                                // true aborts before the network call.
                                if (!Boolean.TRUE.equals(res)) {
                                    throw new InstantiationException();
                                }
                                return NetworkManager.getInstance()
                                        .getIngaService()
                                        .getAPI()
                                        .logout(AccountProviderKotlin.Companion.getInstance(App.context).getIdentiyId())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeOn(Schedulers.io());
                            })
                    .concatMap(
                            response -> {
                                // Only HTTP 204 counts as success, so even a 200 aborts the chain
                                // before local data is wiped.
                                if (!response.isSuccessful()
                                        || response.code() != HttpURLConnection.HTTP_NO_CONTENT) {
                                    Log.e(TAG, "Error occurred while trigger logout network call");
                                    throw new InstantiationException(response.message());
                                }
                                return new SessionManager()
                                        .setStsCore(stsCore)
                                        .wipeLocaleData()
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeOn(Schedulers.io());
                            })
                    .subscribeWith(
                            new DisposableObserver<Boolean>() {
                                @Override
                                public void onNext(@NonNull Boolean response) {
                                    // Receives the result of the local wipe and passes it to
                                    // AuthenticationManager.logout with the
                                    // CHANGE_PASSCODE_ATTEMPTS_FINISHED reason.
                                    AuthenticationManager.getInstance()
                                            .logout(
                                                    response,
                                                    AuthenticationManager.DeleteAccountReason
                                                            .CHANGE_PASSCODE_ATTEMPTS_FINISHED);
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    Log.e(
                                            TAG,
                                            "Error occurred while trigger logout operation",
                                            e);
                                    // loggedOut becomes true on failure as well, so observers must
                                    // read messageError to tell a failed logout from a completed
                                    // one.
                                    messageError.setValue(App.context.getString(R.string.failure));
                                    loggedOut.setValue(true);
                                }

                                @Override
                                public void onComplete() {
                                    loggedOut.setValue(true);
                                }
                            });
        disposables.add(disposable);
    }

    /**
     * Wraps facade.removeBinds so it runs only when subscribed, on the io thread chosen in logout.
     * Success emits true then completes, and any exception, including one from an unset facade,
     * becomes onError.
     */
    private Observable<Boolean> removeBindsObservable() {
        return Observable.create(
                        emitter -> {
                            try{
                                facade.removeBinds();
                                emitter.onNext(true);
                                emitter.onComplete();
                            }catch (Exception e){
                                emitter.onError(e);
                            }
                        });
    }
}
