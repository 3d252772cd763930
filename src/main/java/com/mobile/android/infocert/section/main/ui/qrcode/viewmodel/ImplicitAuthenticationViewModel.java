/*
 * Confirms an implicit authentication request carried in a Base64-encoded JSON push payload,
 * through the STS core or through the trial SDK depending on the payload's system field. setData
 * stores the payload, notes whether it has expired and whether a signature PIN is needed, then
 * posts SET_PIN. checkPIN switches to the matching account and verifies the PIN, then either
 * authenticates or posts SET_SIGNATURE_PIN, after which setSignaturePinCode authenticates. Work
 * runs on the io scheduler, and its outcome comes back on the main thread as SUCCESS or FAILURE.
 * implicitProgress tracks the busy state, and an authorisation error gets one token refresh and
 * retry.
 */
package com.mobile.android.infocert.section.main.ui.qrcode.viewmodel;

import android.accounts.Account;
import android.app.Application;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.mobile.android.infocert.App;
import com.mobile.android.infocert.R;
import com.mobile.android.infocert.authenticator.AccountProviderKotlin;
import com.mobile.android.infocert.network.NetworkManager;
import com.mobile.android.infocert.section.debug.DebugData;
import com.mobile.android.infocert.section.push.dto.PushData;
import com.mobile.android.infocert.util.AuthenticationManager;
import com.mobile.android.infocert.util.EndpointHelper;
import com.mobile.android.infocert.util.Session;
import com.mobile.android.infocert.util.arch.SingleLiveEvent;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import it.ixritia.mobile.sdk.ErrorBean;
import it.ixritia.mobile.sdk.SDKException;
import it.ixritia.mobile.sdk.STS;
import it.soltaria.mobile.trialmobilesdk.commons.Failure;
import it.soltaria.mobile.trialmobilesdk.commons.KeyPairManager;
import it.soltaria.mobile.trialmobilesdk.commons.TrialError;
import it.soltaria.mobile.trialmobilesdk.commons.TrialSDK;
import it.soltaria.mobile.trialmobilesdk.domain.entities.ConfirmImplicitAuthenticationParams;

import java.net.HttpURLConnection;
import java.security.KeyPair;

import kotlin.Unit;

import retrofit2.HttpException;
import retrofit2.adapter.rxjava2.Result;

public class ImplicitAuthenticationViewModel extends AndroidViewModel {
    /**
     * Navigation events: SET_PIN after setData, SET_SIGNATURE_PIN when the payload needs a second
     * PIN, and SUCCESS or FAILURE as the final outcome.
     */
    public static final int SET_PIN = 1;
    public static final int SET_SIGNATURE_PIN = 2;
    public static final int SUCCESS = 3;
    public static final int FAILURE = 4;

    private static final String TAG = "ImplicitAuthVM";

    /**
     * Must be set through setStsCore before checkPIN or setSignaturePinCode reach the non-trial
     * path.
     */
    private STS stsCore;

    private final CompositeDisposable disposables = new CompositeDisposable();

    private MutableLiveData<String> checkPinObservable = new SingleLiveEvent<>();
    private SingleLiveEvent<Integer> navigation = new SingleLiveEvent<>();
    private SingleLiveEvent<String> error = new SingleLiveEvent<>();
    private MutableLiveData<Boolean> implicitProgress = new SingleLiveEvent<>();
    private MutableLiveData<DebugData> debugData = new SingleLiveEvent<>();

    /**
     * Raw Base64 payload. It is decoded again on each use by decodeData rather than cached.
     */
    private String data;
    private String signaturePin;
    private boolean signaturePinRequired;
    /**
     * Stays false until setData parses a date. A payload whose date fails to parse leaves the
     * previous value in place.
     */
    private Boolean isNotificationTimeoutExpired = false;

    public LiveData<String> getCheckPinObservable() {
        return checkPinObservable;
    }

    public MutableLiveData<Boolean> getImplicitProgress() {
        return implicitProgress;
    }

    public LiveData<DebugData> getDebugData() {
        return debugData;
    }

    public SingleLiveEvent<String> getError() {
        return error;
    }

    public Boolean isNotificationTimeoutExpired() {
        return isNotificationTimeoutExpired;
    }

    /**
     * Decoding runs first, so malformed Base64 or JSON ends here with the PIN-failure message
     * before any account is switched.
     */
    public boolean checkPIN(String stringPin) {
        try {
            decodeData(data);
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
            checkPinObservable.setValue(App.context.getString(R.string.generate_otp_1_pin_failure));
            return false;
        }

        if (!switchAccountIfPresent()) {
            navigation.setValue(FAILURE);
            return false;
        }

        // Trial requests check the PIN against the stored passcode, because the trial SDK has no
        // PIN-protected key store of its own.
        if (isTrialData()) {
            
            if (!stringPin.equals(AccountProviderKotlin.Companion.getInstance(App.context).getPasscode())) {
                checkPinObservable.setValue(App.context.getString(R.string.generate_otp_1_pin_failure));
                return false;
            }

            // Without a signature PIN, authentication starts at once. Otherwise the view collects
            // the second PIN and setSignaturePinCode starts authentication.
            if (!signaturePinRequired) {
                try {
                    implicitAuthenticationTrial(true);
                } catch (Exception e) {
                    Log.e(TAG, e.getLocalizedMessage(), e);
                    checkPinObservable.setValue(App.context.getString(R.string.generate_otp_1_pin_failure));
                    return false;
                }


            } else {
                navigation.setValue(SET_SIGNATURE_PIN);
            }

            return true;

        } else {
            /** First of all I have to initialize key manager with PIN code
             * on wrong PIN code it fails
             */
            try {
                stsCore.init(stringPin);
                stsCore.setEnvironment(EndpointHelper.Companion.getCurrentsSTSEnvironment());

                // A correct PIN leaves the core initialised here. implicitAuthentication stops it
                // when it finishes.
                if (!signaturePinRequired) {
                    implicitAuthentication(true);
                } else {
                    navigation.setValue(SET_SIGNATURE_PIN);
                }

                return true;
            } catch (SDKException e) {
                Log.e(TAG, e.getLocalizedMessage(), e);
                checkPinObservable.setValue(App.context.getString(R.string.generate_otp_1_pin_failure));
                return false;
            }
        }
    }

    /**
     * The user id in the payload is compared with local accounts after every "SOLTARIA_" is
     * removed, so "SOLTARIA_42" matches an account whose identity id is "42". If it matches the
     * current account, the method returns true at once. Otherwise the first matching account
     * becomes current and the result is whether the device is bound for it. No match, or an empty
     * id, returns false and leaves the current account unchanged.
     */
    public boolean switchAccountIfPresent() {
        PushData pushData = decodeData(this.data);
        if (pushData == null || pushData.getUserid() == null) {
            return false;
        }

        String dataUserId = pushData.getUserid().replace("SOLTARIA_", "");

        if (TextUtils.isEmpty(dataUserId)) {
            return false;
        }

        AccountProviderKotlin accountProvider = AccountProviderKotlin.Companion.getInstance(App.context);

        if (dataUserId.equals(accountProvider.getIdentiyId())) {
            return true;
        } else {
            for (Account account : accountProvider.getAccounts()) {
                if (dataUserId.equals(accountProvider.getIdentiyId(account))) {
                    accountProvider.setCurrentAccount(account);
                    return accountProvider.isDeviceBinded();
                }
            }

            return false;
        }
    }

    /**
     * Only an exact "TRIAL" system value selects the trial flow; a missing payload or system field
     * means STS.
     */
    private boolean isTrialData() {
        if (decodeData(data) != null && decodeData(data).getSystem() != null) {
            return decodeData(data).getSystem().equals("TRIAL");
        }
        return false;
    }

    public ImplicitAuthenticationViewModel(Application application) {
        super(application);
    }

    /**
     * The identity comes from the active session when there is one, and from the stored account
     * otherwise. Without an identity, the observer receives an IllegalStateException, so its
     * onError runs and FAILURE is posted.
     */
    private void getJWTToken(DisposableObserver<Result<String>> observer) {
        String identityId;
        Session session = AuthenticationManager.getInstance().getSession();
        if (session != null) {
            identityId = session.getAccount().getIdentityId();
        } else {
            identityId = AccountProviderKotlin.Companion.getInstance(App.context).getIdentiyId();
        }
        Observable<Result<String>> observableJWToken;
        if (identityId == null) {
            observableJWToken = new Observable<Result<String>>() {
                @Override
                protected void subscribeActual(Observer<? super Result<String>> observer) {
                    observer.onError(new IllegalStateException("Can't get jwt because no identity"));
                }
            };
        } else {
            observableJWToken = NetworkManager.getInstance().getIngaService().getAPI().getJWTToken(identityId, "sttp");
        }
        // doOnSubscribe sits below subscribeOn, so it runs on the subscribing thread, which must
        // be the main thread for setValue. This chain resets implicitProgress only on error.
        disposables.add(observableJWToken
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> implicitProgress.setValue(true))
                .subscribeWith(observer)
        );
    }

    /**
     * Refresh-and-retry for the STS flow, used after an "Authentication error". A 200 response
     * stores the new STTP token. Because implicitAuthentication stops the core when it finishes,
     * the core is then re-initialised with the stored passcode and authentication is retried with
     * errorHandling false, so a second authentication error ends in FAILURE.
     */
    private void updateJWTToken() {
        getJWTToken(new DisposableObserver<Result<String>>() {
            @Override
            public void onNext(Result<String> response) {
                if (response.response() != null && !response.isError() && response.response().code() == HttpURLConnection.HTTP_OK) {
                    AuthenticationManager.getInstance().setJWTTokenSTTP(response.response().body());
                    if (!stsCore.isActive()) {
                        String passcode = AccountProviderKotlin.Companion.getInstance(App.context).getPasscode();
                        if (TextUtils.isEmpty(passcode)) {
                            Log.e("STS Exception", "STS not initialized");
                            onError(new IllegalStateException("STS not initialized"));
                        }
                        try {
                            stsCore.init(passcode);
                            stsCore.setEnvironment(EndpointHelper.Companion.getCurrentsSTSEnvironment());
                            implicitAuthentication(false);
                        } catch (SDKException e) {
                            Log.e("STS Exception", "Error during implicit authentication", e);
                            onError(e);
                        }
                    }
                } else if (response.isError() && response.error() != null) {
                    Log.e(TAG, "Error on Get JWT Token: " + response.error().getLocalizedMessage(), new RuntimeException(response.error()));
                    onError(response.error());
                } else if (response.response() != null) {
                    Exception e = new HttpException(response.response());
                    Log.e(TAG, "Error on Get JWT Token", e);
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                implicitProgress.setValue(false);
                navigation.setValue(FAILURE);
            }

            @Override
            public void onComplete() {
            }
        });

    }

    /**
     * Runs on the io thread. When an STTP token is present, the accounts' password for the current
     * user is replaced with "Bearer " plus that token before the implicit action is sent, together
     * with the signature PIN or an empty string. SDK errors are turned into a result object,
     * because RxJava's fromCallable cannot emit null. The core is stopped whatever the outcome.
     */
    private void implicitAuthentication(Boolean errorHandling) {
        Observable<ImplicitActionResult> observable = Observable.fromCallable(() -> {
            try {
                String jwtTokenSTTP = AuthenticationManager.getInstance().getJWTTokenSTTP();
                if (jwtTokenSTTP != null) {
                    String userId;
                    if (AuthenticationManager.getInstance().getSession() != null && AuthenticationManager.getInstance().getSession().getAccount() != null) {
                        userId = AuthenticationManager.getInstance().getSession().getAccount().getIdentityId();
                    } else {
                        userId = AccountProviderKotlin.Companion.getInstance(App.context).getIdentiyId();
                    }
                    if (userId != null) {
                        stsCore.updateAccountsPassword(userId, "Bearer " + jwtTokenSTTP);
                    }
                }
                stsCore.implicitAction(data, true, TextUtils.isEmpty(signaturePin) ? "" : signaturePin);
                return new ImplicitActionResult(true, null);
            } catch (SDKException e) {
                Log.e("STS Exception", "Error during implicit authentication", e);
                return new ImplicitActionResult(false, e.getErrorBean());
            } finally {
                stsCore.stop();
            }
        });

        disposables.add(observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe((Disposable disposable) -> implicitProgress.setValue(true))
                .doOnTerminate(() -> implicitProgress.setValue(false))
                .subscribeWith(new DisposableObserver<ImplicitActionResult>() {
                    @Override
                    public void onNext(ImplicitActionResult implicitActionResult) {
                        if (implicitActionResult.isSuccess()) {
                            navigation.setValue(SUCCESS);
                        } else if (errorHandling && implicitActionResult.getErrorBean().getErrorDescription().equals("Authentication error")) {
                            updateJWTToken();
                        } else {
                            navigation.setValue(FAILURE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        navigation.setValue(FAILURE);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * Runs on the io thread. It fetches a fresh trial token, configures the trial SDK with the
     * environment when one is set, the correlation id and the bearer, and signs the payload with
     * the device key. It then confirms the request for the payload's tid and blocks on the result.
     * A Failure result carries its error to the main thread. Exceptions thrown along the way reach
     * onError and post FAILURE.
     */
    private void implicitAuthenticationTrial(boolean errorHandling) {
        Observable<ImplicitActionResultTrial> observable = Observable.fromCallable(() -> {
            updateJWTToken("TRIAL");
            TrialSDK sdk = new TrialSDK(App.context);
            if (EndpointHelper.Companion.getCurrentsTrialEnvironment() != null) {
                sdk.setEnvironment(EndpointHelper.Companion.getCurrentsTrialEnvironment());
            }
            sdk.setCorrelationId("MYINFOCERT");
            sdk.setBearer(AuthenticationManager.getInstance().getJWTTokenTrial());
            String verification = getVerification(sdk, data);
            ConfirmImplicitAuthenticationParams params = new ConfirmImplicitAuthenticationParams(decodeData(data).getTid(), verification, "TRISS");
            it.soltaria.mobile.trialmobilesdk.commons.Result<Unit> result = (it.soltaria.mobile.trialmobilesdk.commons.Result) sdk.getService().confirmImplicitAuthentication(params, null).get();
            if (result instanceof Failure) {
                Failure failure = (Failure)result;
                Log.d(TAG, failure.getError().getLocalizedMessage(), failure.getError());
                return new ImplicitActionResultTrial(false, failure.getError());
            }
            return new ImplicitActionResultTrial(true, null);
        });

        disposables.add(observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe((Disposable disposable) -> implicitProgress.setValue(true))
                .doOnTerminate(() -> implicitProgress.setValue(false))
                .subscribeWith(new DisposableObserver<ImplicitActionResultTrial>() {
                    @Override
                    public void onNext(ImplicitActionResultTrial implicitActionResultTrial) {
                        if (implicitActionResultTrial.isSuccess()) {
                            navigation.setValue(SUCCESS);
                        } else if (errorHandling && implicitActionResultTrial.getTrialError().getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            updateJWTToken("TRIAL");
                            implicitAuthenticationTrial(false);
                        } else {
                            navigation.setValue(FAILURE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        navigation.setValue(FAILURE);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * Synchronous token fetch: blockingFirst waits for the network call on the calling thread. The
     * token is stored only on a 200 response. A transport error or a response other than 200
     * throws, which the caller's stream turns into FAILURE.
     */
    private void updateJWTToken(String type) {
        String identityId;
        Session session = AuthenticationManager.getInstance().getSession();
        if (session != null) {
            identityId = session.getAccount().getIdentityId();
        } else {
            identityId = AccountProviderKotlin.Companion.getInstance(App.context).getIdentiyId();
        }
        if (identityId == null) {
            throw new IllegalStateException("No identity id found");
        }
        Observable<Result<String>> observableJWToken = NetworkManager.getInstance().getIngaService().getAPI().getJWTToken(identityId, type);
        Result<String> singleJwtToken = observableJWToken.blockingFirst();

        if (singleJwtToken.response() != null && !singleJwtToken.isError() && singleJwtToken.response().code() == HttpURLConnection.HTTP_OK) {
            AuthenticationManager.getInstance().setJWTTokenTrial(singleJwtToken.response().body());
        } else if (singleJwtToken.isError()) {
            throw new RuntimeException(singleJwtToken.error());
        } else if (singleJwtToken.response() != null) {
            throw new HttpException(singleJwtToken.response());
        }
    }

    /**
     * The key pair under this alias in the Android keystore is created on first use and reused
     * afterwards, so every verification after the first is signed with the same private key.
     */
    private String getVerification(TrialSDK sdk, String data) {
        KeyPairManager keyPairManager = new KeyPairManager("MySoltaria", "AndroidKeyStore");
        KeyPair keyPair = keyPairManager.getKeyPair();
        if (keyPair == null) {
            keyPair = keyPairManager.generateKeyPair();
        }
        return sdk.getVerification(data, keyPair.getPrivate());
    }

    /**
     * The payload date is read as epoch milliseconds. For example, a push sent 400000 ms ago
     * counts as expired, and one sent 100000 ms ago does not. A missing payload or any parse error
     * turns the signature step off, and SET_PIN is posted in every case.
     */
    public void setData(String data) {
        this.data = data;
        try {
            PushData pushData = decodeData(data);
            if (pushData != null) {
                long timeFromPushNotification = Long.parseLong(pushData.getDate());
                // Notifications older than five minutes are considered expired
                isNotificationTimeoutExpired = System.currentTimeMillis() - timeFromPushNotification > 300000L;

                setSignatureCodeStep(pushData.isPinRequired());
            } else {
                setSignatureCodeStep(false);
            }
        } catch (Exception e) {
            setSignatureCodeStep(false);
        }
        navigation.setValue(SET_PIN);
    }

    public STS getStsCore() {
        return stsCore;
    }

    public void setStsCore(STS stsCore) {
        this.stsCore = stsCore;
    }

    public SingleLiveEvent<Integer> getNavigation() {
        return navigation;
    }

    /**
     * Clearing the disposables cancels pending requests, so their callbacks no longer post to the
     * LiveData once the ViewModel is gone.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }

    private void setSignatureCodeStep(boolean signatureCodeRequired) {
        signaturePinRequired = signatureCodeRequired;
    }

    /**
     * Empty or null input gives null. Otherwise the bytes are decoded as Base64, read as a string
     * in the platform's default charset and parsed with Gson. Invalid Base64 or JSON throws, which
     * callers must handle.
     */
    private PushData decodeData(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        byte[] decode = Base64.decode(data, Base64.DEFAULT);
        String pushString = new String(decode);

        Gson gson = new Gson();
        PushData pushData = gson instanceof Gson ? GsonInstrumentation.fromJson(gson, pushString, PushData.class) : gson.fromJson(pushString, PushData.class);

        return pushData;
    }

    /**
     * The account is switched again because this step can arrive separately from checkPIN. The
     * signature PIN is kept in a field, which implicitAuthentication reads on the io thread.
     */
    public boolean setSignaturePinCode(String signaturePin) {
        if (!switchAccountIfPresent()) {
            navigation.setValue(FAILURE);
            return false;
        }

        this.signaturePin = signaturePin;
        if (isTrialData()) {
            implicitAuthenticationTrial(true);
        } else {
            implicitAuthentication(true);
        }
        return true;
    }

    /**
     * Carries the outcome of the STS call from the io thread. errorBean is null on success.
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

    /**
     * Carries the outcome of the trial call. error is null on success, and its code is compared
     * with HTTP 401 to decide whether to retry.
     */
    private static class ImplicitActionResultTrial {
        private boolean success;
        private TrialError error;

        ImplicitActionResultTrial(boolean success, TrialError error) {
            this.success = success;
            this.error = error;
        }

        public boolean isSuccess() {
            return success;
        }

        TrialError getTrialError() {
            return error;
        }
    }
}
