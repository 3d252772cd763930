/*
 * Keeps the app's single authentication state and publishes it as LiveData. setAsLogged builds a
 * fresh Session from a login response and posts it, while logout records why the account is
 * dropped and can post null to observers. Beside the session it stores two JWT tokens, the last
 * delete reason and a pending push action, all plain fields on the one shared instance. setAccount
 * and setAuthenticators write into the current session, so they need an earlier setAsLogged.
 */
package com.mobile.android.infocert.util;

import androidx.lifecycle.MutableLiveData;

import com.mobile.android.infocert.network.response.ResponseAuthenticators;
import com.mobile.android.infocert.network.response.ResponseLogin;
import com.mobile.android.infocert.section.push.dto.PushAction;

import javax.annotation.Nullable;

/**
 * Classe singleton che gestisce lo stato di autenticazione
 */
public class AuthenticationManager extends MutableLiveData<Session> {

    public enum DeleteAccountReason {
        NONE,
        INVALID_CREDENTIALS,
        PASSWORD_LOCKED,
        PASSWORD_EXPIRED,
        USER_LOGOUT,
        LOGIN_WITH_INVALID_PASSCODE,
        CHANGE_PASSCODE_ATTEMPTS_FINISHED,
        LOCAL_SESSION_EXPIRED
    }

    /**
     * Created when the class loads; with the private constructor this is the only instance
     * getInstance hands out.
     */
    private static final AuthenticationManager ourInstance = new AuthenticationManager();
    private Session session;

    private String JWTTokenSTTP;
    private String JWTTokenTrial;
    private DeleteAccountReason deleteAccountReason;
    private PushAction pushAction;

    public void setJWTTokenSTTP(String JWTTokenSTTP) {
        this.JWTTokenSTTP = JWTTokenSTTP;
    }

    public String getJWTTokenSTTP() {
        return JWTTokenSTTP;
    }

    public String getJWTTokenTrial() {
        return JWTTokenTrial;
    }

    public void setJWTTokenTrial(String JWTTokenTrial) {
        this.JWTTokenTrial = JWTTokenTrial;
    }

    public DeleteAccountReason getDeleteAccountReason() {
        return deleteAccountReason;
    }

    public void setDeleteAccountReason(DeleteAccountReason deleteAccountReason) {
        this.deleteAccountReason = deleteAccountReason;
    }

    public static AuthenticationManager getInstance() {
        return ourInstance;
    }

    private AuthenticationManager() {
    }

    public void setAsLogged(final ResponseLogin responseLogin) {
        session = new Session();
        session.refreshSessionData(responseLogin);
        // postValue delivers on the main thread later, while getSession and isLogged see the new
        // session at once.
        postValue(session);
    }

    public void logout(boolean withNotify, final DeleteAccountReason reason) {
        deleteAccountReason = reason;

        // Only a local expiry clears the token; the Session object stays, so isLogged turns false
        // but getSession still returns it.
        if (reason == DeleteAccountReason.LOCAL_SESSION_EXPIRED && session != null) {
            session.setAccessToken(null);
        }
        if (withNotify) {
            postValue(null);
        }
    }

    public boolean isLogged() {
        return session != null && session.getAccessToken() != null;
    }

    public Session getSession() {
        return session;
    }

    public void setAccount(Account account) {
        session.setAccount(account);
    }

    public void setAuthenticators(ResponseAuthenticators auth) {
        session.setAuthenticators(auth);
    }

    public void setPushAction(PushAction pushAction) {
        this.pushAction = pushAction;
    }

    @Nullable
    public PushAction getPushAction() {
        return this.pushAction;
    }

}
