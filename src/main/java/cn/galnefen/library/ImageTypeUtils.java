/*
 * True for any CR image, or for DX when the series description is blank after trimming; the
 * modality match ignores case.
 */
package cn.galnefen.library;

/*
Description:类型工具
 */
public class ImageTypeUtils {
    /*
     是否需要分块显示图像
     */
    public static Boolean isLagreImage(String modality, String seriesDec) {
        if (modality.trim().equalsIgnoreCase("DX") && seriesDec.trim().equals("")) {
            return true;
        } else if (modality.trim().equalsIgnoreCase("CR")) {
            return true;
        } else {
            return false;
        }
    }
}
