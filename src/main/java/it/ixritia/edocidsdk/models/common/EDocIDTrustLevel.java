package it.ixritia.edocidsdk.models.common;

/**
 * The trust level requested during the document scanning processing.
 * Each level has a numeric code (0 to 4) and an active flag; level 4 is not active.
 */
public enum EDocIDTrustLevel {

    /**
     * Codes follow declaration order, so ordinal() equals getLevelCode().
     */
    TRUST_LEVEL_0_CHIP_ACCESS_AND_READ_DATA(0, true),
    TRUST_LEVEL_1_DATA_INTEGRITY_VERIFICATION(1, true),
    TRUST_LEVEL_2_DOCUMENT_SIGN_VERIFICATION(2, true),
    TRUST_LEVEL_3_DS_CERTIFICATE_AUTHENTICITY_VERIFICATION(3, true),
    /**
     * Only this level is inactive. buildIntent checks the trust level only for null and does not
     * read isActive.
     */
    TRUST_LEVEL_4_DS_AND_CSCA_CERTIFICATE_VALIDITY_VERIFICATION(4, false);

    private int levelCode;
    private final boolean active;

    EDocIDTrustLevel(int levelCode, boolean isActive) {
        this.levelCode = levelCode;
        this.active = isActive;
    }

    public int getLevelCode() {
        return levelCode;
    }

    public boolean isActive() {
        return active;
    }
}
