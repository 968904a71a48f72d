/*
 * Handles rectangle drawing and editing on the photo view from raw touch events, with the same
 * three-phase flow as the oval tool. DOWN records the start point and finds which handle of the
 * highlighted rectangle, Constant.rectangular, was pressed. MOVE previews a new rectangle or edits
 * the highlighted one, and UP stores a new rectangle or selects an existing one. Coordinates pass
 * through MatrixUtils with the support matrix first, and shared state sits in Constant, PhotoUtils
 * and DrawCache. Unlike the oval tool, all four corners act as handles, and the preview is only
 * refreshed while DrawUtils.formatRectangularPoint accepts the stroke.
 */
package cn.galnefen.photolib.judian.shape;

import android.view.MotionEvent;

import cn.galnefen.photolib.judian.Constant;
import cn.galnefen.photolib.judian.PhotoUtils;
import cn.galnefen.photolib.judian.entity.Rectangular;
import cn.galnefen.photolib.judian.utils.CaculateUtils;
import cn.galnefen.photolib.judian.utils.DrawCache;
import cn.galnefen.photolib.judian.utils.DrawUtils;
import cn.galnefen.photolib.judian.utils.MatrixUtils;
import cn.galnefen.photolib.photoview.PhotoViewAttacher;

import java.util.ArrayList;

public class RectangularUtils {
    /**
     * Only unmasked DOWN, MOVE and UP are handled; other actions, such as a second finger or a
     * cancel, fall through with no effect.
     */
    public static void drawRectangular(MotionEvent event, PhotoViewAttacher attacher) {
        float pointX = event.getX();
        float pointY = event.getY();

        // Converted before any use so that the values match the space of the saved rectangles and
        // of the hit tests.
        pointX = MatrixUtils.formatMatrixX(pointX, attacher.getSupportMatrix());
        pointY = MatrixUtils.formatMatrixY(pointY, attacher.getSupportMatrix());

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            PhotoUtils.setStartValue(pointX, pointY);
            PhotoUtils.initMoveValue(event);

            // Stores the hit handle in Constant.HIGH_LIGHT_POSITION; later MOVE events branch on
            // it, so this call has to come before them.
            checkRectangularPosition(pointX, pointY, attacher);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            PhotoUtils.setEndValue(pointX, pointY);
            PhotoUtils.initOffsetValue(event);
            if (!Constant.IS_HIGH_LIGHT) {
                // While this check fails, the preview is left as it was, so a stroke that is too
                // small shows no new rectangle.
                if (DrawUtils.formatRectangularPoint(attacher.getImageView().getContext(), PhotoUtils.startX, PhotoUtils.startY, pointX, pointY)) {
                    DrawCache.setCurrentRectangular(PhotoUtils.startX, PhotoUtils.startY, pointX, pointY);
                }
            } else if (Constant.IS_HIGH_LIGHT && Constant.HIGH_LIGHT_POSITION == -1) {
                float offsetX = MatrixUtils.formatOffsetMatrixX(PhotoUtils.offsetX, attacher.getSupportMatrix());
                float offsetY = MatrixUtils.formatOffsetMatrixY(PhotoUtils.offsetY, attacher.getSupportMatrix());
                updateRectangularLine(offsetX, offsetY);
            } else if (Constant.IS_HIGH_LIGHT) {
                updateRectangularLine(pointX, pointY);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            PhotoUtils.setEndValue(pointX, pointY);
            // Chooses between adding a drawn rectangle and selecting by tap at the end point
            // stored just above.
            if (DrawUtils.formatRectangularPoint(attacher.getImageView().getContext(), PhotoUtils.startX, PhotoUtils.startY, pointX, pointY)) {
                if (DrawCache.rectangularHashMap.get(DrawCache.currentImageUuid) == null) {
                    DrawCache.rectangularHashMap.put(DrawCache.currentImageUuid, new ArrayList<Rectangular>());
                }
                // In highlight mode the MOVE edits are already in the list, so nothing is added.
                if (!Constant.IS_HIGH_LIGHT) {
                    DrawCache.rectangularHashMap.get(DrawCache.currentImageUuid).add(new Rectangular(PhotoUtils.startX, PhotoUtils.startY, pointX, pointY, 0));
                }
            } else {
                selectRectangularLine(DrawCache.currentImageUuid, attacher);
            }

            // Resets statuses for the current image's list, which may be null after a tap on an
            // image without rectangles, and then clears the preview.
            PhotoUtils.resetStatus(DrawCache.rectangularHashMap.get(DrawCache.currentImageUuid));
            DrawCache.reseCurrentRectangular();
        }
    }

    /**
     * A miss (0) hands the gesture to PhotoUtils.initAttacher; any other value makes the following
     * MOVE events edit the highlight.
     */
    private static void checkRectangularPosition(float pointX, float pointY, PhotoViewAttacher attacher) {
        Constant.HIGH_LIGHT_POSITION = getRectangular(pointX, pointY, attacher);
        if (Constant.HIGH_LIGHT_POSITION == 0) {
            PhotoUtils.initAttacher();
        }
    }

    /**
     * Edits in place by removing the entry at HIGH_LIGHT_INDEX and re-inserting
     * Constant.rectangular at that index, so list order and the indices passed to selectHighLight
     * stay stable. An index beyond the list skips the edit. The list for the current image must
     * exist whenever a highlight is set.
     */
    private static void updateRectangularLine(float pointX, float pointY) {
        if (Constant.rectangular != null) {
            int count = DrawCache.rectangularHashMap.get(DrawCache.currentImageUuid).size();

            if (Constant.HIGH_LIGHT_INDEX <= count - 1) {
                DrawCache.rectangularHashMap.get(DrawCache.currentImageUuid).remove(Constant.HIGH_LIGHT_INDEX);
                // Status 1 is applied before any position check, so the re-inserted rectangle
                // carries it even if no branch changes its coordinates.
                Constant.rectangular.setStatus(1);

                // Each corner handle moves the two coordinates that meet there: 1 is (startX,
                // startY), 2 is (endX, startY), 3 is (endX, endY) and 4 is (startX, endY).
                if (Constant.HIGH_LIGHT_POSITION == 1) {
                    Constant.rectangular.setStartX(pointX);
                    Constant.rectangular.setStartY(pointY);
                } else if (Constant.HIGH_LIGHT_POSITION == 2) {
                    Constant.rectangular.setEndX(pointX);
                    Constant.rectangular.setStartY(pointY);
                } else if (Constant.HIGH_LIGHT_POSITION == 3) {
                    Constant.rectangular.setEndX(pointX);
                    Constant.rectangular.setEndY(pointY);
                } else if (Constant.HIGH_LIGHT_POSITION == 4) {
                    Constant.rectangular.setStartX(pointX);
                    Constant.rectangular.setEndY(pointY);
                } else if (Constant.HIGH_LIGHT_POSITION == -1) {
                    // Each MOVE adds its offset to both edges. For example, startY 40 and endY 90
                    // with offsetY -10 become 30 and 80, which keeps the height.
                    Constant.rectangular.setStartX(Constant.rectangular.startX + pointX);
                    Constant.rectangular.setStartY(Constant.rectangular.startY + pointY);
                    Constant.rectangular.setEndX(Constant.rectangular.endX + pointX);
                    Constant.rectangular.setEndY(Constant.rectangular.endY + pointY);
                }

                DrawCache.rectangularHashMap.get(DrawCache.currentImageUuid).add(Constant.HIGH_LIGHT_INDEX, Constant.rectangular);
            }
        }
    }

    /**
     * Picks the rectangle whose nearest side to the release point (PhotoUtils.endX/endY) is
     * smallest, among sides closer than the matrix-converted selectLineRange. Only strictly
     * smaller values replace distance, so on a tie the earlier rectangle stays. With a tolerance
     * of 30 and nearest sides of 25, 25 and 12, index ends at 2.
     */
    private static void selectRectangularLine(String currentImageUuid, PhotoViewAttacher attacher) {
        float matrixOffset = MatrixUtils.formatMatrixOffset(PhotoUtils.selectLineRange, attacher.getSupportMatrix());
        ArrayList<Rectangular> rectangularArrayList = DrawCache.rectangularHashMap.get(currentImageUuid);
        float distance = matrixOffset;
        int index = 0;

        if (rectangularArrayList != null) {
            for (int i = 0; i < rectangularArrayList.size(); i++) {
                float horizonTopLine = (float) CaculateUtils.pointToLine(rectangularArrayList.get(i).startX, rectangularArrayList.get(i).startY, rectangularArrayList.get(i).endX, rectangularArrayList.get(i).startY, PhotoUtils.endX, PhotoUtils.endY);
                float verticalLeftLine = (float) CaculateUtils.pointToLine(rectangularArrayList.get(i).startX, rectangularArrayList.get(i).startY, rectangularArrayList.get(i).startX, rectangularArrayList.get(i).endY, PhotoUtils.endX, PhotoUtils.endY);
                float horizonBottomLine = (float) CaculateUtils.pointToLine(rectangularArrayList.get(i).startX, rectangularArrayList.get(i).endY, rectangularArrayList.get(i).endX, rectangularArrayList.get(i).endY, PhotoUtils.endX, PhotoUtils.endY);
                float verticalRightLine = (float) CaculateUtils.pointToLine(rectangularArrayList.get(i).endX, rectangularArrayList.get(i).startY, rectangularArrayList.get(i).endX, rectangularArrayList.get(i).endY, PhotoUtils.endX, PhotoUtils.endY);

                float topOrLeftLine = horizonTopLine < verticalLeftLine ? horizonTopLine : verticalLeftLine;
                float bottomOrRightLine = horizonBottomLine < verticalRightLine ? horizonBottomLine : verticalRightLine;

                if (topOrLeftLine < distance || bottomOrRightLine < distance) {
                    distance = topOrLeftLine < bottomOrRightLine ? topOrLeftLine : bottomOrRightLine;
                    index = i;
                }
            }

            if (Constant.rectangular != null) {
                // The previous highlight returns to status 0 before the new selection, whether or
                // not anything is hit.
                Constant.rectangular.setStatus(0);
            }

            // If no side came under the tolerance, distance still equals it and the default index
            // 0 is ignored; selection also needs a listener.
            if (distance < matrixOffset && attacher.getOnDrawCleanListener() != null) {
                // Built as a new Rectangular so that MOVE edits go to this object, which
                // updateRectangularLine then puts back at the same index.
                Constant.rectangular = new Rectangular(rectangularArrayList.get(index).startX, rectangularArrayList.get(index).startY, rectangularArrayList.get(index).endX, rectangularArrayList.get(index).endY);
                attacher.getOnDrawCleanListener().selectHighLight(index);
            }
        }
    }

    /**
     * Returns 1 to 4 for the corner handles in the order left-top, right-top, right-bottom,
     * left-bottom, -1 for a side, and 0 for a miss or when nothing is highlighted. A corner is
     * chosen only if it is the nearest of the four and within selectPointRange, with ties going to
     * the first in that order. Corner distances are cast to int, so 15.7 compares as 15. Sides use
     * float values and a strict less-than: with a tolerance of 20, corners 60 away and the left
     * side 8 away, the result is -1.
     */
    private static int getRectangular(float pointX, float pointY, PhotoViewAttacher attacher) {
        int position = 0;
        float matrixOffset = MatrixUtils.formatMatrixOffset(PhotoUtils.selectPointRange, attacher.getSupportMatrix());
        if (Constant.rectangular != null) {
            int leftTopPoint = (int) CaculateUtils.pointToPoint(Constant.rectangular.startX, Constant.rectangular.startY, pointX, pointY);
            int rightTopPoint = (int) CaculateUtils.pointToPoint(Constant.rectangular.endX, Constant.rectangular.startY, pointX, pointY);
            int rightBottomPoint = (int) CaculateUtils.pointToPoint(Constant.rectangular.endX, Constant.rectangular.endY, pointX, pointY);
            int leftBottomPoint = (int) CaculateUtils.pointToPoint(Constant.rectangular.startX, Constant.rectangular.endY, pointX, pointY);

            float horizonTopLine = (float) CaculateUtils.pointToLine(Constant.rectangular.startX, Constant.rectangular.startY, Constant.rectangular.endX, Constant.rectangular.startY, pointX, pointY);
            float verticalLeftLine = (float) CaculateUtils.pointToLine(Constant.rectangular.startX, Constant.rectangular.startY, Constant.rectangular.startX, Constant.rectangular.endY, pointX, pointY);
            float horizonBottomLine = (float) CaculateUtils.pointToLine(Constant.rectangular.startX, Constant.rectangular.endY, Constant.rectangular.endX, Constant.rectangular.endY, pointX, pointY);
            float verticalRightLine = (float) CaculateUtils.pointToLine(Constant.rectangular.endX, Constant.rectangular.startY, Constant.rectangular.endX, Constant.rectangular.endY, pointX, pointY);

            if (leftTopPoint <= rightTopPoint && leftTopPoint <= rightBottomPoint && leftTopPoint <= leftBottomPoint && leftTopPoint <= matrixOffset) {
                position = 1;
            } else if (rightTopPoint <= leftTopPoint && rightTopPoint <= rightBottomPoint && rightTopPoint <= leftBottomPoint && rightTopPoint <= matrixOffset) {
                position = 2;
            } else if (rightBottomPoint <= leftTopPoint && rightBottomPoint <= rightTopPoint && rightBottomPoint <= leftBottomPoint && rightBottomPoint <= matrixOffset) {
                position = 3;
            } else if (leftBottomPoint <= leftTopPoint && leftBottomPoint <= rightTopPoint && leftBottomPoint <= rightBottomPoint && leftBottomPoint <= matrixOffset) {
                position = 4;
            } else if (horizonTopLine < matrixOffset || verticalLeftLine < matrixOffset || horizonBottomLine < matrixOffset || verticalRightLine < matrixOffset) {
                position = -1;
            }
        }

        return position;
    }
}
