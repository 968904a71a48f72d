package cn.galnefen.jpush;

/**
 * 推送相关的小工具
 */
public class ExampleUtil {

    /**
     * Null, or text of spaces only, counts as empty.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
