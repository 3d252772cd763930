/*
 * Validates login input and then runs a chain of network calls: login, account fetch, service
 * list, authenticators. Between steps it stores the session and the account locally. Progress,
 * success and errors go to the UI as LiveData: a loading flag, a success flag and error Responses.
 * setStsCore must be called before a login reaches the authenticators step, because that step
 * reads stsCore.deviceId(). Every subscription is added to a CompositeDisposable that is cleared
 * in onCleared.
 */
package com.mobile.android.infocert.section.login.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.android.infocert.App;
import com.mobile.android.infocert.R;
import com.mobile.android.infocert.authenticator.AccountProviderKotlin;
import com.mobile.android.infocert.network.NetworkManager;
import com.mobile.android.infocert.network.request.LoginRequest;
import com.mobile.android.infocert.network.response.Response;
import com.mobile.android.infocert.network.response.ResponseAuthenticators;
import com.mobile.android.infocert.network.response.ResponseLogin;
import com.mobile.android.infocert.network.response.Service;
import com.mobile.android.infocert.network.util.ErrorBuilder;
import com.mobile.android.infocert.network.util.ResponseFactory;
import com.mobile.android.infocert.util.Account;
import com.mobile.android.infocert.util.AuthenticationManager;
import com.mobile.android.infocert.util.CommonUtil;
import com.mobile.android.infocert.util.Session;
import com.mobile.android.infocert.util.StringValidator;
import com.mobile.android.infocert.util.arch.SingleLiveEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import it.ixritia.mobile.sdk.STS;

import java.util.Objects;

import retrofit2.HttpException;
import retrofit2.adapter.rxjava2.Result;

/**
 * ViewModel for the login screen.
 * It represents the definition of the actions required by the UI to provide a correct User Experience
 */
public class LoginViewModel extends AndroidViewModel {
    /**
     * Message used as a sentinel. The account step throws IllegalStateException with it, and
     * onError matches the message to show the localized "account already present" text instead of
     * the generic error path.
     */
    private static final String ALREADY_LOGGED_ERROR = "ALREADY_LOGGED_ERROR";

    // Local Error Codes ( in the Client validation )
    public static final String INVALID_USERNAME_CODE = "-1";
    /**
     * Client-side codes placed in error Responses. INVALID_USERNAME_CODE is used both for a
     * malformed username and for an already stored account.
     */
    public static final String INVALID_PASSWORD_CODE = "-2";
    /**
     * Used by onError when ErrorBuilder produced no error code.
     */
    public static final String GENERIC_LOGIN_ERROR = "-99";

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * All three LiveData fields are assigned in the constructor; the getters recreate them only if
     * they are null.
     */
    private MutableLiveData<Boolean> loadingLogin;
    private MutableLiveData<Boolean> loginResponse;
    private SingleLiveEvent<Response> errorMessage;
    private final ResponseFactory<ResponseLogin> responseFactory;
    private STS stsCore;
    /**
     * Holds the login Result that passed the HTTP 200 check, assigned in the first concatMap of
     * job.
     */
    private Result<ResponseLogin> responseLogin;

    public LoginViewModel(Application application) {
        super(application);
        responseFactory = new ResponseFactory<>();
        loadingLogin = new MutableLiveData<>();
        loginResponse = new MutableLiveData<>();
        errorMessage = new SingleLiveEvent<>();
    }

    /**
     * Must be set before job reaches getAuthenticators, which dereferences stsCore.
     */
    public void setStsCore(STS stsCore) {
        this.stsCore = stsCore;
    }

    public LiveData<Boolean> getLoadingLogin() {
        if (loadingLogin == null) {
            loadingLogin = new MutableLiveData<>();
        }
        return loadingLogin;
    }

    public LiveData<Response> getErrorLiveData() {
        if (errorMessage == null) {
            errorMessage = new SingleLiveEvent<>();
        }
        return errorMessage;
    }

    public LiveData<Boolean> getLoginResponse() {
        if (loginResponse == null) {
            loginResponse = new MutableLiveData<>();
        }
        return loginResponse;
    }

    @Override protected void onCleared() {
        super.onCleared();
        // Disposing the in-flight chain stops its callbacks from posting to LiveData after the
        // ViewModel is gone.
        disposables.clear();
    }

    /**
     * Login - Base step. Login into the service
     *
     * @param username {@link String} the field username (the account id) into the {@link LoginFragment}
     * @param password {@link String} the field password related to the account into the {@link LoginFragment}
     */
    public void doLogin(String username, String password, boolean isSwitch) {

        // Checks run in order and only the first failing one posts an error. For example, an
        // invalid username together with an invalid password reports only the username error, and
        // no request starts.
        if (!StringValidator.isValidUsername(username)) {
            errorMessage.setValue(responseFactory.getResponseError(
                    ResponseLogin.class,
                    INVALID_USERNAME_CODE,
                    App.localeManager.setLocale(getApplication().getApplicationContext()).getString(R.string.login_username_validation)));
        } else if (!StringValidator.isValidPassword(password)) {
            errorMessage.setValue(responseFactory.getResponseError(
                    ResponseLogin.class,
                    INVALID_PASSWORD_CODE,
                    App.localeManager.setLocale(getApplication().getApplicationContext()).getString(R.string.login_password_validation)));
        } else if (!isSwitch && AccountProviderKotlin.Companion.getInstance(App.context).getAccount(username) != null) {
            errorMessage.setValue(responseFactory.getResponseError(
                    ResponseLogin.class,
                    INVALID_USERNAME_CODE,
                    App.localeManager.setLocale(getApplication().getApplicationContext()).getString(R.string.sign_in_account_already_present)));
        } else {
            // job is public, so calling it directly bypasses all of these validations.
            job(username, password, isSwitch);
        }
    }

    public void job(String username, String password, boolean isSwitch) {
        // Loading goes true on subscribe and back to false in onError or onComplete, not in
        // onNext.
        disposables.add(login(username, password)
                .doOnSubscribe(disposable -> loadingLogin.setValue(true))
                .concatMap(loginResponse -> {
                    // The chain continues only for a non-error Result with HTTP 200. A transport
                    // failure (isError) is rethrown wrapped in RuntimeException. Any other code,
                    // for example 401, becomes an HttpException. Both end in onError.
                    if (!loginResponse.isError() && loginResponse.response() != null && loginResponse.response().code() == 200) {
                        // Store auth token
                        AuthenticationManager.getInstance().setAsLogged(loginResponse.response().body());
                        this.responseLogin = loginResponse;

                        return NetworkManager.getInstance().getIngaService()
                                .getAPI()
                                .account(username)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io());
                    } else if (loginResponse.isError()) {
                        throw new RuntimeException(loginResponse.error());
                    } else {
                        throw new HttpException(loginResponse.response());
                    }
                })
                .concatMap(responseAccount -> {

                    AccountProviderKotlin accountProvider = AccountProviderKotlin.Companion.getInstance(App.context);

                    // Second duplicate check, by identity id from the server. The sentinel
                    // exception skips all remaining steps and is translated in onError.
                    if (!isSwitch && accountProvider.getAccount(responseAccount.getIdentityId()) != null) {
                        // Prevent adding an account that is already present
                        throw new IllegalStateException(ALREADY_LOGGED_ERROR);
                    }

                    Account account = new Account();
                    account.setAccountId(responseAccount.getAccountId());
                    account.setIdentityId(responseAccount.getIdentityId());
                    account.setPersonalData(responseAccount.getPersonalData());
                    // The new Account is stored in AuthenticationManager before the local provider
                    // is updated and before the services and authenticators calls.
                    AuthenticationManager.getInstance().setAccount(account);

                    accountProvider.saveAccount(username, password);
                    // saveAccount must run first so that getAccount(username) finds the entry. If
                    // it returns null, requireNonNull throws and the login ends in onError.
                    accountProvider.setCurrentAccount(Objects.requireNonNull(accountProvider.getAccount(username)));
                    Session session = AuthenticationManager.getInstance().getSession();
                    accountProvider.setAuthToken(session.getAccessToken());
                    accountProvider.setAuthTokeType(session.getTokenType());
                    accountProvider.setIdentityId(responseAccount.getIdentityId());
                    // Personal data is copied to the provider only when the server returned some.
                    if (account.getPersonalData() != null) accountProvider.setPersonalData(responseAccount.getPersonalData());

                    return getServices();
                })
                .concatMap(services -> {
                    // Services are passed to servicesDecorator. The chain then moves on to the
                    // authenticators request, which is the only value the observer receives.
                    CommonUtil.servicesDecorator(services);
                    return getAuthenticators();
                })
                .subscribeWith(new DisposableObserver<ResponseAuthenticators>() {
                    @Override public void onNext(ResponseAuthenticators responseAuthenticators) {
                        // The authenticators are stored before success is signalled, so observers
                        // of loginResponse see them already set; loading is cleared afterwards in
                        // onComplete.
                        AuthenticationManager.getInstance().setAuthenticators(responseAuthenticators);
                        loginResponse.setValue(true);
                    }

                    @Override public void onError(Throwable error) {
                        // Any exception thrown in the concatMaps, including network errors, ends
                        // here with loading reset.
                        loadingLogin.setValue(false);
                        if(ALREADY_LOGGED_ERROR.equals(error.getMessage())) {
                            errorMessage.setValue(responseFactory.getResponseError(
                                    ResponseLogin.class,
                                    INVALID_USERNAME_CODE,
                                    App.localeManager.setLocale(getApplication().getApplicationContext()).getString(R.string.sign_in_account_already_present)));
                        } else {
                            // ErrorBuilder turns the throwable into a Response. Code "204" gets
                            // the credentials message. A missing code becomes GENERIC_LOGIN_ERROR
                            // "-99" with the application error text, for example for an exception
                            // that carries no server code.
                            Response response = new ErrorBuilder<>(error).buildResponseError(Response.class);
                            if ("204".equals(response.getErrorCode())) {
                                response.setDescription(App.context.getString(R.string.network_credentials_error));
                            }

                            if (response.getErrorCode() == null) {
                                response.setErrorCode(GENERIC_LOGIN_ERROR);
                                response.setDescription(App.localeManager.setLocale(getApplication().getApplicationContext()).getString(R.string.network_application_error));
                            }

                            errorMessage.setValue(response);
                        }
                    }

                    @Override public void onComplete() {
                        loadingLogin.setValue(false);
                    }
                })
        );
    }

    /**
     * Base step where the username merges the {@link Account}
     * and credentials to validate the client and such obtain the correct {@link Session}
     * needed to execute the subsequent call
     *
     * @param username {@link String} the username / account Id
     * @param password {@link String} the password
     * @return the {@link Result} of the login, containing the {@link ResponseLogin}
     */
    private Observable<Result<ResponseLogin>> login(String username, String password) {
        // observeOn main means the concatMap lambdas in job run on the main thread, which lets
        // them call setValue; subscribeOn io keeps the request itself off it.
        return NetworkManager
                .getInstance()
                .getIngaService()
                .getAPI()
                .login(LoginRequest.Builder.create(username, password))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Retrieve from the related soltaRiaServices {@link Service[]}
     *
     * @return the {@link Service} array
     */
    private Observable<Service[]> getServices() {
        // The username comes from the session stored in the first step, not from the typed input,
        // and the language from the locale manager.
        return NetworkManager
                .getInstance()
                .getIngaService()
                .getAPI()
                .services(
                        AuthenticationManager.getInstance().getSession().getUsername(),
                        App.localeManager.getLanguage())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Identity id from the session's account and the device id from stsCore; if setStsCore was
     * never called this throws and the login ends in the generic error branch.
     */
    private Observable<ResponseAuthenticators> getAuthenticators() {
        return NetworkManager
                .getInstance()
                .getIngaService()
                .getAPI()
                .authenticators(
                        AuthenticationManager.getInstance().getSession().getAccount().getIdentityId(),
                        stsCore.deviceId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
}
