package cn.galnefen.okhttp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: 网络请求工具类
 */
public class InternetUtils {


    public static String getBaseUrl(String url) {
        final Pattern pCode = Pattern.compile("https://(.)*com", Pattern.CASE_INSENSITIVE);
        final Matcher mCode = pCode.matcher(url);
        // The match is greedy and runs to the last "com". If nothing matches, group() throws.
        mCode.find();
        String userId = mCode.group();
        return userId;
    }

}
