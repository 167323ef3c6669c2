package uni.UNICAB1683;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "uni.UNICAB1683";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 162;
  public static final String VERSION_NAME = "2.0.9";
  public static final String OAK = "YOUR_OAK_HERE";
  public static final String UTSVersion = "43414231363833";
}
