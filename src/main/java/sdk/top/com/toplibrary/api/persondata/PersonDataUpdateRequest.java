/*
 * Body of the person data update call: the Person to send plus one boolean per section, matching
 * the four editable flags of the start and update replies.
 */
package sdk.top.com.toplibrary.api.persondata;

public class PersonDataUpdateRequest {

    private Person person;
    /**
     * Primitive booleans default to false, so a section whose setter is never called is sent as
     * not updated.
     */
    private boolean personalDataUpdated;
    private boolean addressUpdated;
    private boolean identityDocumentInfoUpdated;
    private boolean contactInfoUpdated;

    public boolean isPersonalDataUpdated() {
        return personalDataUpdated;
    }

    public void setPersonalDataUpdated(boolean personalDataUpdated) {
        this.personalDataUpdated = personalDataUpdated;
    }

    public boolean isAddressUpdated() {
        return addressUpdated;
    }

    public void setAddressUpdated(boolean addressUpdated) {
        this.addressUpdated = addressUpdated;
    }

    public boolean isIdentityDocumentInfoUpdated() {
        return identityDocumentInfoUpdated;
    }

    public void setIdentityDocumentInfoUpdated(boolean identityDocumentInfoUpdated) {
        this.identityDocumentInfoUpdated = identityDocumentInfoUpdated;
    }

    public boolean isContactInfoUpdated() {
        return contactInfoUpdated;
    }

    public void setContactInfoUpdated(boolean contactInfoUpdated) {
        this.contactInfoUpdated = contactInfoUpdated;
    }

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }
}
