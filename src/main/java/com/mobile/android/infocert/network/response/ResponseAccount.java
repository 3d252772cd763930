/*
 * Holds the decoded reply of INGAService's account call: two identifier strings and a PersonalData
 * object, on top of what Response supplies.
 */
package com.mobile.android.infocert.network.response;

import com.mobile.android.infocert.network.dto.PersonalData;

/**
 * The fields are package-private and set by Gson through reflection; no constructor fills them.
 */
public class ResponseAccount extends Response {

    String accountId;
    String identityId;
    /**
     * Stays null when the reply has no personalData field, since Gson leaves absent fields unset.
     */
    PersonalData personalData;


    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public PersonalData getPersonalData() {
        return personalData;
    }

    public void setPersonalData(PersonalData personalData) {
        this.personalData = personalData;
    }
}
