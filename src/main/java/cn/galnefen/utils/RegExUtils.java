package cn.galnefen.utils;

import java.util.regex.Pattern;

/**
 * 正则校验：手机号、密码、姓名，以及从文字中取出数字
 */
public class RegExUtils {

    /** 11 位手机号，1 开头，第二位 3-9 */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 6-15 位字母或数字 */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,15}$");

    /** 2-15 个汉字，可含少数民族姓名的间隔点 */
    private static final Pattern USER_NAME = Pattern.compile("^[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5·]{0,13}[\\u4e00-\\u9fa5]$");

    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isUserName(String name) {
        return name != null && USER_NAME.matcher(name).matches();
    }

    /**
     * Keeps the digits and decimal points of the text, e.g. "3.6 GB" gives "3.6". Null, or text
     * with no digit, gives null.
     */
    public static String filterUnNumber(String str) {
        if (str == null) {
            return null;
        }
        String number = str.replaceAll("[^0-9.]", "");
        return number.matches(".*\\d.*") ? number : null;
    }
}
