/*
 * Maps points between screen coordinates and image pixel coordinates for an image scaled to the
 * screen width and centred vertically. initFormatUtils must run first: until then mScale is 0 and
 * the screen conversions divide by zero.
 */
package cn.galnefen.photolib.judian.utils;

public class FormatRealUtils {
    private static final String TAG = FormatRealUtils.class.getSimpleName();

    public static float mScreenHeight = 0;
    public static float mScreenWidth = 0;
    public static float mImageHeight = 0;
    public static float mImageWidth = 0;
    public static float mScale = 0;
    public static float mValidStartY = 0;
    public static float mValidEndY = 0;
    public static float radiusLength = (float) Math.sqrt(6.366197723675814);

    public static void initFormatUtils(int screenHeight, int screenWidth, int imageHeight, int imageWidth) {
        mScreenHeight = screenHeight;
        mScreenWidth = screenWidth;
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
        // Example: a 1080x1920 screen and a 2160x2880 image give scale 2. The image is shown 1440
        // px tall, so mValidStartY = (1920-1440)/2 = 240. Screen point (100,340) then maps to
        // image point (200,200).
        mScale = mImageWidth / mScreenWidth;
        mValidStartY = (mScreenHeight - (mImageHeight / mScale)) / 2;
    }

    /**
     * Both bounds are inclusive, so a point exactly on the image's edge is valid.
     */
    public static boolean isRealPointValid(float realPointX, float realPointY) {
        if (realPointY >= 0 && realPointY <= mImageHeight) {
            if (realPointX >= 0 && realPointX <= mImageWidth) {
                return true;
            }
        }
        return false;
    }

    public static float formatRealPointX(float pointX) {
        return pointX * mScale;
    }

    public static float formatRealPointY(float pointY) {
        return (pointY - mValidStartY) * mScale;
    }

    public static float formatScreenPointX(float xpoint) {
        return xpoint / mScale;
    }

    public static float formatScreenPointY(float ypoint) {
        return (ypoint / mScale) + mValidStartY;
    }
}
