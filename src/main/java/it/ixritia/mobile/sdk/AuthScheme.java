/*
 * Maps each authentication scheme to the string code used with the native layer, and maps a code
 * back to a scheme through fromString.
 */
package it.ixritia.mobile.sdk;

/**
 * A list of the supported authentication schemes
 */
public enum AuthScheme {
    OTPS("OTPS"),
    FIDO("FIDO"),
    SMSP("SMSP"),
    QRCODE("QRCD"),
    NONE("NONE");

    private final String name;

    AuthScheme(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Any code that matches no case yields NONE, and so does "NONE" itself. QRCODE answers to
     * "QRCD", not to its constant name.
     */
    static AuthScheme fromString(String name) {
        AuthScheme scheme = NONE;
        switch (name) {
            case "OTPS":
                scheme = OTPS;
                break;
            case "FIDO":
                scheme = FIDO;
                break;
            case "QRCD":
                scheme = QRCODE;
                break;
            case "SMSP":
                scheme = SMSP;
                break;
        }
        return scheme;
    }
}
