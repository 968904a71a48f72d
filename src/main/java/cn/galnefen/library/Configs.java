/*
 * Compile-time switches and server addresses for the app. BASE_URL is chosen by DEBUG and, beneath
 * that, by BASE_URL_IS_TEST; the service paths below are built from BASE_URL once, when the class
 * is initialized. getChineseName turns a few screen names into display labels.
 */
package cn.galnefen.library;

/*
Description:系统配置信息
 */
public class Configs {


    /*
     * @param   DEBUG    控制基本信息在调试和非调试环境下的变化
     * */
    public static final Boolean DEBUG = false;


    public static final Boolean UNLOGINDEBUG = false;
    /*
        false为上传 ，true为获取测试的图片
     * */
    public static final Boolean MONKET_TEST = false;

    /*
      false为上传  true为获取测试的图片
     * */
    public static final Boolean UPLOADDEBUG = false;
    /*
     * @param  ISTEST  控制分享二维码信息在调试和非调试环境下的变化
     * */
    public static final Boolean ISTEST = false;


    /*
     * @param  ISOVALCRECLE   控制截屏的形状在矩形和椭圆形之间变化
     * */
    public static final Boolean ISOVALCRECLE = true;


    /*
     * @param  ISOUT   控制内网和外网
     * */
    public static final Boolean ISOUT = false;

    /*
     * @param  IS_REPORT 控制上传崩溃日志信息
     * */
    public static final Boolean IS_REPORT = true;

    /*
     * @param  FIRST_GUIDE 控制首次启动是否首先进入登录界面
     * */
    public static final Boolean FIRST_GUIDE=false;


    /*
     * @param  BASE_URL_RELEASE 控制基本的域名
     * */
    public static String BASE_URL_RELEASE = System.getProperty("judian.server", "https://portal.example");
    /*
     * @param  BASE_URL_IS_TEST 控制在调试和非调试的下基本域名是否相同
     * */

    public static Boolean BASE_URL_IS_TEST=false;

    public static String BASE_URL_TEST_URL="http://192.168.1.140";



    public static String BASE_URL_UN_RELASE_URL="https://test.portal.example";

    /**
     * Only used when DEBUG is true; it picks the local test address when BASE_URL_IS_TEST is true,
     * otherwise the remote test address.
     */
    public static String BASE_URL_TEST=BASE_URL_IS_TEST?BASE_URL_TEST_URL:BASE_URL_UN_RELASE_URL;

    /**
     * Static fields initialize in textual order, so this line must stay below the fields it reads
     * and above every field built from BASE_URL.
     */
    public static String BASE_URL = DEBUG ? BASE_URL_TEST : BASE_URL_RELEASE;


    /**
     * 判断是否处于测试状态，用于提示下载的过程的下载百分比
     */
    public static final Boolean IS_TEST_DOWNLOAD = true;

    /*
     * @param  SHOW_DOWN_PERCENT 根据测试过程指示正在下载或者下载百分比
     * */
    public static final Boolean SHOW_DOWN_PERCENT = true;

    private static final String TAG = Configs.class.getSimpleName();


    /*
     * @param  CRASH_URL 崩溃日志的地址
     * */
    public static final String CRASH_URL = "http://192.168.1.27:8088";


    /*
          反馈地址
     */
    public static final String FEED_BACK_URL = "http://192.168.1.36:8081/api/";


    /*
        二维码分享地址
     */
    public final static String QRCODE_URL ="http://portal.example/mobile/patientInfo.html";
    /*
     *  新的IP地址
     */
    public final static String HOST = "http://203.0.113.10/";
    /**
     * A fixed address that is not derived from BASE_URL and, unlike BASE_URL, ends with a slash.
     */
    public static final String API_BASE_URL = "http://203.0.113.10/PACS/";

    /**
     * Computed once at class initialization; assigning BASE_URL later does not update this or the
     * other derived paths. Each one appends a path starting with a slash, so BASE_URL is expected
     * to have no trailing slash.
     */
    public static  String IMAGE_OSS_DOWNLOAD = BASE_URL + "/oss/";


    /**
     * The %s is filled with a series number through String.format.
     */
    public static String PHOTO_ICON_IMAGE_URL = BASE_URL + "/jdicon/icon?seriesNo=%s";


    public static String NEW_HOST = BASE_URL + "/api/";

    public static String UPLOAD_HOST = BASE_URL + "/upload/";

    public static String QR_CODE_HOST = BASE_URL + "/qrcode/doctor/";


    /*
      下载链接
  */
    public static final String APP_UPDATE = "http://www.portal.example/app/app-release.apk";

    public static String COPY_RIGHT = BASE_URL + "/mobile/disclaimer.html";

    public static String HELP_DOCUMENT = BASE_URL + "/mobile/helpPage.html";





    /**
     * 在收集错误信息后，用户看到的具体显示信息，以方便对应到具体页面用户操作
     */
    public static final String getChineseName(String str) {
        // Unknown names and null are returned unchanged.
        String strActivityChineseName = str;
        if ("SplashActivity".equals(str)) {
            strActivityChineseName = "启动界面";
        } else if ("MainActivity".equals(str)) {
            strActivityChineseName = "主界面";
        }

        return strActivityChineseName;
    }
}
