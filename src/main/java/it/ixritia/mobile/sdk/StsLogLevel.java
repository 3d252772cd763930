/*
 * Log levels are passed to native code by name, and fromString maps a name back to a level.
 */
package it.ixritia.mobile.sdk;

/**
 * Log level
 */
public enum StsLogLevel {
    LOG_DEBUG_T("LOG_DEBUG_T"),
    LOG_INFO_T("LOG_INFO_T"),
    LOG_WARN_T("LOG_WARN_T"),
    LOG_ERROR_T("LOG_ERROR_T");

    private final String name;

    StsLogLevel(String name) {
        this.name = name;
    }

    /**
     * The returned string equals the constant's name, so it matches name().
     */
    public String getName() {
        return name;
    }

    static StsLogLevel fromString(String name) {
        // Names that match no case fall back to LOG_INFO_T, the same default StsCore uses. A null
        // name throws NullPointerException from the string switch.
        StsLogLevel level = LOG_INFO_T;
        switch (name) {
            case "LOG_DEBUG_T":
                level =  LOG_DEBUG_T;
                break;
            case "LOG_INFO_T":
                level =  LOG_INFO_T;
                break;
            case "LOG_WARN_T":
                level =  LOG_WARN_T;
                break;
            case "LOG_ERROR_T":
                level =  LOG_ERROR_T;
                break;
        }
        return level;
    }
}
