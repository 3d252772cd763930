package sdk.top.com.toplibrary.api.oneshot.response;

/**
 * Answer of oneshot/{id}/sendotp; no field of it is read.
 */
public class OneShotSendOtpResponse {
}
