package cn.galnefen.okhttp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: 网络请求工具类
 */
public class InternetUtils {


    public static String getBaseUrl(String url) {
        final Pattern pCode = Pattern.compile("https?://[^/?#]*", Pattern.CASE_INSENSITIVE);
        final Matcher mCode = pCode.matcher(url);
        // The scheme and host (with any port), up to the path. If url has no http:// or https://,
        // group() throws.
        mCode.find();
        return mCode.group();
    }

}
