/*
 * Read-only personal data apart from the secondary mobile phone, the one field with a setter.
 */
package com.mobile.android.infocert.network.dto;

/**
 * Personal data of the account (GET 2.0/account/{username}).
 */
public class PersonalData {

    String name;
    String surname;
    String secMobilePhone;

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public String getSecMobilePhone() {
        return secMobilePhone;
    }

    public void setSecMobilePhone(String secMobilePhone) {
        this.secMobilePhone = secMobilePhone;
    }

    /**
     * Plain concatenation: a null part prints as "null", so name "A" with surname null gives "A
     * null".
     */
    public String buildCompleteName() {
        return name + " " + surname;
    }
}
