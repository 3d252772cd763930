package it.ixritia.mobile.sdk;

import android.content.Intent;

import java.util.List;

/**
 * Sdk interface
 * all the methods of this interface emits a SdkException
 * for native implementation we will set the error
 * and the caller's responsibility will be to check the return code
 */
public interface STS {

    /**
     * init function
     * initialize the SDK, basic initialization of just the SDK
     * @param password the password
     * @throws SDKException is an error occurs
     */
    void init(String password) throws SDKException;

    /**
     * create function
     * creates and initialize the SDK, basic initialization of just the SDK
     * @param password the password
     * @throws SDKException is an error occurs
     */
    void create(String password) throws SDKException;

    /**
     * stop function
     * close the SDK and handles in an ordered way
     * should be called before the app is not reachable anymore
     */
    void stop();

    /**
     * get the availiable auth schemes
     * @return a list of the available auth schemes
     * @throws SDKException is an error occurs
     */
    List<AuthScheme> getAuthSchemes() throws SDKException;

    /**
     * get stored accounts
     * @return a list of all the accounts stored
     * @throws SDKException is an error occurs
     */
    Account[] getAccounts() throws SDKException;

    /**
     * Starts the bind
     * @param userId the user id
     * @param userName the user name
     * @param schemeAtt main scheme
     * @param schemeSec secondary scheme
     * @return the bindId
     * @throws SDKException is an error occurs
     */
    long startBind(String userId, String userName, AuthScheme schemeAtt, AuthScheme schemeSec) throws SDKException;

    /**
     * Complete the bind
     * @param bindId the bind id
     * @param code the bind code
     * @throws SDKException is an error occurs
     */
    void completeBind(long bindId, String code) throws SDKException;

    /**
     * Get a Time based OTP
     * @param account the account
     * @return OtpHolder with otp and metadata
     * @throws SDKException is an error occurs
     */
    OtpHolder getTOTP(Account account) throws SDKException;

    /**
     * remove an account
     * @param account the account
     * @throws SDKException is an error occurs
     */
    void removeAccount(Account account) throws SDKException;

    /**
     * activity results handleing needed to propagate the activity result to the internal modules
     * @param requestCode same as the java/android
     * @param resultCode same as the java/android
     * @param data same as the java/android
     */
    void onActivityResult( int requestCode, int resultCode, Intent data);

    /**
     * set the Push notification token
     * @param token the token for push message
     * @throws SDKException is an error occurs
     */
    void setPushToken(String token) throws SDKException;

    /**
     * set the JWT token
     * @param jwt the JWT token
     * @throws SDKException is an error occurs
     */
    void setJWTtoken(String jwt) throws SDKException;

    /**
     * set the Cloud Service environment
     * @param scope the sttpClientInstance scope
     * @throws SDKException is an error occurs
     */
    void setEnvironment(SttpClientScope scope) throws SDKException;

    /**
     * get number of pin attempts remaining
     * @return the attempts for this instance
     * @throws SDKException is an error occurs
     */
    int getPinAttemptsRemaining() throws SDKException;

    /**
     * check if a fingerprint is enrolled on the device
     * @return true if a fingerprint is enrolled
     */
    boolean hasFingherPrintEnrolled();

    /**
     * check id the SDK is started
     * @return true if the sdk is started
     */
    boolean isActive();

    /**
     * change the pin
     * @param newPin the new pin
     * @throws SDKException is an error occurs
     */
    void changePin(String newPin) throws SDKException;

    /**
     * set application Identifier
     * @param appName the application name
     * @throws SDKException is an error occurs
     */
    void setAppID(String appName) throws SDKException;

    /**
     * set Phone number
     * @param phoneNUmber the phone number
     * @throws SDKException is an error occurs
     */
    void setPhoneNumber(String phoneNUmber) throws SDKException;

    /**
     * set log level
     * @param logLevel the sdk log level
     */
    void setLogLvl(StsLogLevel logLevel);

    /**
     * implicit signature of user origin
     * @param otp the otp
     * @param inLocalTime is the time is local
     * @param imsi the imsi
     * @throws SDKException is an error occurs
     */
    public void implicitAction(String otp, boolean inLocalTime, String imsi) throws SDKException;

    /**
     * update the token for the stsd sttp authentication
     * @param token the token
     * @throws SDKException is an error occurs
     */
    void updateToken(String token) throws SDKException;

    /**
     * update the password of all the accounts from the old pin to the new pin
     * @param oldPin the old pin
     * @param newPin the new pin
     * @throws SDKException is an error occurs
     */
    void updateAccountsPassword(String oldPin, String newPin) throws SDKException;

    /**
     * Clear all the content of the SDK storage
     * @throws SDKException is an error occurs
     */
    void clear() throws SDKException;

    /**
     * get the Device Id
     * @return the device id
     */
    String deviceId();


}
