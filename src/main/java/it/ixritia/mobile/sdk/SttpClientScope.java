/*
 * Environment scopes go to native code as their names through STS.setEnvironment, and fromString
 * maps a name back to a scope.
 */
package it.ixritia.mobile.sdk;

/**
 * The list of the STSD SDK environments
 */
public enum SttpClientScope {
    SVINT("SVINT"),
    TSINT("TSINT"),
    CLINT("CLINT"),
    PRINT("PRINT");

    private final String name;

    SttpClientScope(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    static SttpClientScope fromString(String name) {
        // Names that match no case fall back to PRINT. A null name throws NullPointerException
        // from the string switch.
        SttpClientScope scope = PRINT;
        switch (name) {
            case "SVINT":
                scope =  SVINT;
                break;
            case "TSINT":
                scope =  TSINT;
                break;
            case "CLINT":
                scope =  CLINT;
                break;
            case "PRINT":
                scope =  PRINT;
                break;
        }
        return scope;
    }
}
