package sdk.top.com.toplibrary;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "sdk.top.com.toplibrary";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  // Fields from build type: release
  /**
   * The service endpoint where the API calls should be executed
   */
  public static final String SERVICE_ENDPOINT = System.getProperty("server.url") + "rest10/";
  public static final boolean DEBUG_ENABLED = false;
  public static final int CONNECTION_TIMEOUT = 120;
}
