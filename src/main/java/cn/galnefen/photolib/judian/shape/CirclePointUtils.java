/*
 * Turns touch events into circle points placed, picked or dragged on the current image. Every
 * touch position is first converted with the attacher's support matrix. After that, DOWN records
 * the start and hit-tests the highlighted point in Constant.circlePoint. MOVE drags that point. UP
 * either appends a new point at the DOWN position or selects the nearest stored one. The work
 * shares static state: PhotoUtils start/end values, the per-image lists in
 * DrawCache.cirlePointHashMap keyed by DrawCache.currentImageUuid, and the highlight fields in
 * Constant. Events must arrive in DOWN, MOVE, UP order, because UP stores the start recorded at
 * DOWN.
 */
package cn.galnefen.photolib.judian.shape;

import android.view.MotionEvent;

import cn.galnefen.photolib.judian.Constant;
import cn.galnefen.photolib.judian.PhotoUtils;
import cn.galnefen.photolib.judian.entity.CirclePoint;
import cn.galnefen.photolib.judian.utils.DrawCache;
import cn.galnefen.photolib.judian.utils.LogLib;
import cn.galnefen.photolib.judian.utils.MatrixUtils;
import cn.galnefen.photolib.photoview.PhotoViewAttacher;

import java.util.ArrayList;

public class CirclePointUtils {
    private static final String TAG = CirclePointUtils.class.getSimpleName();

    public static void drawCirclePoint(MotionEvent event, PhotoViewAttacher photoViewAttacher) {

        float x = event.getX();
        float y = event.getY();
        // The touch position is converted through the support matrix before any use, so every
        // distance test and every stored point below works in the converted space, not in raw view
        // pixels.
        x = MatrixUtils.formatMatrixX(x, photoViewAttacher.getSupportMatrix());
        y = MatrixUtils.formatMatrixY(y, photoViewAttacher.getSupportMatrix());
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                PhotoUtils.setStartValue(x, y);
                PhotoUtils.initMoveValue(event);
                // This sets Constant.HIGH_LIGHT_POSITION to 1 when the finger lands near the
                // highlighted point and to 0 otherwise; a 0 also calls PhotoUtils.initAttacher.
                checkCirclePointPosition(x, y,photoViewAttacher);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                PhotoUtils.setEndValue(x, y);
                PhotoUtils.initOffsetValue(event);
                // Only a highlighted point touched at DOWN (position 1) follows the finger. In
                // every other case MOVE just records the end and offset values.
                if (Constant.IS_HIGH_LIGHT || isInCirclePoint(DrawCache.currentImageUuid,photoViewAttacher)) {
                    if (Constant.IS_HIGH_LIGHT && Constant.HIGH_LIGHT_POSITION == 1) {
                        updateCirclePoint(x, y);
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                PhotoUtils.setEndValue(x, y);
                // This runs after endX/endY are set, because isInCirclePoint measures from them. A
                // tap away from all points stores a new point, while a tap near one selects it
                // instead.
                if (!isInCirclePoint(DrawCache.currentImageUuid,photoViewAttacher)) {
                    if (DrawCache.cirlePointHashMap.get(DrawCache.currentImageUuid) == null) {
                        DrawCache.cirlePointHashMap.put(DrawCache.currentImageUuid, new ArrayList<CirclePoint>());
                    }
                    if (!Constant.IS_HIGH_LIGHT) {
                        // The new point takes the DOWN position (startX, startY) with status 0,
                        // not the UP position. Nothing is added while a highlight is active,
                        // though the list is still created.
                        DrawCache.cirlePointHashMap.get(DrawCache.currentImageUuid).add(new CirclePoint(PhotoUtils.startX, PhotoUtils.startY,0));
                    }
                } else {
                    selectCirclePoint(DrawCache.currentImageUuid,photoViewAttacher);
                }
                PhotoUtils.resetStatus(DrawCache.cirlePointHashMap.get(DrawCache.currentImageUuid));
                DrawCache.reseCurrentCirclePoint();
            }
    }

    /**
     * 检查坐标点的位置
     */
    private static void checkCirclePointPosition(float x, float y,PhotoViewAttacher photoViewAttacher) {
        // getCirclePoint only ever returns 1 or 0; there is no separate move-whole-shape position
        // for circles.
        Constant.HIGH_LIGHT_POSITION = getCirclePoint(x, y,photoViewAttacher);
        if (Constant.HIGH_LIGHT_POSITION == 0) {
            PhotoUtils.initAttacher();
        }
    }

    /**
     * 更新画布中的内容
     */
    private static void updateCirclePoint(float x, float y) {
        // Nothing happens without a highlighted point. The current image's list must already
        // exist, since size() is called on it directly.
        if (Constant.circlePoint != null) {
            int size = DrawCache.cirlePointHashMap.get(DrawCache.currentImageUuid).size();
            // The entry at HIGH_LIGHT_INDEX is replaced by removing it and inserting the highlight
            // object at the same index, so list order is kept. For example, with size 3 only
            // indices 0 to 2 pass.
            if (Constant.HIGH_LIGHT_INDEX <= size - 1) {
                DrawCache.cirlePointHashMap.get(DrawCache.currentImageUuid).remove(Constant.HIGH_LIGHT_INDEX);
                Constant.circlePoint.setStatus(1);
                if (Constant.HIGH_LIGHT_POSITION == 1) {
                    Constant.circlePoint.setPointX(x);
                    Constant.circlePoint.setPointY(y);
                }
                DrawCache.cirlePointHashMap.get(DrawCache.currentImageUuid).add(Constant.HIGH_LIGHT_INDEX, Constant.circlePoint);
            }
        }
    }

    /**
     * 暗色选中圆形点
     */
    private static void selectCirclePoint(String currentImageUuid,PhotoViewAttacher photoViewAttacher) {

        // The pick radius is PhotoUtils.selectLineRange converted by the matrix offset helper, so
        // it follows the current zoom instead of staying a fixed number of bitmap units.
        float selectScaleRange = MatrixUtils.formatMatrixOffset(PhotoUtils.selectLineRange, photoViewAttacher.getSupportMatrix());
        ArrayList<CirclePoint> arrayPoint = DrawCache.cirlePointHashMap.get(currentImageUuid);
        if (arrayPoint != null) {
            // The search starts at the radius itself, so only points strictly inside it can win.
            // Because the comparison is strict, the earlier index wins a tie. With radius 20 and
            // distances 25, 12, 12, index ends at 1.
            float distance = selectScaleRange;
            int index = 0;
            for (int i = 0; i < arrayPoint.size(); i++) {
                float tempDistance = (float) getPointToPointDistance(arrayPoint.get(i).pointX, arrayPoint.get(i).pointY, PhotoUtils.endX, PhotoUtils.endY);
                if (tempDistance < distance) {
                    distance = tempDistance;
                    index = i;
                }
            }

            // The previously held highlight object is marked with status 2 even when this tap
            // picks nothing new.
            if (Constant.circlePoint != null) {
                Constant.circlePoint.setStatus(2);
            }
            // The listener only runs when some point lay strictly inside the radius.
            // Constant.circlePoint becomes a fresh copy with status 0 rather than the list's own
            // object, and it changes only when a clean listener is attached.
            if (distance < selectScaleRange) {
                if (photoViewAttacher.getOnDrawCleanListener() != null) {
                    Constant.circlePoint = new CirclePoint(arrayPoint.get(index).pointX, arrayPoint.get(index).pointY,0);
                    LogLib.d(TAG, "CirclePointUtils circlePoint" + Constant.circlePoint);
                    LogLib.d(TAG, "CirclePointUtils circlePoint x" + String.valueOf(arrayPoint.get(index)));
                    photoViewAttacher.getOnDrawCleanListener().selectHighLight(index);
                }
            }
        }
    }


    /**
     * 获取中心坐标点，
     */
    private static int getCirclePoint(float x, float y, PhotoViewAttacher photoViewAttacher) {
        // Returns 1 when (x, y) is strictly closer than the converted radius to the highlighted
        // point. It returns 0 when farther away or when nothing is highlighted.
        int position = 0;
        float selectScaleRange = MatrixUtils.formatMatrixOffset(PhotoUtils.selectLineRange, photoViewAttacher.getSupportMatrix());
        if (Constant.circlePoint != null) {
            double xDistance = x - Constant.circlePoint.pointX;
            double yDistance = y - Constant.circlePoint.pointY;
            double distance = Math.sqrt(xDistance * xDistance + yDistance * yDistance);
            if (distance < selectScaleRange) {
                position = 1;
            }
        }
        return position;
    }

    /**
     * 点到点的距离
     */
    private static double getPointToPointDistance(float pointX, float pointY, float px, float py) {
        // Plain Euclidean distance computed in double; for example (0, 0) to (3, 4) gives 5.
        double xDistance = pointX - px;
        double yDistance = pointY - py;
        return Math.sqrt(xDistance * xDistance + yDistance * yDistance);
    }

    /**
     * Uses the same nearest-point search as selectCirclePoint but keeps only the yes/no answer. A
     * missing list gives false, and so does an empty list, because the distance then stays equal
     * to the radius and the strict test fails.
     */
    private static boolean isInCirclePoint(String currentImageUuid,PhotoViewAttacher photoViewAttacher) {
        ArrayList<CirclePoint> arrayPoint = DrawCache.cirlePointHashMap.get(currentImageUuid);
        float selectScaleRange = MatrixUtils.formatMatrixOffset(PhotoUtils.selectLineRange, photoViewAttacher.getSupportMatrix());
        if (arrayPoint != null) {
            float distance = selectScaleRange;
            for (int i = 0; i < arrayPoint.size(); i++) {
                float tempDistance = (float) getPointToPointDistance(arrayPoint.get(i).pointX, arrayPoint.get(i).pointY, PhotoUtils.endX, PhotoUtils.endY);
                if (tempDistance < distance) {
                    distance = tempDistance;
                }
            }
            return distance < selectScaleRange;
        }
        return false;
    }
}
