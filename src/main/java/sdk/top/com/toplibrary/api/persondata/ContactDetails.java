/*
 * Serializable bean for the email and mobile number, as plain strings with getters and setters;
 * neither is checked for format.
 */
package sdk.top.com.toplibrary.api.persondata;

import java.io.Serializable;

/**
 * Contact details of a Person.
 */
public class ContactDetails implements Serializable {

    private String email;
    private String mobileNumber;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
}
