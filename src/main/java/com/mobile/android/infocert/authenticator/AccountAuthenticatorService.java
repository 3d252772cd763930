package com.mobile.android.infocert.authenticator;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Serves AccountAuthenticator to AccountManager (declared in the manifest with res/xml/authenticator).
 */
public class AccountAuthenticatorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new AccountAuthenticator(this).getIBinder();
    }
}
