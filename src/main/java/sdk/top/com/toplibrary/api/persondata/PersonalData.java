/*
 * Serializable bean for the person's identity. Names, fiscal code, sex, birth place, province and
 * country, and citizenship are strings, and birthDate is a long. Setters store exactly what they
 * receive and do no validation. Converting the country fields between alpha-2 and code forms is
 * left to callers, so what the object holds depends on where it is read.
 */
package sdk.top.com.toplibrary.api.persondata;

import java.io.Serializable;

/**
 * Personal data of a Person. birthDate is in milliseconds (0 when unset); the country fields hold alpha-2 values in the app and codes on the wire (see Decorator).
 */
public class PersonalData implements Serializable {

    private String firstName;
    private String lastName;
    private String fiscalCode;
    private String sex;
    /**
     * Milliseconds in a long; an unset value is 0. Check for 0 before formatting. Whole days are
     * multiples of 86400000, so ten days after the zero instant is 864000000.
     */
    private long birthDate;
    private String birthPlace;
    private String birthProvince;
    /**
     * birthCountry and citizenship follow the same country convention, and both are stored
     * unchanged.
     */
    private String birthCountry;
    private String citizenship;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFiscalCode() {
        return fiscalCode;
    }

    public void setFiscalCode(String fiscalCode) {
        this.fiscalCode = fiscalCode;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public long getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(long birthDate) {
        this.birthDate = birthDate;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public void setBirthPlace(String birthPlace) {
        this.birthPlace = birthPlace;
    }

    public String getBirthProvince() {
        return birthProvince;
    }

    public void setBirthProvince(String birthProvince) {
        this.birthProvince = birthProvince;
    }

    public String getBirthCountry() {
        return birthCountry;
    }

    public void setBirthCountry(String birthCountry) {
        this.birthCountry = birthCountry;
    }

    public String getCitizenship() {
        return citizenship;
    }

    public void setCitizenship(String citizenship) {
        this.citizenship = citizenship;
    }
}
