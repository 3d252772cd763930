package it.ixritia.edocidsdk.models.output;

/**
 * Possible output status of the eDoc ID SDK OPERATION, reported to the client through
 * {@link EDocIDOutputStatus}. The exact trust levels are available through
 * {@link EDocIDOutputObject#getTrustLevelReached()} and {@link EDocIDOutputObject#getTrustLevelRequest()}.
 */
public enum EDocIDPossibleOutputStatus {
    /**
     * Reordering or inserting constants changes ordinal() and compareTo results. Serialization
     * uses the names, so renaming breaks it.
     */
    OK_TRUST_LEVEL_REQUEST_REACHED,
    ERROR_ONE_OR_MORE_TRUST_LEVEL_REACHED,
    ERROR_NO_TRUST_LEVEL_REACHED,
    OUTPUT_OBJECT_NOT_INITIALIZED,
    OK_UNTRUSTED_LEVEL_REACHED,
    ERROR_UNTRUSTED_LEVEL_NOT_REACHED
}
