package it.ixritia.edocidsdk.models.input;

/**
 * Indicates the document type of the document to acquire and validate.
 */
public enum EDocIDDocType {
    /**
     * IDCARD is the only type that allows readNIS. A new constant would skip the per-type support
     * checks in EDocIDInputObject.
     */
    PASSPORT,
    IDCARD
}
