/*
 * Converts touch positions between screen and image pixels and measures drawn shapes: line length,
 * rectangle area, and CT values for a point, a fixed-size circle and an ellipse. The
 * screen-to-image factor is image width over screen width, applied to both axes, and the image is
 * taken as fitted to the screen width and centred vertically, so a top offset of (screenHeight -
 * imageHeight/factor)/2 is removed from y. A pixel spacing of 0 counts as 1, giving results in
 * pixels. Regions outside the image or too small yield Integer.MIN_VALUE results.
 */
package cn.galnefen.image;

import cn.galnefen.calculatelib.NativeCalculate;
import cn.galnefen.entity.AverageCtValue;
import cn.galnefen.entity.Image;
import cn.galnefen.library.CalculateUtils;
import cn.galnefen.library.Configs;
import cn.galnefen.library.FormatUtils;
import cn.galnefen.library.LogUtils;
import cn.galnefen.photolib.judian.entity.CirclePoint;
import cn.galnefen.photolib.judian.entity.CircleScope;
import cn.galnefen.photolib.judian.entity.OvalCircle;
import cn.galnefen.photolib.judian.entity.Point;
import cn.galnefen.photolib.judian.entity.RealPoint;
import cn.galnefen.photolib.judian.entity.RectCirclePoint;
import cn.galnefen.photolib.judian.entity.Rectangular;
import cn.galnefen.photolib.judian.entity.StraightLine;

import java.util.ArrayList;

/**
 * @ClassName: DcmCalculate
 */

public class DcmCalculate {

    public static String TAG = DcmCalculate.class.getSimpleName();

    /**
     * Each screen delta is converted to image pixels and then to spacing units before Pythagoras;
     * with a 512 image on a 1080-wide screen the factor is 0.474, so a 200-pixel horizontal drag
     * at spacing 0.5 measures about 47.4.
     */
    public static double getRealLineLength(StraightLine mStraightLine, Image mImage, float screenWidth, float screenHeight) {
        float scaleW = mImage.getWidth() / screenWidth;

        float lineWidth = mStraightLine.getStartX() - mStraightLine.getEndX();
        float realSpaceX = mImage.getPixelspacing_x() == 0 ? 1 : mImage.getPixelspacing_x();

        float lineHeight = mStraightLine.getStartY() - mStraightLine.getEndY();
        float realSpaceY = mImage.getPixelspacing_y() == 0 ? 1 : mImage.getPixelspacing_y();
        lineWidth = lineWidth * scaleW * realSpaceX;
        lineHeight = lineHeight * scaleW * realSpaceY;
        return Math.sqrt(Math.pow(lineWidth, 2) + Math.pow(lineHeight, 2));
    }

    /**
     * The product is made absolute, so the area is positive whichever way the box was dragged.
     */
    public static float getRealRectangularArea(Rectangular mRectangular, Image mImage, float screenWidth, float screenHeight) {
        // The vertical side uses the width factor as well, since the image is scaled uniformly.
        float scaleW = mImage.getWidth() / screenWidth;

        float lineWidth = mRectangular.getStartX() - mRectangular.getEndX();
        float realSpaceX = mImage.getPixelspacing_x() == 0 ? 1 : mImage.getPixelspacing_x();

        float lineHeight = mRectangular.getStartY() - mRectangular.getEndY();
        float realSpaceY = mImage.getPixelspacing_y() == 0 ? 1 : mImage.getPixelspacing_y();
        lineWidth = lineWidth * scaleW * realSpaceX;
        lineHeight = lineHeight * scaleW * realSpaceY;
        return Math.abs(lineWidth * lineHeight);
    }

    /**
     * Gives the on-screen radius of the fixed measuring circle: the fixed radius of about 2.52
     * units divided by spacing and factor, e.g. 2.52 / (0.5 * 0.474) ≈ 10.6 screen pixels.
     */
    public static double getCircleScopeRadius(Image mImage, float screenWidth, float screenHeight) {
        double scaleW = mImage.getWidth() / screenWidth;
        float realSpaceX = mImage.getPixelspacing_x() == 0 ? 1 : mImage.getPixelspacing_x();
        double radius = (Math.sqrt(6.366197723675814));
        radius = radius / (realSpaceX * scaleW);
        return radius;
    }


    /**
     * Builds a square of half-side about 2.52 around (x, y) in whatever units the caller uses; no
     * scaling is applied.
     */
    public static RectCirclePoint getRealRectangularPoint(float x, float y) {
        float size = (float) Math.sqrt(6.366197723675814);
        float top = y - size;
        float left = x - size;
        float bottom = y + size;
        float right = x + size;
        return new RectCirclePoint(left, top, right, bottom);
    }

    /**
     * Strict comparison, so pixels exactly at the radius are left out.
     */
    private static boolean isInCircle(double x, double y, double centerX, double centerY, double radius, Image mImage) {
        double distance = (x - centerX) * (x - centerX) + (y - centerY) * (y - centerY);
        distance = Math.sqrt(distance);
        LogUtils.d(TAG, "isInCircle distance " + distance);
        return distance < radius;
    }

    /**
     * Strict bounds exclude row 0 and column 0 as well as the far edges.
     */
    private static boolean isInRectangular(int x, int y, Image mImage) {

        if (x > 0 && y > 0 && x < mImage.getWidth() && y < mImage.getHeight()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps the circle centre to image pixels, scans the square of side 2r around it, keeps pixels
     * inside both the circle and the image, and reads each pixel's CT value to return mean, max
     * and min; here the radius is divided by spacing only.
     */
    public static AverageCtValue getCircleScopeCT(byte[] bytes, Image mImage, CircleScope mCircleScope, float screenWidth, float screenHeight) {
        double scaleW = mImage.getWidth() / screenWidth;
        double scaleH = mImage.getHeight() / scaleW;
        // Vertical offset of the fitted image: for 512 on 1080x1920, displayed height is 512/0.474
        // = 1080, so the offset is (1920-1080)/2 = 420.
        double screenPos = (screenHeight - scaleH) / 2;
        double pointX = mCircleScope.getPointX() * scaleW;
        double pointY = (mCircleScope.getPointY() - screenPos) * scaleW;
        float realSpaceX = mImage.getPixelspacing_x() == 0 ? 1 : mImage.getPixelspacing_x();
        double radius = (Math.sqrt(6.366197723675814));
        radius = radius / realSpaceX;
        double radiusBorder = 0;
        // With radiusBorder 0 only the centre must lie inside the image; a circle crossing an edge
        // is clipped by isInRectangular instead.
        if (pointX < radiusBorder || pointY < radiusBorder || pointX > mImage.getWidth() - radiusBorder || pointY > mImage.getHeight() - radiusBorder) {
            return new AverageCtValue(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
        double moveX = pointX - radius;
        double moveY = pointY - radius;
        LogUtils.d(TAG, "getCirclePointCT getCircle scale" + scaleW);
        ArrayList<Point> pointsInCircle = new ArrayList<>();
        // At spacing 0.5 the radius is about 5.05, so i and j run 0..10, sampling an 11x11 grid
        // from the top-left corner.
        for (int i = 0; i < radius * 2; i++) {
            for (int j = 0; j < radius * 2; j++) {
                double x = moveX + j;
                double y = moveY + i;
                if (isInCircle(x, y, pointX, pointY, radius, mImage) && isInRectangular((int) x, (int) y, mImage)) {
                    Point point = new Point((int) x, (int) y);
                    pointsInCircle.add(point);
                }
            }
        }
        float ctTotal = 0f;
        // Start at opposite extremes so the first sample sets both.
        float maxValue = Integer.MIN_VALUE;
        float minValue = Integer.MAX_VALUE;
        LogUtils.d(TAG, "getCirclePointCT list.size" + pointsInCircle.size());

        for (Point point : pointsInCircle) {
            Point tmpPoint = new Point(point.pointX, point.pointY);
            long pointValue = CalculateUtils.getPointCtValue(bytes, mImage, tmpPoint);
            if (pointValue > maxValue) {
                maxValue = pointValue;
            }
            if (pointValue < minValue) {
                minValue = pointValue;
            }
            ctTotal += pointValue;
            LogUtils.d(TAG, "maxCtValue minCtValue value" + pointValue);
        }
        LogUtils.d(TAG, "maxCtValue minCtValue maxCtValue" + maxValue);
        LogUtils.d(TAG, "maxCtValue minCtValue minCtValue" + minValue);
        // Checked before dividing, since an empty list would divide by zero.
        if (pointsInCircle.size() == 0) {
            return new AverageCtValue(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
        float pointCT = ctTotal / pointsInCircle.size();
        pointCT = FormatUtils.formatFloatNumber(pointCT);
        return new AverageCtValue(pointCT, maxValue, minValue);
    }

    /**
     * Maps both drag corners to image pixels, orders and clamps them to the image, rejects boxes
     * under 3 pixels in width or height, and leaves the averaging to native code given the box
     * origin and size.
     */
    public static AverageCtValue getOvalCircleCT(byte[] bytes, Image mImage, OvalCircle mOvalCircle, float screenWidth, float screenHeight) {
        double scaleW = mImage.getWidth() / screenWidth;
        double scaleH = mImage.getHeight() / scaleW;
        double screenPos = (screenHeight - scaleH) / 2;
        double startX = mOvalCircle.startX * scaleW;
        double startY = (mOvalCircle.startY - screenPos) * scaleW;
        double endX = mOvalCircle.endX * scaleW;
        double endY = (mOvalCircle.endY - screenPos) * scaleW;
        if (startX > endX) {
            double mX = startX;
            startX = endX;
            endX = mX;
        }

        if (startY > endY) {
            double mY = startY;
            startY = endY;
            endY = mY;
        }

        // Clamping collapses a box lying wholly off one side to zero width or height, which the
        // size check below then rejects.
        if (startX < 0) {
            startX = 0;
        }


        if (startX > mImage.getWidth()) {
            startX = mImage.getWidth();
        }

        if (endX < 0) {
            endX = 0;
        }

        if (endX > mImage.getWidth()) {
            endX = mImage.getWidth();
        }

        if (startY < 0) {
            startY = 0;
        }

        if (startY > mImage.getHeight()) {
            startY = mImage.getHeight();
        }

        if (endY < 0) {
            endY = 0;
        }
        if (endY > mImage.getHeight()) {
            endY = mImage.getHeight();
        }
        //宽或高小于3像素则视为无效区域
        double realHeight = Math.abs(endY - startY);
        double realWidth = Math.abs(endX - startX);
        LogUtils.d(TAG, " DcmCalculate getOvalCircleCT() realHeight=" + realHeight + "  realWidth =" + realWidth);
        if (realHeight < 3 || realWidth < 3) {
            return new AverageCtValue(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
        float maxValue = Integer.MIN_VALUE;
        float minValue = Integer.MAX_VALUE;

        // Slope and intercept are cast to int here; the returned array is read as average, max,
        // min in that order.
        float[] ctValues = NativeCalculate.calculateOvalCircle(bytes, (int) realWidth, (int) realHeight, (int) startX, (int) startY, mImage.getWidth(), (int) mImage.getSlope(), (int) mImage.getIntercept(), mImage.getBitStored(), mImage.getRepresentation(), (int) maxValue, (int) minValue);

        LogUtils.d(TAG, "这是c语言结果 NativeCalculate.calculateOvalCircle=" + ctValues[0] + "  " + ctValues[1] + "   " + ctValues[2]);

        float averageCT = ctValues[0];
        float maxCT = ctValues[1];
        float minCT = ctValues[2];
        return new AverageCtValue(FormatUtils.formatNumberToFloat(averageCT), maxCT, minCT);
    }

    /**
     * Maps one screen point to an image pixel and returns its CT value, or Integer.MIN_VALUE when
     * the point lands outside the image.
     */
    public static float getCirclePointCT(byte[] bytes, Image mImage, CirclePoint mCirclePoint, float screenWidth, float screenHeight) {
        float scaleW = mImage.getWidth() / screenWidth;
        float scaleH = mImage.getHeight() / scaleW;
        float screenPos = (screenHeight - scaleH) / 2;
        float x = mCirclePoint.getPointX() * scaleW;
        float y = (mCirclePoint.getPointY() - screenPos) * scaleW;
        double radiusBorder = 0;
        if (x < radiusBorder || y < radiusBorder || x > mImage.getWidth() - radiusBorder || y > mImage.getHeight() - radiusBorder) {
            return Integer.MIN_VALUE;
        }
        Point point = new Point((int) x, (int) y);

        long pointValue = CalculateUtils.getPointCtValue(bytes, mImage, point);
        // The native result is only logged for comparison; the returned value always comes from
        // CalculateUtils.
        if (Configs.ISTEST) {

            int nativeValue = NativeCalculate.calculatePointCtValue(bytes,
                    mImage.getWidth(),
                    (int) mImage.getSlope(),
                    (int) mImage.getIntercept(),
                    mImage.getBitStored(),
                    mImage.getRepresentation(),
                    point.pointX, point.pointY, bytes.length);

            LogUtils.d(TAG, "CalculateUtils date Java语言最后结果  value" + pointValue);
            LogUtils.d(TAG, "CalculateUtils date C语言最后结果  value" + nativeValue);
        }
        return FormatUtils.formatNumberToFloat(pointValue);
    }

    /**
     * Returns null when y falls outside the displayed image band, e.g. 420 to 1500 in the
     * 1080x1920 example; x is not checked.
     */
    public static RealPoint getRealPointValue(Point mPoint, Image mImage, float screenWidth, float screenHeight) {
        float scaleW = mImage.getWidth() / screenWidth;
        float scaleH = mImage.getHeight() / scaleW;
        float screenPos = (screenHeight - scaleH) / 2;
        float screenPosEnd = screenPos + mImage.getHeight() / scaleW;
        if (mPoint.getPointY() < screenPos || mPoint.getPointY() > screenPosEnd) {
            return null;
        }
        float realPointX = mPoint.getPointX() * scaleW;
        float realPointY = (mPoint.getPointY() - screenPos) * scaleW;
        return new RealPoint(realPointX, realPointY);
    }

    /**
     * Inverse of getRealPointValue: image (256, 256) on the same screen maps to about (540, 960),
     * with both coordinates truncated to int.
     */
    public static Point getScreenPoint(RealPoint mPoint, Image mImage, float screenWidth, float screenHeight) {
        float x = mPoint.getPointX();
        float y = mPoint.getPointY();
        float scaleW = mImage.getWidth() / screenWidth;
        float scaleH = mImage.getHeight() / scaleW;
        float screenPos = (screenHeight - scaleH) / 2;
        float screenX = x / scaleW;
        float screenY = y / scaleW + screenPos;
        return new Point((int) (screenX), (int) (screenY));
    }

}
