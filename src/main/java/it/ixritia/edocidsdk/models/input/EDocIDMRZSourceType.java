package it.ixritia.edocidsdk.models.input;

/**
 * Indicates the type of MRZ source that must be used
 */
public enum EDocIDMRZSourceType {

    /**
     * EDocIDInputObject checks these flags during validation. With all of them true, those checks
     * always pass. The getters unbox, so a null flag would throw.
     */
    ASK_USER_TO_INSERT_MRZ_DATA (true,true, true),
    READ_MRZ_DATA_FROM_EXTERNAL_INPUT_DATA(true, true, true); // requires an MRZModelForBAC in the input object

    private final Boolean active;
    private final Boolean worksWithPassport, worksWithIDCards;

    EDocIDMRZSourceType(Boolean active, Boolean worksWithPassport, Boolean worksWithIDCards) {
        this.active = active;
        this.worksWithPassport = worksWithPassport;
        this.worksWithIDCards = worksWithIDCards;
    }

    public boolean getWorksWithIDCards() { return worksWithIDCards; }
    public boolean getWorksWithPassport() {
        return worksWithPassport;
    }
    public boolean isActive() { return active; }
}
