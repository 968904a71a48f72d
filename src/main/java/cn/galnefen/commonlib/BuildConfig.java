package cn.galnefen.commonlib;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.galnefen.commonlib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String HOST_RELEASE_URL = "https://medimage.example";
  public static final String HOST_TEST_URL = "https://test.medimage.example";
}
