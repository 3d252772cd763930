/*
 * Holds the current login state. Tokens, authenticators, available services and the
 * passcode-change attempt counter live only in this object's fields. Username, password, identity
 * id and personal data are read and written through the AccountProviderKotlin instance for
 * App.context on every call. setAuthenticators must run before isAuthToActivateRequired or
 * getAuthenticators, because both dereference that field.
 */
package com.mobile.android.infocert.util;

import com.mobile.android.infocert.App;
import com.mobile.android.infocert.authenticator.AccountProviderKotlin;
import com.mobile.android.infocert.network.dto.Authenticator;
import com.mobile.android.infocert.network.response.ResponseAuthenticators;
import com.mobile.android.infocert.network.response.ResponseLogin;
import com.mobile.android.infocert.network.response.Service;

import java.util.List;

import javax.annotation.Nullable;

/**
 * The Class Session.
 */
public class Session {


	/**
	 * Set by refreshSessionData or by setAccessToken, which also accepts null.
	 */
	private String accessToken;

	private ResponseAuthenticators authenticators;

	private String tokenType;

	private Account account;

	private Service[] userAvailableServices;

	/**
	 * Separate from accessToken; setting one never changes the other.
	 */
	private String changePasswordTmpAccessToken;

	/**
	 * Starts at MODIFY_PASSCODE_MAX_ATTEMPTS, which is 5. Reading a constant declared further down
	 * is legal here because it is a compile-time constant.
	 */
	private int modifyPasscodeRemainingAttempts = MODIFY_PASSCODE_MAX_ATTEMPTS;

	private static final int MODIFY_PASSCODE_MAX_ATTEMPTS = 5;

	/**
	 * Only the token and its type are replaced; account data, services and authenticators keep
	 * their values.
	 */
	public void refreshSessionData(ResponseLogin response) {
		accessToken = response.getAccessToken();
		tokenType = response.getTokenType();
	}


	public String getAccessToken() {
		return accessToken;
	}


	public void setAccessToken(@Nullable String accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * Get the user password from the acount manager
	 * @return : the password
	 */
	public String getPassword() {
		return AccountProviderKotlin.Companion.getInstance(App.context).getPassword();
	}

	public void setPassword(String password) {
		AccountProviderKotlin.Companion.getInstance(App.context).setPassword(password);
	}


	public String getTokenType() {
		return tokenType;
	}


	public String getUsername() {
		return AccountProviderKotlin.Companion.getInstance(App.context).getUsername();
	}


	/**
	 * Builds a new Account from the provider on each call, so changes to the returned object are
	 * not stored until it is passed to setAccount.
	 */
	public Account getAccount() {
		AccountProviderKotlin mgr = AccountProviderKotlin.Companion.getInstance(App.context);
		Account account_save = new Account();
		account_save.setAccountId(mgr.getUsername());
		account_save.setIdentityId(mgr.getIdentiyId());
		account_save.setPersonalData(mgr.getPersonalData());
		return account_save;

	}


	public void setAccount(Account account) {
		AccountProviderKotlin mgr = AccountProviderKotlin.Companion.getInstance(App.context);
		android.accounts.Account acc = mgr.getAccount(account.getIdentityId());
		// If no system account matches the identity id, the call does nothing: the current
		// account, identity id and personal data all stay as they were.
		if(acc == null) return;
		mgr.setCurrentAccount(acc);
		mgr.setIdentityId(account.getIdentityId());
		// Null personal data keeps the previously stored data instead of clearing it.
		if(account.getPersonalData() != null)
			mgr.setPersonalData(account.getPersonalData());
	}

	public void setChangePasswordTmpAccessToken(String changePasswordTmpAccessToken) {
		this.changePasswordTmpAccessToken = changePasswordTmpAccessToken;
	}

	public String getChangePasswordTmpAccessToken() {
		return changePasswordTmpAccessToken;
	}

	public void setUserAvailableServices(Service[] userAvailableServices) {
		this.userAvailableServices = userAvailableServices;
	}

	public Service[] getUserAvailableServices() {
		return userAvailableServices;
	}

	public void setAuthenticators(ResponseAuthenticators authenticators) {
		this.authenticators = authenticators;
	}

	public Boolean isAuthToActivateRequired() {
		// Throws NullPointerException when setAuthenticators has not been called or was given
		// null.
		return authenticators.getAuthToActivate();
	}

	public List<Authenticator> getAuthenticators() {
		return authenticators.getAuthenticators();
	}

	public int getModifyPasscodeRemainingAttempts() {
		return modifyPasscodeRemainingAttempts;
	}

	/**
	 * There is no bounds check, so zero or negative counts can be stored.
	 */
	public void setModifyPasscodeRemainingAttempts(int modifyPasscodeRemainingAttempts) {
		this.modifyPasscodeRemainingAttempts = modifyPasscodeRemainingAttempts;
	}

	public void resetModifyPasscodeAttempts() {
		modifyPasscodeRemainingAttempts = MODIFY_PASSCODE_MAX_ATTEMPTS;
	}
}
