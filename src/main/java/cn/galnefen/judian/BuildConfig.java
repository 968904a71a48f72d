package cn.galnefen.judian;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "cn.galnefen.judian";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "JuDian";
    public static final int VERSION_CODE = 16;
    public static final String VERSION_NAME = "2.3.5";
}
