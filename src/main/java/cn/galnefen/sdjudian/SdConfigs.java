/*
 * Holds the debug and collect switches and picks the base URLs according to the debug switch.
 */
package cn.galnefen.sdjudian;

/**
 * Describe: 配置类
 */
public class SdConfigs {
    private static final String BASE_URL_RELEASE = "https://portal.example/api/";

    private static final String BASE_URL_TEST = "http://192.168.1.99/api/";

    private static final String BASE_IMAGE_URL_TEST = "http://192.168.1.99/";

    private static final String BASE_IMAGE_URL_RELEASE = "https://portal.example/";
    public static Boolean DEBUG = false;//是否是调试模式
    /**
     * DEBUG is not final, yet these URLs are fixed once when the class initialises, so changing
     * DEBUG later does not change them.
     */
    public static final String USER_BASE_URL = DEBUG ? SdConfigs.BASE_URL_TEST : SdConfigs.BASE_URL_RELEASE;
    public static final String USER_IMAGE_BASE_URL = DEBUG ? SdConfigs.BASE_IMAGE_URL_TEST : SdConfigs.BASE_IMAGE_URL_RELEASE;

    public static Boolean ISCOLLECT = true;//是否是采集模式

    /**
     * Maps a screen's simple class name to a display name. Only SplashActivity has one; any other
     * name, null included, comes back unchanged.
     */
    public static final String getChineseName(String name) {
        if ("SplashActivity".equals(name)) {
            return "启动界面";
        }
        return name;
    }

    /**
     * URL地址定义
     */
    public final static class XURL {

        private final static String BASE_URL_RELEASE = "https://api";
        private final static String BASE_URL_TEST = "http://api-test";
        public final static String BASE_URL = DEBUG ? BASE_URL_TEST : BASE_URL_RELEASE;
    }
}
