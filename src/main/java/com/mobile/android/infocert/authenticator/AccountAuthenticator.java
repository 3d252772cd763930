/*
 * Hands bearer tokens to AccountManager for this app's accounts. getAuthToken first returns any
 * token AccountManager already caches for the account and type. Otherwise it logs in again with
 * the account name and the password AccountManager stores, blocking the calling thread until the
 * login call answers. A missing token comes back as a bad-authentication error bundle, and a
 * transport failure comes back as NetworkErrorException. Every other authenticator operation
 * throws UnsupportedOperationException.
 */
package com.mobile.android.infocert.authenticator;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Bundle;

import com.mobile.android.infocert.network.NetworkManager;
import com.mobile.android.infocert.network.request.LoginRequest;
import com.mobile.android.infocert.network.response.ResponseLogin;

import retrofit2.adapter.rxjava2.Result;

/**
 * The app's authenticator for the account type "myinfocert.it": accounts are added by the login
 * (AccountProviderKotlin.saveAccount); a new bearer token is had by logging in again with the
 * stored password (POST 2.0/token).
 */
public class AccountAuthenticator extends AbstractAccountAuthenticator {

    private final Context context;

    public AccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        AccountManager accountManager = AccountManager.get(context);
        // peekAuthToken reads only the cache and makes no network call, so a token found here
        // skips the login entirely.
        String token = accountManager.peekAuthToken(account, authTokenType);
        if (token == null) {
            try {
                // Result keeps transport failures apart from HTTP answers: isError covers a failed
                // call, and a 4xx or 5xx still arrives through response().
                Result<ResponseLogin> login = NetworkManager.getInstance().getIngaService().getAPI()
                        .login(LoginRequest.Builder.create(account.name, accountManager.getPassword(account)))
                        .blockingFirst();
                if (login.isError()) throw new NetworkErrorException(login.error());
                // A non-2xx answer or an empty body leaves token null, which leads to the error
                // branch below.
                if (login.response().isSuccessful() && login.response().body() != null) {
                    token = login.response().body().getAccessToken();
                }
            } catch (RuntimeException e) {
                // Any runtime failure from the blocking call is reported as a network error
                // instead of escaping the authenticator.
                throw new NetworkErrorException(e);
            }
        }
        Bundle result = new Bundle();
        if (token != null) {
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, token);
        } else {
            // AccountManager passes this code and message back to the caller that asked for the
            // token.
            result.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_BAD_AUTHENTICATION);
            result.putString(AccountManager.KEY_ERROR_MESSAGE, "login refused");
        }
        return result;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // The same label is returned whatever authTokenType is asked for.
        return AccountProviderKotlin.KEY_ACCOUNT_TOKEN_LABEL;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
        // Accounts are added only through the login flow, so a request from AccountManager to add,
        // edit, confirm, update or check features throws here.
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        throw new UnsupportedOperationException();
    }
}
