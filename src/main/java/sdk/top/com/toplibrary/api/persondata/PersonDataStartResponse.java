/*
 * Carries the reply of the person data start call: the stored Person plus four Boolean flags, one
 * each for personal data, address, identity document info and contact info. Gson fills it from
 * JSON through the @SerializedName keys. PersonDataUpdateResponse has the same fields but no
 * shared base type, so a key change must be made in both.
 */
package sdk.top.com.toplibrary.api.persondata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PersonDataStartResponse {

    @Expose
    @SerializedName("person")
    private Person person;

    /**
     * Each flag is null when the server omits its key, so test it with Boolean.TRUE.equals(...)
     * rather than unboxing, which throws on null.
     */
    @Expose
    @SerializedName("personalDataEditable")
    private Boolean personalDataEditable;

    @Expose
    @SerializedName("addressEditable")
    private Boolean addressEditable;

    @Expose
    @SerializedName("identityDocumentInfoEditable")
    private Boolean identityDocumentInfoEditable;

    @Expose
    @SerializedName("contactInfoEditable")
    private Boolean contactInfoEditable;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public Boolean getPersonalDataEditable() {
        return personalDataEditable;
    }

    public void setPersonalDataEditable(Boolean personalDataEditable) {
        this.personalDataEditable = personalDataEditable;
    }

    public Boolean getAddressEditable() {
        return addressEditable;
    }

    public void setAddressEditable(Boolean addressEditable) {
        this.addressEditable = addressEditable;
    }

    public Boolean getIdentityDocumentInfoEditable() {
        return identityDocumentInfoEditable;
    }

    public void setIdentityDocumentInfoEditable(Boolean identityDocumentInfoEditable) {
        this.identityDocumentInfoEditable = identityDocumentInfoEditable;
    }

    public Boolean getContactInfoEditable() {
        return contactInfoEditable;
    }

    public void setContactInfoEditable(Boolean contactInfoEditable) {
        this.contactInfoEditable = contactInfoEditable;
    }
}
