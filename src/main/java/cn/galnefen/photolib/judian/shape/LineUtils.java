/*
 * Turns touch events into drawing, selecting and editing straight lines on the current image.
 * Every position is converted with the support matrix. DOWN hit-tests the highlighted line in
 * Constant.straightLine at its start, its end or its body. MOVE does one of three things: it
 * previews a new line through DrawCache.setCurrentLine, drags the whole highlighted line by the
 * offset, or moves one of its ends to the finger. On UP, when DrawUtils.formatLinePoint accepts
 * the start/end pair, a new line is stored; otherwise the touch counts as a tap and picks the
 * nearest line. Lines are kept per image in DrawCache.listHashMap, and statuses are reset and the
 * preview cleared after every UP.
 */
package cn.galnefen.photolib.judian.shape;

import android.view.MotionEvent;

import cn.galnefen.photolib.judian.Constant;
import cn.galnefen.photolib.judian.PhotoUtils;
import cn.galnefen.photolib.judian.entity.StraightLine;
import cn.galnefen.photolib.judian.utils.CaculateUtils;
import cn.galnefen.photolib.judian.utils.DrawCache;
import cn.galnefen.photolib.judian.utils.DrawUtils;
import cn.galnefen.photolib.judian.utils.MatrixUtils;
import cn.galnefen.photolib.photoview.PhotoViewAttacher;

import java.util.ArrayList;

public class LineUtils {
    public static void drawLine(MotionEvent event, PhotoViewAttacher photoViewAttacher) {

        float x = event.getX();
        float y = event.getY();
        x = MatrixUtils.formatMatrixX(x, photoViewAttacher.getSupportMatrix());
        y = MatrixUtils.formatMatrixY(y, photoViewAttacher.getSupportMatrix());
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                PhotoUtils.setStartValue(x, y);
                PhotoUtils.initMoveValue(event);
                checkStraightPoint(x, y, photoViewAttacher);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                PhotoUtils.setEndValue(x, y);
                PhotoUtils.initOffsetValue(event);
                // The preview is only set while nothing is highlighted and formatLinePoint accepts
                // the pair from the DOWN point to the finger.
                if (!Constant.IS_HIGH_LIGHT && DrawUtils.formatLinePoint(photoViewAttacher.getImageView().getContext(), PhotoUtils.startX, PhotoUtils.startY, x, y)) {
                    DrawCache.setCurrentLine(PhotoUtils.startX, PhotoUtils.startY, x, y);
                } else if (Constant.IS_HIGH_LIGHT && Constant.HIGH_LIGHT_POSITION == -1) {
                    float moveDx  = MatrixUtils.formatOffsetMatrixX(PhotoUtils.offsetX, photoViewAttacher.getSupportMatrix());
                    float moveDy  = MatrixUtils.formatOffsetMatrixY(PhotoUtils.offsetY, photoViewAttacher.getSupportMatrix());
                    updateStraightLine(moveDx, moveDy);
                } else if (Constant.IS_HIGH_LIGHT) {
                    updateStraightLine(x, y);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                PhotoUtils.endX = x;
                PhotoUtils.endY = y;
                // The same acceptance test decides between storing and selecting. While a
                // highlight is active, the list is created if missing but no new line is added.
                if (DrawUtils.formatLinePoint(photoViewAttacher.getImageView().getContext(), PhotoUtils.startX, PhotoUtils.startY, x, y)) {
                    if (DrawCache.listHashMap.get(DrawCache.currentImageUuid) == null) {
                        DrawCache.listHashMap.put(DrawCache.currentImageUuid, new ArrayList<StraightLine>());
                    }
                    if (!Constant.IS_HIGH_LIGHT) {
                        DrawCache.listHashMap.get(DrawCache.currentImageUuid).add(new StraightLine(PhotoUtils.startX, PhotoUtils.startY, x, y,0));
                    }
                } else {
                    selectStraightLine(DrawCache.currentImageUuid,photoViewAttacher);
                }
                // Statuses are reset and the preview is cleared after every UP, whichever branch
                // ran.
                PhotoUtils.resetStatus(DrawCache.listHashMap.get(DrawCache.currentImageUuid));
                DrawCache.reseCurrentLine();
            }
    }

    /**
     * 检查坐标点的位置
     */
    private static void checkStraightPoint(float x, float y,PhotoViewAttacher photoViewAttacher) {
        // HIGH_LIGHT_POSITION becomes 1 (start), 2 (end), -1 (body) or 0 (miss), and a miss resets
        // the attacher.
        Constant.HIGH_LIGHT_POSITION = getStraightLine(x, y,photoViewAttacher);
        if (Constant.HIGH_LIGHT_POSITION == 0) {
            PhotoUtils.initAttacher();
        }
    }

    /**
     * 更新画布中的内容
     */
    private static void updateStraightLine(float x, float y) {
        // The current image's list must exist. The entry at HIGH_LIGHT_INDEX is removed and the
        // updated highlight is re-inserted at the same index; an index past the end skips
        // everything.
        if (Constant.straightLine != null) {
            int size = DrawCache.listHashMap.get(DrawCache.currentImageUuid).size();
            if (Constant.HIGH_LIGHT_INDEX <= size - 1) {
                DrawCache.listHashMap.get(DrawCache.currentImageUuid).remove(Constant.HIGH_LIGHT_INDEX);
                Constant.straightLine.setStatus(1);
                if (Constant.HIGH_LIGHT_POSITION == 1) {
                    Constant.straightLine.setStartX(x);
                    Constant.straightLine.setStartY(y);
                } else if (Constant.HIGH_LIGHT_POSITION == 2) {
                    Constant.straightLine.setEndX(x);
                    Constant.straightLine.setEndY(y);
                } else if (Constant.HIGH_LIGHT_POSITION == -1) {
                    // Here x and y are deltas, not positions. For example, start (10, 10) and end
                    // (50, 10) moved by (5, -2) become (15, 8) and (55, 8).
                    Constant.straightLine.setStartX(Constant.straightLine.startX + x);
                    Constant.straightLine.setStartY(Constant.straightLine.startY + y);
                    Constant.straightLine.setEndX(Constant.straightLine.endX + x);
                    Constant.straightLine.setEndY(Constant.straightLine.endY + y);
                }
                DrawCache.listHashMap.get(DrawCache.currentImageUuid).add(Constant.HIGH_LIGHT_INDEX, Constant.straightLine);
            }
        }
    }




    /**
     * 暗色选中线段
     */
    private static void selectStraightLine(String currentImageUuid,PhotoViewAttacher photoViewAttacher) {

        // Picks the line whose perpendicular distance from CaculateUtils.pointToLine is strictly
        // below the converted selectLineRange. The earlier index wins a tie.
        ArrayList<StraightLine> arrayLine = DrawCache.listHashMap.get(currentImageUuid);
        float selectScaleRange = MatrixUtils.formatMatrixOffset(PhotoUtils.selectLineRange, photoViewAttacher.getSupportMatrix());
        if (arrayLine != null) {
            float distance = selectScaleRange;
            int index = 0;
            for (int i = 0; i < arrayLine.size(); i++) {
                float tempDistance = (float) CaculateUtils.pointToLine(arrayLine.get(i).startX, arrayLine.get(i).startY, arrayLine.get(i).endX, arrayLine.get(i).endY, PhotoUtils.endX, PhotoUtils.endY);
                if (tempDistance < distance) {
                    distance = tempDistance;
                    index = i;
                }
            }
            // The previous highlight is set to status 0 even when nothing new is picked.
            if (Constant.straightLine != null) {
                Constant.straightLine.setStatus(0);
            }
            if (distance < selectScaleRange) {
                if (photoViewAttacher.getOnDrawCleanListener() != null) {
                    // The highlight becomes a copy built from the four coordinates and is set only
                    // when a clean listener is attached.
                    Constant.straightLine = new StraightLine(arrayLine.get(index).startX, arrayLine.get(index).startY, arrayLine.get(index).endX, arrayLine.get(index).endY);

                    photoViewAttacher.getOnDrawCleanListener().selectHighLight(index);
                }
            }
        }
    }

    /**
     * 获取直线上的点,1，表示起始点，2，表示结束点,-1,表示中间点,0表示未选中
     */
    private static int getStraightLine(float x, float y, PhotoViewAttacher photoViewAttacher) {
        // Uses selectPointRange and truncates each distance to int. Ends are tested first with <=,
        // and the start wins when both are equally close; the body uses a strict <. For example,
        // with range 20, distances 15.7 (start) and 40 (end) give 1. Distances 30, 30 and 5 (body)
        // give -1.
        int position = 0;
        float selectScaleRange = MatrixUtils.formatMatrixOffset(PhotoUtils.selectPointRange, photoViewAttacher.getSupportMatrix());
        if (Constant.straightLine != null) {
            int startDistance = (int) CaculateUtils.pointToPoint(Constant.straightLine.startX, Constant.straightLine.startY, x, y);
            int endDistance = (int) CaculateUtils.pointToPoint(Constant.straightLine.endX, Constant.straightLine.endY, x, y);
            int lineDistance = (int) CaculateUtils.pointToLine(Constant.straightLine.startX, Constant.straightLine.startY, Constant.straightLine.endX, Constant.straightLine.endY, x, y);
            if (startDistance <= endDistance && startDistance <= selectScaleRange) {
                position = 1;
            } else if (endDistance <= startDistance && endDistance <= selectScaleRange) {
                position = 2;
            } else if (lineDistance < selectScaleRange) {
                position = -1;
            } else {
                position = 0;
            }
        }
        return position;
    }
}
