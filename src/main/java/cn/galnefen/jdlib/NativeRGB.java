/*
 * Turns a byte array of packed RGB triples into opaque ARGB_8888 pixels and builds an Android
 * Bitmap from them; createRGBBitmap calls convertByteToColor, which calls convertByteToInt on each
 * byte.
 */
package cn.galnefen.jdlib;

import android.graphics.Bitmap;

public class NativeRGB {
    /**
     * 从字节数组生成彩色图片;
     * 如果图片的分辨率不是3的倍数,则对数据末尾补零构成多出的像素,
     *
     * @param image  图片数据
     * @param width  图片宽度
     * @param height 图片高度
     **/
    public static Bitmap createRGBBitmap(byte[] image, int width, int height) {
        int[] colors;
        colors = convertByteToColor(image);//取RGB值转换为int数组
        // Empty input gives no pixels, so no bitmap is made.
        if (colors == null) {
            return null;
        }
        // Stride equals width, so pixels are read row by row; the array must hold at least
        // width*height values.
        return Bitmap.createBitmap(colors, 0, width, width, height,
                Bitmap.Config.ARGB_8888);
    }

    /**
     * 将byte数值转换成int数值
     */
    public static int convertByteToInt(byte data) {
        // Splitting the byte into nibbles and masking removes the sign extension of Java bytes, so
        // the result is 0..255; byte -1 gives 15*16+15 = 255.
        int highBit = (data >> 4) & 0x0F;
        int lowBit = 0x0F & data;
        return highBit * 16 + lowBit;
    }

    /**
     * 从字节数组byte[]中按RGB顺序解析像素值；
     * 将每个RGB颜色分量转换为一个int数据，在bitmap中，一个像素的存储也是一个int数据，并且字节顺序为ARGB_8888;
     * 因此，将RGB颜色分量转换成byte[]中，将每个字节的RGB颜色分量分别转换为int型并左移到对应位置，
     * 然后通按位或'|'得到一个像素点的int值（bitmap的ARGB_8888格式）
     */
    public static int[] convertByteToColor(byte[] data) {
        int size = data.length;
        if (size == 0) {
            return null;
        }
        int arg = 0;
        // For 7 bytes, 7/3 = 2 full pixels plus 1 gives 3 pixels; the leftover byte is ignored and
        // the last pixel is opaque black.
        if (size % 3 != 0) {
            arg = 1;
        }
        int[] color = new int[size / 3 + arg];
        int red, green, blue;
        if (arg == 0) {
            for (int i = 0; i < color.length; ++i) {
                red = convertByteToInt(data[i * 3]);
                green = convertByteToInt(data[i * 3 + 1]);
                blue = convertByteToInt(data[i * 3 + 2]);
                color[i] = (red << 16) | (green << 8) | blue | 0xFF000000;//将a/r/g/b值，组装成int类型。
            }
        } else {
            for (int i = 0; i < color.length - 1; ++i) {
                red = convertByteToInt(data[i * 3]);
                green = convertByteToInt(data[i * 3 + 1]);
                blue = convertByteToInt(data[i * 3 + 2]);
                color[i] = (red << 16) | (green << 8) | blue | 0xFF000000;//将a/r/g/b值，组装成int类型。
            }
            color[color.length - 1] = 0xFF000000;
        }
        return color;
    }
}
