/*
 * The account's authenticators, plus a flag about activation. The flag is a boxed Boolean, so it
 * stays null when the body omits it.
 */
package com.mobile.android.infocert.network.response;

import com.mobile.android.infocert.network.dto.Authenticator;

import java.util.List;

public class ResponseAuthenticators extends Response {

    Boolean authToActivate;
    List<Authenticator> authenticators;

    public Boolean getAuthToActivate() {
        return authToActivate;
    }

    public List<Authenticator> getAuthenticators() {
        return authenticators;
    }
}
