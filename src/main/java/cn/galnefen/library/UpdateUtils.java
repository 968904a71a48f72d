/*
 * Compares version numbers given as string arrays, most significant part first, to decide whether
 * the new version is newer and whether it differs in its first two parts.
 */
package cn.galnefen.library;

public class UpdateUtils {

    /**
     * True if newArray is a newer version than oldArray
     */
    public static Boolean isUpdate(String[] newArray, String[] oldArray) {
        // Each array needs at least three numeric parts. Example: new 1.3.0 against old 1.2.9 is
        // true at the second test, while equal versions fall through to false.
        if (Integer.parseInt(newArray[0]) > Integer.parseInt(oldArray[0]))
            return true;
        else if (Integer.parseInt(newArray[0]) == Integer.parseInt(oldArray[0]) && Integer.parseInt(newArray[1]) > Integer.parseInt(oldArray[1]))
            return true;
        else if (Integer.parseInt(newArray[0]) == Integer.parseInt(oldArray[0]) && Integer.parseInt(newArray[1]) == Integer.parseInt(oldArray[1]) && Integer.parseInt(newArray[2]) > Integer.parseInt(oldArray[2]))
            return true;
        else
            return false;
    }

    /**
     * Looks only at the first two parts, so new 1.2.5 against old 1.2.0 is false here while
     * isUpdate returns true.
     */
    public static Boolean isMustUpdate(String[] newArray, String[] oldArray) {
        if (Integer.parseInt(newArray[0]) > Integer.parseInt(oldArray[0]))
            return true;
        else if (Integer.parseInt(newArray[0]) == Integer.parseInt(oldArray[0]) && Integer.parseInt(newArray[1]) > Integer.parseInt(oldArray[1]))
            return true;
        else
            return false;
    }
}
