/*
 * Turns a touch stream on the photo view into oval edits. When DrawUtils.formatRectangularPoint
 * accepts a stroke, it adds a new oval to the current image's list. Otherwise the stroke counts as
 * a tap and selects the oval whose bounding-box side lies nearest. A press on a handle or side of
 * the highlighted oval then reshapes or moves it. Every point first passes through MatrixUtils
 * with the attacher's support matrix, and all shared state lives in statics of Constant,
 * PhotoUtils and DrawCache. DOWN must come first, because it stores the touched handle in
 * Constant.HIGH_LIGHT_POSITION, which each later MOVE reads.
 */
package cn.galnefen.photolib.judian.shape;

import android.view.MotionEvent;

import cn.galnefen.photolib.judian.Constant;
import cn.galnefen.photolib.judian.PhotoUtils;
import cn.galnefen.photolib.judian.entity.OvalCircle;
import cn.galnefen.photolib.judian.utils.CaculateUtils;
import cn.galnefen.photolib.judian.utils.DrawCache;
import cn.galnefen.photolib.judian.utils.DrawUtils;
import cn.galnefen.photolib.judian.utils.MatrixUtils;
import cn.galnefen.photolib.photoview.PhotoViewAttacher;

import java.util.ArrayList;

public class OvalCircleUtils {
    /**
     * getAction() is compared without masking, so a second finger's pointer events and
     * ACTION_CANCEL match no branch and leave all state untouched.
     */
    public static void drawOvalCircle(MotionEvent event, PhotoViewAttacher attacher) {
        float pointX = event.getX();
        float pointY = event.getY();

        // Converted once here so that previews, stored ovals and hit tests all use the same
        // coordinate space as the saved shapes.
        pointX = MatrixUtils.formatMatrixX(pointX, attacher.getSupportMatrix());
        pointY = MatrixUtils.formatMatrixY(pointY, attacher.getSupportMatrix());

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // startX/startY are kept in PhotoUtils and read back on UP as the first corner of a
            // new oval.
            PhotoUtils.setStartValue(pointX, pointY);
            PhotoUtils.initMoveValue(event);

            // Must run on DOWN, before any MOVE, because the handle it stores decides which branch
            // each MOVE takes.
            checkOvalCirclePoint(pointX, pointY, attacher);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            PhotoUtils.setEndValue(pointX, pointY);
            PhotoUtils.initOffsetValue(event);

            if (!Constant.IS_HIGH_LIGHT) {
                // With nothing highlighted, the gesture only updates a preview from the start
                // point to the finger; nothing enters the list until UP.
                DrawCache.setCurrentOvalCircle(PhotoUtils.startX, PhotoUtils.startY, pointX, pointY, 1);
            } else if (Constant.IS_HIGH_LIGHT && Constant.HIGH_LIGHT_POSITION == -1) {
                float offsetX = MatrixUtils.formatOffsetMatrixX(PhotoUtils.offsetX, attacher.getSupportMatrix());
                float offsetY = MatrixUtils.formatOffsetMatrixY(PhotoUtils.offsetY, attacher.getSupportMatrix());
                updateOvalCircle(offsetX, offsetY);
            } else if (Constant.IS_HIGH_LIGHT) {
                // Any other position (a corner, or 0) passes the absolute point, and
                // updateOvalCircle chooses which coordinates it replaces.
                updateOvalCircle(pointX, pointY);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            PhotoUtils.setEndValue(pointX, pointY);
            // A true result takes the stroke as drawn; false treats it as a tap and runs selection
            // against the end point stored just above.
            if (DrawUtils.formatRectangularPoint(attacher.getImageView().getContext(), PhotoUtils.startX, PhotoUtils.startY, pointX, pointY)) {
                // The per-image list is created lazily so that the add below and resetStatus find
                // a list.
                if (DrawCache.ovalCircleHashMap.get(DrawCache.currentImageUuid) == null) {
                    DrawCache.ovalCircleHashMap.put(DrawCache.currentImageUuid, new ArrayList<OvalCircle>());
                }
                // While an oval is highlighted, the edits already made during MOVE stand and no
                // new oval is added.
                if (!Constant.IS_HIGH_LIGHT) {
                    DrawCache.ovalCircleHashMap.get(DrawCache.currentImageUuid).add(new OvalCircle(PhotoUtils.startX, PhotoUtils.startY, pointX, pointY, 0));
                }
            } else {
                selectOvalCircle(DrawCache.currentImageUuid, attacher);
            }

            // Runs after either branch; the list can still be null here when a tap lands on an
            // image that has no ovals.
            PhotoUtils.resetStatus(DrawCache.ovalCircleHashMap.get(DrawCache.currentImageUuid));
            DrawCache.reseCurrentOvalCircle();
        }
    }

    /**
     * Replaces the entry at HIGH_LIGHT_INDEX by removing it and inserting Constant.ovalCircle at
     * the same index, so the other ovals keep their indices. It expects a list for the current
     * image whenever Constant.ovalCircle is set; in this file that object is only built from that
     * list. An index past the end skips the edit entirely.
     */
    private static void updateOvalCircle(float pointX, float pointY) {
        if (Constant.ovalCircle != null) {
            int count = DrawCache.ovalCircleHashMap.get(DrawCache.currentImageUuid).size();

            if (Constant.HIGH_LIGHT_INDEX <= count - 1) {
                DrawCache.ovalCircleHashMap.get(DrawCache.currentImageUuid).remove(Constant.HIGH_LIGHT_INDEX);
                // Status 1 is set before the position checks, so the re-inserted oval carries it
                // even when no branch changes its coordinates.
                Constant.ovalCircle.setStatus(1);

                // Positions match the corners tested in getOvalCircle: 1 sets both start
                // coordinates, 3 sets both end coordinates, and 2 and 4 each mix one start and one
                // end coordinate.
                if (Constant.HIGH_LIGHT_POSITION == 1) {
                    Constant.ovalCircle.setStartX(pointX);
                    Constant.ovalCircle.setStartY(pointY);
                } else if (Constant.HIGH_LIGHT_POSITION == 2) {
                    Constant.ovalCircle.setEndX(pointX);
                    Constant.ovalCircle.setStartY(pointY);
                } else if (Constant.HIGH_LIGHT_POSITION == 3) {
                    Constant.ovalCircle.setEndX(pointX);
                    Constant.ovalCircle.setEndY(pointY);
                } else if (Constant.HIGH_LIGHT_POSITION == 4) {
                    Constant.ovalCircle.setStartX(pointX);
                    Constant.ovalCircle.setEndY(pointY);
                } else if (Constant.HIGH_LIGHT_POSITION == -1) {
                    // Here the arguments are offsets. For example, startX 100 and endX 180 with an
                    // offset of 5 become 105 and 185, so the width is kept.
                    Constant.ovalCircle.setStartX(Constant.ovalCircle.startX + pointX);
                    Constant.ovalCircle.setStartY(Constant.ovalCircle.startY + pointY);
                    Constant.ovalCircle.setEndX(Constant.ovalCircle.endX + pointX);
                    Constant.ovalCircle.setEndY(Constant.ovalCircle.endY + pointY);
                }

                DrawCache.ovalCircleHashMap.get(DrawCache.currentImageUuid).add(Constant.HIGH_LIGHT_INDEX, Constant.ovalCircle);
            }
        }
    }

    /**
     * Position 0 means the press missed the highlighted oval's handles and sides, or that nothing
     * is highlighted; that case goes to PhotoUtils.initAttacher.
     */
    private static void checkOvalCirclePoint(float pointX, float pointY, PhotoViewAttacher attacher) {
        Constant.HIGH_LIGHT_POSITION = getOvalCircle(pointX, pointY, attacher);
        if (Constant.HIGH_LIGHT_POSITION == 0) {
            PhotoUtils.initAttacher();
        }
    }

    /**
     * Returns 1 or 3 for a corner handle, -1 for a side, and 0 otherwise. A corner wins only if it
     * is the nearest of the four and within the selectPointRange tolerance, with ties going to the
     * earlier check. If the nearest corner in range is one of the other two, the result is 0 and
     * the sides are never tested. Corner distances are truncated to int, so 20.9 passes a
     * tolerance of 20. Sides use a strict less-than: with all corners 40 away, a tolerance of 20
     * and the top side 12 away, the result is -1.
     */
    private static int getOvalCircle(float pointX, float pointY, PhotoViewAttacher attacher) {
        int position = 0;
        float matrixOffset = MatrixUtils.formatMatrixOffset(PhotoUtils.selectPointRange, attacher.getSupportMatrix());
        if (Constant.ovalCircle != null) {
            int leftTopPoint = (int) CaculateUtils.pointToPoint(Constant.ovalCircle.startX, Constant.ovalCircle.startY, pointX, pointY);
            int rightTopPoint = (int) CaculateUtils.pointToPoint(Constant.ovalCircle.endX, Constant.ovalCircle.startY, pointX, pointY);
            int rightBottomPoint = (int) CaculateUtils.pointToPoint(Constant.ovalCircle.endX, Constant.ovalCircle.endY, pointX, pointY);
            int leftBottomPoint = (int) CaculateUtils.pointToPoint(Constant.ovalCircle.startX, Constant.ovalCircle.endY, pointX, pointY);

            float topLine = (float) CaculateUtils.pointToLine(Constant.ovalCircle.startX, Constant.ovalCircle.startY, Constant.ovalCircle.endX, Constant.ovalCircle.startY, pointX, pointY);
            float leftLine = (float) CaculateUtils.pointToLine(Constant.ovalCircle.startX, Constant.ovalCircle.startY, Constant.ovalCircle.startX, Constant.ovalCircle.endY, pointX, pointY);
            float bottomLine = (float) CaculateUtils.pointToLine(Constant.ovalCircle.startX, Constant.ovalCircle.endY, Constant.ovalCircle.endX, Constant.ovalCircle.endY, pointX, pointY);
            float rightLine = (float) CaculateUtils.pointToLine(Constant.ovalCircle.endX, Constant.ovalCircle.startY, Constant.ovalCircle.endX, Constant.ovalCircle.endY, pointX, pointY);

            if (leftTopPoint <= rightTopPoint && leftTopPoint <= rightBottomPoint && leftTopPoint <= leftBottomPoint && leftTopPoint <= matrixOffset) {
                position = 1;
            } else if (rightTopPoint <= leftTopPoint && rightTopPoint <= rightBottomPoint && rightTopPoint <= leftBottomPoint && rightTopPoint <= matrixOffset) {
                // this corner is not used as a handle
                position = 0;
            } else if (rightBottomPoint <= leftTopPoint && rightBottomPoint <= rightTopPoint && rightBottomPoint <= leftBottomPoint && rightBottomPoint <= matrixOffset) {
                position = 3;
            } else if (leftBottomPoint <= leftTopPoint && leftBottomPoint <= rightTopPoint && leftBottomPoint <= rightBottomPoint && leftBottomPoint <= matrixOffset) {
                // this corner is not used as a handle
                position = 0;
            } else if (topLine < matrixOffset || leftLine < matrixOffset || bottomLine < matrixOffset || rightLine < matrixOffset) {
                position = -1;
            }
        }

        return position;
    }

    /**
     * Picks the oval whose nearest side is closest to the release point, among those within
     * selectLineRange. distance starts at the tolerance and only strictly smaller distances
     * replace it, so ties keep the earlier index. Example: with a tolerance of 30 and sides at 20
     * then 10, index ends at 1.
     */
    private static void selectOvalCircle(String currentUuid, PhotoViewAttacher attacher) {
        ArrayList<OvalCircle> ovalCircleArrayList = DrawCache.ovalCircleHashMap.get(currentUuid);
        int index = 0;
        // Tapping uses selectLineRange, not the point range used for handle hits.
        float matrixOffset = MatrixUtils.formatMatrixOffset(PhotoUtils.selectLineRange, attacher.getSupportMatrix());
        float distance = matrixOffset;

        if (ovalCircleArrayList != null) {
            for (int i = 0; i < ovalCircleArrayList.size(); i++) {
                float topLine = (float) CaculateUtils.pointToLine(ovalCircleArrayList.get(i).startX, ovalCircleArrayList.get(i).startY, ovalCircleArrayList.get(i).endX, ovalCircleArrayList.get(i).startY, PhotoUtils.endX, PhotoUtils.endY);
                float leftLine = (float) CaculateUtils.pointToLine(ovalCircleArrayList.get(i).startX, ovalCircleArrayList.get(i).startY, ovalCircleArrayList.get(i).startX, ovalCircleArrayList.get(i).endY, PhotoUtils.endX, PhotoUtils.endY);
                float bottomLine = (float) CaculateUtils.pointToLine(ovalCircleArrayList.get(i).startX, ovalCircleArrayList.get(i).endY, ovalCircleArrayList.get(i).endX, ovalCircleArrayList.get(i).endY, PhotoUtils.endX, PhotoUtils.endY);
                float rightLine = (float) CaculateUtils.pointToLine(ovalCircleArrayList.get(i).endX, ovalCircleArrayList.get(i).startY, ovalCircleArrayList.get(i).endX, ovalCircleArrayList.get(i).endY, PhotoUtils.endX, PhotoUtils.endY);
                // Only the smallest of the four side distances matters; pairing them first still
                // feeds that same minimum into distance.
                float topOrLeftLine = topLine < leftLine ? topLine : leftLine;
                float bottomOrRightLine = bottomLine < rightLine ? bottomLine : rightLine;

                if (topOrLeftLine < distance || bottomOrRightLine < distance) {
                    distance = topOrLeftLine < bottomOrRightLine ? topOrLeftLine : bottomOrRightLine;
                    index = i;
                }
            }

            // The previous highlight gets status 2 before a new one is chosen, even when this tap
            // selects nothing.
            if (Constant.ovalCircle != null) {
                Constant.ovalCircle.setStatus(2);
            }

            // distance falls below the tolerance only if some oval replaced it, which separates a
            // real hit on index 0 from the default index. Without a listener nothing is selected.
            if (distance < matrixOffset && attacher.getOnDrawCleanListener() != null) {
                // The highlight is a new OvalCircle built from the entry's coordinates, and
                // updateOvalCircle later writes it back in place of that entry.
                Constant.ovalCircle = new OvalCircle(ovalCircleArrayList.get(index).startX, ovalCircleArrayList.get(index).startY, ovalCircleArrayList.get(index).endX, ovalCircleArrayList.get(index).endY);
                attacher.getOnDrawCleanListener().selectHighLight(index);
            }
        }
    }
}
