/*
 * Mutable Serializable bean for the residence address, so it can be placed in an Intent or Bundle.
 * Every field is a string with a getter and setter. Nothing is converted here: whatever country
 * form is set is returned unchanged.
 */
package sdk.top.com.toplibrary.api.persondata;

import java.io.Serializable;

/**
 * Residence address of a Person; country holds an alpha-2 value in the app and a code on the wire.
 */
public class Address implements Serializable {

    private String street;
    /**
     * Number and zip are strings, so values such as 12/A, or a zip starting with 0, survive
     * unchanged.
     */
    private String number;
    private String zip;
    private String city;
    private String province;
    private String country;

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
