/*
 * Holds an account's id, identity id and personal data as a plain mutable holder, with one getter
 * and setter per field and no checks, so each field stays null until it is set.
 */
package com.mobile.android.infocert.util;

import com.mobile.android.infocert.network.dto.PersonalData;

public class Account {
    private String accountId;
    private String identityId;
    private PersonalData personalData;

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
