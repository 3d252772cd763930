/*
 * Abstract base of the web id replies, holding only three meetingStatus string values as
 * constants.
 */
package sdk.top.com.toplibrary.api.webid;

public abstract class WebIdResponse {

    public static final String STATUS_OPERATOR_AVAILABLE = "OPERATOR_AVAILABLE";
    public static final String STATUS_OPERATORS_BUSY = "OPERATORS_BUSY";
    public static final String STATUS_NO_OPERATORS = "NO_OPERATORS";
}
