/*
 * Adapts the STS interface onto native methods from the android_wrapper library, which is loaded
 * once when the class initializes. Most methods pass their arguments straight through. Schemes,
 * environments and log levels go down as their string names. Scheme lists, accounts and OTPs come
 * back as strings that are parsed here with Gson or by splitting. A static Handler on the main
 * looper receives text messages and forwards them to a static ConfirmationRequester when one is
 * set; both fields are shared by every instance. create and init both use the app files directory
 * plus /sdk/ as the SDK data directory.
 */
package it.ixritia.mobile.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *Class that represents the STSD SDK interface
 * all the methods emits a SDKException
 * for native implementation we will set the error
 * and the caller's responsibility will be to check the return code
 */
public class STSImpl implements STS {

	private static final String TAG = "STSImpl";
	private final Activity context;

	static {
        try {
            // If the library fails to load, the process exits with status 1, because every STS
            // method here calls into it.
            System.loadLibrary("android_wrapper");
        } catch (UnsatisfiedLinkError e) {
            System.err.println("Native code library failed to load.\n" + e);
            System.exit(1);
        }
    }

	private static ConfirmationRequester confirmationRequester;
	/**
	 * Each constructor call recreates this Handler, so the latest instance's Handler is the one
	 * shared by all instances.
	 */
	private static Handler mHandler;

	/**
	 * Builds the Handler on the main looper so messages are handled on the UI thread, then applies
	 * the log level through native code, which the static block has already loaded.
	 */
	public STSImpl(Activity context, StsLogLevel level) {
		// Messages are "uuid|message" strings asking for user confirmation
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message inputMessage) {
				String m = (String) inputMessage.obj;
				System.out.println("Received data: " + m);
				// split takes a regex, so the pipe is escaped. A text without a pipe gives one
				// element, and index 1 then throws. Text after the first pipe is kept whole.
				String processedMessage[] = m.split("\\|", 2);
				System.out.println("Splided data: " + Arrays.toString(processedMessage));
				// A message that arrives while no requester is set is only printed and then
				// dropped.
				if (confirmationRequester != null) {
					confirmationRequester.onConfirmationRequired(processedMessage[0], processedMessage[1]);
				}
			}
		};
		System.out.println("Running on board: " + Build.BOARD);
		this.context = context;
		setLogLvl(level);
	}

	@Override
	public void create(String password) throws SDKException {
		// create and init build this path the same way, so both point the native layer at one
		// directory, including the trailing slash.
		String dataPath = context.getFilesDir().getAbsolutePath() + "/sdk/";
        createSdk(dataPath, password);
	}

	@Override
	public void init(String password) throws SDKException {
		String dataPath = context.getFilesDir().getAbsolutePath() + "/sdk/";
		initSdk(dataPath, password);
	}

	@Override
	public void stop() {
		stopSdk();
	}

	@Override
	public List<AuthScheme> getAuthSchemes() throws SDKException {
		// The native result is a JSON array of scheme codes. For example, ["OTPS","QRCD"] gives
		// [OTPS, QRCODE], and unknown codes become NONE. A result that is not an array makes
		// getAsJsonArray throw IllegalStateException.
		String res = getAvailableSchemesSdk();
		List<AuthScheme> schemeList = new ArrayList<>();
		JsonParser parser = new JsonParser();
		JsonArray jsonSchemeArray = parser.parse(res).getAsJsonArray();
		for(JsonElement e : jsonSchemeArray){
			schemeList.add(AuthScheme.fromString(e.getAsString()));
		}

		return schemeList;
	}


	@Override
	public Account[] getAccounts() throws SDKException {
		String res = getAccountsSdk();

		Gson gson = new Gson();
		// Gson fills the Account fields by name from each JSON object, for example
		// {"userId":"u","uuid":"x","type":"OTPS"}. A null result yields null rather than an empty
		// array.
		return gson.fromJson(res, Account[].class);
	}

	@Override
	public long startBind(String userId, String userName, AuthScheme schemeAtt, AuthScheme schemeSec) throws SDKException {
		// Schemes cross as their codes, so QRCODE is sent as "QRCD". A null scheme throws
		// NullPointerException before the native call.
		return startBindSdk(userId, userName, schemeAtt.getName(), schemeSec.getName());
	}

	@Override
	public void completeBind(long bindId, String code) throws SDKException {
		completeBindSdk(bindId, code);
	}

	@Override
	public OtpHolder getTOTP(Account account) throws SDKException {
		// Native result has the form "otp:validTill:currentTimestamp"
		String res = generateOTPSdk(account.getUuid());
		// For example, "123456:90:60" splits into otp 123456, validTill 90 and currentTimestamp
		// 60. Any other part count is reported as error code "1", which is ErrorCode.ERROR.
		String[] spl = res.split(":");

		if (spl.length != 3) {
			throw new SDKException("1");
		}

		// Non-numeric timestamp parts throw NumberFormatException rather than SDKException.
		return new OtpHolder(spl[0], Long.parseLong(spl[1]), Long.parseLong(spl[2]));
	}

	@Override
	public void removeAccount(Account account) throws SDKException {
		removeAccountSDK(account.getUuid());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request and result codes reach native code; data is not passed on.
		activityResultSdk(requestCode, resultCode);
	}

	@Override
	public int getPinAttemptsRemaining() throws SDKException {
		return pinAttemptsRemainedSdk();
	}

	@Override
	public boolean hasFingherPrintEnrolled() {
		return hasFingherPrintSdk();
	}

	@Override
	public void changePin(String newPin) throws SDKException {
		changePinSDK(newPin);
	}

	@Override
	public void setPushToken(String token) throws SDKException {
		setPushTokenSDK(token);
	}

	@Override
	public void setJWTtoken(String jwt) throws SDKException {
		setJWTtokenSDK(jwt);
	}

	@Override
	public void setEnvironment(SttpClientScope scope) throws SDKException {
		setEnvironmentSDK(scope.getName());
	}

	@Override
	public boolean isActive() {
		return isActiveSdk();
	}

    @Override
    public void setLogLvl(StsLogLevel logLevel) {
        // The constructor calls this, so the level is applied before any other native call on the
        // instance.
        setLogLvlSDK(logLevel.getName());
    }

    @Override
    public void setAppID(String appName) throws SDKException {
        setAppIDSDK(appName);
    }

    @Override
    public void setPhoneNumber(String phoneNUmber) throws SDKException {
        setPhoneNumberSDK(phoneNUmber);
    }

	@Override
	public void implicitAction(String otp, boolean inLocalTime, String imsi) throws SDKException {
		implicitActionSDK(otp, inLocalTime, imsi);
	}

	@Override
	public void updateToken(String token) throws SDKException {
		updateTokenSDK(token);
	}

	@Override
	public void updateAccountsPassword(String password, String newPassword) throws SDKException {
		updateAccountsPasswordSDK(password, newPassword);
	}

	@Override
	public void clear() throws SDKException {
		clearSDK();
	}

	@Override
	public String deviceId() {
		return deviceIdSDK();
	}

	/**
	 * Native entry points resolved from android_wrapper. Their string results carry JSON or
	 * colon-separated data that the wrappers above parse.
	 */
	private native String getAvailableSchemesSdk() throws SDKException;
	private native String getAccountsSdk() throws SDKException;
	private native long startBindSdk(String userId, String userName, String schemeAtt, String schemeSec) throws SDKException;
	private native int  completeBindSdk(long callbackId, String code) throws SDKException;
	private native String generateOTPSdk(String uuid) throws SDKException;
	private native boolean removeAccountSDK(String accountUUID) throws SDKException;
	private native boolean isActiveSdk();
	private native int  initSdk(String argument, String pin) throws SDKException;
    private native int  createSdk(String argument, String pin) throws SDKException;
	private native int  stopSdk();
	private native void activityResultSdk(int requestCode, int resultCode);
	private native int pinAttemptsRemainedSdk() throws SDKException;
	private native void changePinSDK(String newPin) throws SDKException;
	private native void setPushTokenSDK(String token) throws SDKException;
	private native void setJWTtokenSDK(String token) throws SDKException;
	private native boolean hasFingherPrintSdk();
	private native void setEnvironmentSDK(String scope) throws SDKException;
	private native void setLogLvlSDK(String logLevel);
	private native void setAppIDSDK(String appName) throws SDKException;
	private native void setPhoneNumberSDK(String phoneNUmber) throws SDKException;
	private native void implicitActionSDK(String otp, boolean passIsLocalTime, String imsi);
	private native void updateTokenSDK(String token) throws SDKException;
	private native void updateAccountsPasswordSDK(String password, String newPassword) throws SDKException;
	private native void clearSDK() throws SDKException;
	private native String deviceIdSDK();
}
