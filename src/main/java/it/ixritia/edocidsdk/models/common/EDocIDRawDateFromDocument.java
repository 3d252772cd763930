/*
 * Serializable holder for a document's birth and expiry dates kept as raw, unparsed strings, with
 * plain getters and setters.
 */
package it.ixritia.edocidsdk.models.common;

import java.io.Serializable;

public class EDocIDRawDateFromDocument implements Serializable {

    /**
     * A fixed serialVersionUID is used, so changing it makes instances serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = 75L;
    private String rawDateOfBirth;
    private String rawDateOfExpiry;

    public String getRawDateOfBirth() {
        return rawDateOfBirth;
    }

    public String getRawDateOfExpiry() {
        return rawDateOfExpiry;
    }

    public void setRawDateOfBirth(String rawDateOfBirth) {
        this.rawDateOfBirth = rawDateOfBirth;
    }

    public void setRawDateOfExpiry(String rawDateOfExpiry) {
        this.rawDateOfExpiry = rawDateOfExpiry;
    }

    @Override
    public String toString() {
        return "EDocIDRawDateFromDG1{" +
                "rawDateOfBirth='" + rawDateOfBirth + '\'' +
                ", rawDateOfExpiry='" + rawDateOfExpiry + '\'' +
                '}';
    }
}
