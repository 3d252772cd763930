package it.soltaria.orchestrator;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "it.soltaria.orchestrator";
  public static final String BASE_URL = "https://api.example.com";
  public static final String BUILD_TYPE = "release";
}
