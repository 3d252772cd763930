/*
 * Serializable bean for the identity document. Type, number, issuer and the issue place, province
 * and country are strings, and the two dates are longs. Setters store values exactly as given, so
 * any conversion to milliseconds belongs to the caller.
 */
package sdk.top.com.toplibrary.api.persondata;

import java.io.Serializable;

/**
 * Identity document of a Person; the dates are in milliseconds (0 when unset).
 */
public class IdentityDocumentInfo implements Serializable {

    private String type;
    private String number;
    private String issuer;
    /**
     * A long field defaults to 0, never null, so test for 0 before formatting. Milliseconds need a
     * long: one day is 86400000 ms, and present-day values pass the int limit of about 2.1
     * billion.
     */
    private long issueDate;
    private String issuePlace;
    private String issueProvince;
    private String issueCountry;
    /**
     * Follows the same rule as issueDate. To test expiry, compare it with another millisecond
     * value and treat 0 as unknown.
     */
    private long expirationDate;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public long getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(long issueDate) {
        this.issueDate = issueDate;
    }

    public String getIssuePlace() {
        return issuePlace;
    }

    public void setIssuePlace(String issuePlace) {
        this.issuePlace = issuePlace;
    }

    public String getIssueProvince() {
        return issueProvince;
    }

    public void setIssueProvince(String issueProvince) {
        this.issueProvince = issueProvince;
    }

    public String getIssueCountry() {
        return issueCountry;
    }

    public void setIssueCountry(String issueCountry) {
        this.issueCountry = issueCountry;
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }
}
