/*
 * Turns native integer error codes into constants by their position in declaration order.
 */
package it.ixritia.mobile.sdk;

/**
 * An enum with the available error codes for a SDKException
 */
public enum ErrorCode {
    OK,
    ERROR,
    IO_ERROR,
    DIR_NOT_WRITABLE,
    NOT_FOUND,
    SCHEME_NOT_ENABLED,
    WRONG_CREDENTIALS,
    HANDLE_CORRUPTED,
    NOT_IMPLEMENTED,
    AUTH_ERROR,
    NETWORK_ERROR,
    SERVER_ERROR,
    WRONG_PLUGIN,
    KEYGEN_ERROR,
    CONFIG_ERROR,
    PUSH_TOKEN_ERROR,
    NOT_INITIALIZED,
    PIN_ATTEMPTS_FINISHED,
    NOT_CREATED;

    public static ErrorCode fromInt(int val) {
        // Lookup is by ordinal, so 0 gives OK and 2 gives IO_ERROR. Reordering the constants
        // changes the mapping, and an out-of-range value throws ArrayIndexOutOfBoundsException.
        return values()[val];
    }
}
