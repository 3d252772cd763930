/*
 * Holds one person's record as Gson reads it from and writes it to JSON, with identifiers at top
 * level and nested objects for personal data, contact details, address and identity document info.
 * It is carried inside PersonDataStartResponse, PersonDataUpdateRequest and
 * PersonDataUpdateResponse. It implements Serializable, so it can also pass through Java
 * serialization.
 */
package sdk.top.com.toplibrary.api.persondata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializing an instance whose nested objects are non-null needs PersonalData, ContactDetails,
 * Address and IdentityDocumentInfo to be Serializable too, or ObjectOutputStream throws
 * NotSerializableException. No serialVersionUID is declared, so the JVM derives one from the class
 * shape, and changing the fields stops older serialized copies from being read back.
 */
public class Person implements Serializable{

    @Expose
    @SerializedName("personId")
    private String personId;

    @Expose
    @SerializedName("countryCode")
    private String countryCode;

    @Expose
    @SerializedName("serialNumber")
    private String serialNumber;

    /**
     * A Boolean, not boolean: it stays null when the JSON has no identified key, and unboxing
     * getIdentified() into a boolean then throws NullPointerException.
     */
    @Expose
    @SerializedName("identified")
    private Boolean identified;

    @Expose
    @SerializedName("personalData")
    private PersonalData personalData;

    @Expose
    @SerializedName("contactDetails")
    private ContactDetails contactDetails;

    @Expose
    @SerializedName("serialType")
    private String serialType;

    @Expose
    @SerializedName("address")
    private Address address;

    @Expose
    @SerializedName("identityDocumentInfo")
    private IdentityDocumentInfo identityDocumentInfo;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Boolean getIdentified() {
        return identified;
    }

    public void setIdentified(Boolean identified) {
        this.identified = identified;
    }

    public PersonalData getPersonalData() {
        return personalData;
    }

    public void setPersonalData(PersonalData personalData) {
        this.personalData = personalData;
    }

    public ContactDetails getContactDetails() {
        return contactDetails;
    }

    public void setContactDetails(ContactDetails contactDetails) {
        this.contactDetails = contactDetails;
    }

    public String getSerialType() {
        return serialType;
    }

    public void setSerialType(String serialType) {
        this.serialType = serialType;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public IdentityDocumentInfo getIdentityDocumentInfo() {
        return identityDocumentInfo;
    }

    public void setIdentityDocumentInfo(IdentityDocumentInfo identityDocumentInfo) {
        this.identityDocumentInfo = identityDocumentInfo;
    }
}
