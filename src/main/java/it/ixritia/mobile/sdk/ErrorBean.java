package it.ixritia.mobile.sdk;

/**
 * Class that wraps the STS errors
 */
public class ErrorBean {
    String errorDescription;
    int errorCode;

    public ErrorBean(int errorCode) {
        this.errorDescription = "";
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        // A code outside ErrorCode's range throws ArrayIndexOutOfBoundsException.
        return ErrorCode.fromInt(errorCode);
    }

    /**
     * Utility method to get the error description
     * @return error description associated to the error code
     */
    public String getErrorDescription() {

        // The description is fetched from native code on first use and then cached. An empty
        // native result is fetched again on the next call.
        if (errorDescription.length() == 0) {
            errorDescription = getErrorDescription(errorCode);
        }
        return errorDescription;
    }

    /**
     * Utility method to format this object as a string
     * @return error description associated to the error code
     */
    @Override
    public String toString() {
        return "ErrorBean{" +
                "errorDescription='" + getErrorDescription() + '\'' +
                '}';
    }

    private native String getErrorDescription(int errorCode);
}
