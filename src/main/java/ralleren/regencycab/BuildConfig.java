package ralleren.regencycab;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "ralleren.tss";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tss";
  public static final int VERSION_CODE = 124;
  public static final String VERSION_NAME = "6.71";
  public static final String SERVER_URL = "203.0.113.10";
  public static final Integer SERVER_PORT = 2015;
  public static final Boolean Allow_USB_Support = false;
}
