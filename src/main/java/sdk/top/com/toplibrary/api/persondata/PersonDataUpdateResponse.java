/*
 * Carries the reply of the person data update call, in the same shape as PersonDataStartResponse:
 * the returned Person plus four per-section Boolean flags. Gson fills all five fields from their
 * @SerializedName keys. Because the two reply classes share no base type, any key or field change
 * has to be made in both.
 */
package sdk.top.com.toplibrary.api.persondata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PersonDataUpdateResponse {

    @Expose
    @SerializedName("person")
    private Person person;

    /**
     * Each flag is null when its key is missing from the JSON. Use Boolean.TRUE.equals(...) rather
     * than unboxing, which throws NullPointerException on null.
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
