package it.ixritia.mobile.sdk;

/**
 * DTO class representing an account with an stsd service
 */
@SuppressWarnings("unused") // Members are filled by Gson from the JSON returned by the native code
public class Account {
    /**
     * Gson fills these fields by name, so they must match the JSON keys userId, uuid and type.
     */
    private String userId;
    private String uuid;
    private String type;

    /**
     * get the account's user identifier
     * @return account's user id
     */
    public String getUserId() {
        return userId;
    }

    /**
     * get the account's UUID
     * @return account's UUID
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * get the account's scheme
     * @return account's scheme
     */
    public AuthScheme getScheme() {
        // Unknown type strings give NONE, and a null type throws NullPointerException, because
        // AuthScheme.fromString switches on the string.
        return AuthScheme.fromString(type);
    }

    @Override
    public String toString() {
        return "Account{" +
                "userId='" + userId + '\'' +
                ", uuid='" + uuid + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
