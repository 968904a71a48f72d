/*
 * Turns touch gestures into angle annotations of three points (start, middle vertex, end) and lets
 * the user select and edit existing ones. Constant.AngleCount drives creation: stage 1 draws the
 * first leg, stage 2 drags the end point, and stage 3 stores the angle and its arc and returns to
 * 1. Angles and arcs are kept in two per-image lists in DrawCache, keyed by currentImageUuid, and
 * they must stay index-aligned because selection and editing use one index for both. The selected
 * angle lives in Constant.angle, Constant.angleRectF and the HIGH_LIGHT fields, so callers share
 * this static state across gestures.
 */
package cn.galnefen.photolib.judian.shape;

import android.graphics.RectF;
import android.view.MotionEvent;

import cn.galnefen.photolib.judian.Constant;
import cn.galnefen.photolib.judian.PhotoUtils;
import cn.galnefen.photolib.judian.entity.Angle;
import cn.galnefen.photolib.judian.entity.AngleRectF;
import cn.galnefen.photolib.judian.utils.CaculateUtils;
import cn.galnefen.photolib.judian.utils.DrawCache;
import cn.galnefen.photolib.judian.utils.DrawUtils;
import cn.galnefen.photolib.judian.utils.MatrixUtils;
import cn.galnefen.photolib.photoview.PhotoViewAttacher;

import java.util.ArrayList;

public class AngleUtils {
    /**
     * Entry point for every touch while angle drawing is active: DOWN records the start and
     * hit-tests the selection, MOVE updates either the angle being drawn or the selected one, and
     * UP commits a stage or tries to select an existing angle.
     */
    public static void drawAngle(MotionEvent ev, PhotoViewAttacher attacher) {
        float x = ev.getX();
        float y = ev.getY();
        // Both coordinates are mapped through the attacher's support matrix, so stored points and
        // hit tests share one coordinate space whatever the current zoom.
        x = MatrixUtils.formatMatrixX(x, attacher.getSupportMatrix());
        y = MatrixUtils.formatMatrixY(y, attacher.getSupportMatrix());

        // Raw action comparisons mean that secondary-pointer events fall through every branch
        // here.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            PhotoUtils.setStartValue(x, y);
            PhotoUtils.initMoveValue(ev);
            checkAnglePosition(x,y,attacher);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            PhotoUtils.setEndValue(x, y);
            PhotoUtils.initOffsetValue(ev);
            // In stage 1 the first leg from the DOWN point follows the finger, but only while
            // DrawUtils.formatLinePoint accepts the two points and nothing is selected.
            if(!Constant.IS_HIGH_LIGHT&&DrawUtils.formatLinePoint(attacher.getImageView().getContext(),PhotoUtils.startX,PhotoUtils.startY,x,y)&&Constant.AngleCount==1){
                DrawCache.currentAngle.setStartX(PhotoUtils.startX);
                DrawCache.currentAngle.setStartY(PhotoUtils.startY);
                DrawCache.currentAngle.setMiddleX(x);
                DrawCache.currentAngle.setMiddleY(y);
            }else if(Constant.AngleCount==2){
                DrawCache.currentAngle.setEndX(x);
                DrawCache.currentAngle.setEndY(y);
            }else if (Constant.IS_HIGH_LIGHT&&Constant.AngleCount==1&&Constant.HIGH_LIGHT_POSITION==-1){
                float finalOffsetX= MatrixUtils.formatOffsetMatrixX(PhotoUtils.offsetX, attacher.getSupportMatrix());
                float finalOffsetY= MatrixUtils.formatOffsetMatrixY(PhotoUtils.offsetY, attacher.getSupportMatrix());
                updateAngleLine(finalOffsetX, finalOffsetY);
                updateAngleRadius();
            }else if (Constant.IS_HIGH_LIGHT&&Constant.AngleCount==1){
                updateAngleLine(x,y);
                updateAngleRadius();
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            PhotoUtils.setEndValue(x,y);

            // A stage-1 gesture that formatLinePoint accepts fixes the first leg and advances to
            // stage 2, so the next gesture places the end point.
            if(!Constant.IS_HIGH_LIGHT&&DrawUtils.formatLinePoint(attacher.getImageView().getContext(),PhotoUtils.startX,PhotoUtils.startY,x,y)&&Constant.AngleCount==1){
                DrawCache.setCurrentAngleLine(PhotoUtils.startX, PhotoUtils.startY,x,y );
                Constant.AngleCount=2;
            }else if (!Constant.IS_HIGH_LIGHT&&Constant.AngleCount==2){
                DrawCache.setCurrentAngleEndPonit(x, y);
                Constant.AngleCount=3;
                if (DrawCache.angleHashMap.get(DrawCache.currentImageUuid) == null) {
                    DrawCache.angleHashMap.put(DrawCache.currentImageUuid, new ArrayList<Angle>());
                }
                DrawCache.angleHashMap.get(DrawCache.currentImageUuid).add(new Angle(DrawCache.getCurrentAngle().getStartX(),DrawCache.getCurrentAngle().getStartY(),DrawCache.getCurrentAngle().getMiddleX(),DrawCache.getCurrentAngle().getMiddleY(),DrawCache.getCurrentAngle().getEndX(),DrawCache.getCurrentAngle().getEndY(),0));
            }else if (!DrawUtils.formatLinePoint(attacher.getImageView().getContext(),PhotoUtils.startX,PhotoUtils.startY,x,y)&&Constant.AngleCount==1){
                selectAngleLine(DrawCache.currentImageUuid,attacher);
            }

            // Checked after the branches above, so the same UP that completes an angle also
            // appends its arc, keeping the arc list the same length as, and aligned with, the
            // angle list.
            if (Constant.AngleCount==3){
                float midLineX = DrawCache.getCurrentAngle().middleX;
                float midLineY = DrawCache.getCurrentAngle().middleY;


                Angle angle = DrawCache.getCurrentAngle();
                float firstAngle = CaculateUtils.getAngle(angle.startX, angle.startY, angle.middleX, angle.middleY);
                float lastAngle = CaculateUtils.getAngle(angle.endX, angle.endY, angle.middleX, angle.middleY);
                Float sweepAngle = CaculateUtils.CaculateSweepAngle(DrawCache.getCurrentAngle());

                float realAngle = CaculateUtils.getRealAngle(firstAngle,lastAngle );

                if (DrawCache.ovalHashMap.get(DrawCache.currentImageUuid) == null) {
                    DrawCache.ovalHashMap.put(DrawCache.currentImageUuid, new ArrayList<AngleRectF>());
                }
                // The arc's bounds are a square of side 2*RADIUS centred on the vertex; for
                // example, a vertex at (100,100) with RADIUS 20 gives (80,80,120,120), with start
                // and sweep angles taken from the two legs.
                DrawCache.ovalHashMap.get(DrawCache.currentImageUuid).add(new AngleRectF(new RectF(midLineX - Constant.RADIUS, midLineY - Constant.RADIUS, Constant.RADIUS
                        + midLineX, Constant.RADIUS + midLineY),realAngle,sweepAngle));

                // Clearing the current angle and going back to stage 1 lets the next gesture start
                // a new angle.
                DrawCache.reseCurrentAngle();
                Constant.AngleCount = 1;
            }

            // Runs on every UP; the list passed in is null if this image has no stored angles yet.
            PhotoUtils.resetStatus(DrawCache.angleHashMap.get(DrawCache.currentImageUuid));
        }
    }

    /**
     * Must run on DOWN before any MOVE, because the MOVE branches read HIGH_LIGHT_POSITION; a miss
     * (0) triggers PhotoUtils.initAttacher.
     */
    private static void checkAnglePosition(float x,float y,PhotoViewAttacher attacher) {
        Constant.HIGH_LIGHT_POSITION=getAngleLine(x, y,attacher);
        if (Constant.HIGH_LIGHT_POSITION==0){
            PhotoUtils.initAttacher();
        }

    }

    /**
     * 更新线
     */
    private static void updateAngleLine(float x,float y){
        // This assumes a per-image angle list exists whenever Constant.angle is set, which holds
        // because selection copies Constant.angle from that list; an index past the end leaves the
        // list untouched.
        int size=0;
        if (Constant.angle!=null){
            size=DrawCache.angleHashMap.get(DrawCache.currentImageUuid).size();
            if (Constant.HIGH_LIGHT_INDEX<=size-1){
                // The edited copy replaces the entry by remove-then-insert at the same index, so
                // list order and the index shared with the arc list are kept; status 1 marks it as
                // being edited.
                DrawCache.angleHashMap.get(DrawCache.currentImageUuid).remove(Constant.HIGH_LIGHT_INDEX);
                Constant.angle.setStatus(1);
                if(Constant.HIGH_LIGHT_POSITION==1){
                    Constant.angle.setStartX(x);
                    Constant.angle.setStartY(y);
                }else if (Constant.HIGH_LIGHT_POSITION==2){
                    Constant.angle.setMiddleX(x);
                    Constant.angle.setMiddleY(y);
                }else if (Constant.HIGH_LIGHT_POSITION==3){
                    Constant.angle.setEndX(x);
                    Constant.angle.setEndY(y);
                }else if (Constant.HIGH_LIGHT_POSITION==-1){
                    // For a leg drag the arguments are offsets, not a position; for example, an
                    // offset of (3,-2) moves a start point at (10,10) to (13,8), and the middle
                    // and end points shift the same way.
                    Constant.angle.setStartX(Constant.angle.startX+x);
                    Constant.angle.setStartY(Constant.angle.startY+y);
                    Constant.angle.setMiddleX(Constant.angle.middleX+x);
                    Constant.angle.setMiddleY(Constant.angle.middleY+y);
                    Constant.angle.setEndX(Constant.angle.endX+x);
                    Constant.angle.setEndY(Constant.angle.endY+y);
                }
                DrawCache.angleHashMap.get(DrawCache.currentImageUuid).add(Constant.HIGH_LIGHT_INDEX,Constant.angle);
            }
        }
    }

    /**
     * 更新弧度
     */
    private static void updateAngleRadius(){
        int size=0;
        if (Constant.angleRectF!=null&& Constant.angle!=null){
            // Mirrors updateAngleLine on the arc list, recomputing the bounds square, start angle
            // and sweep from the already-updated Constant.angle, so it must run after
            // updateAngleLine.
            size = DrawCache.ovalHashMap.get(DrawCache.currentImageUuid).size();
            if (Constant.HIGH_LIGHT_INDEX<=size-1){
                DrawCache.ovalHashMap.get(DrawCache.currentImageUuid).remove(Constant.HIGH_LIGHT_INDEX);
                float firstAngle=CaculateUtils.getAngle(Constant.angle.startX,Constant.angle.startY,Constant.angle.middleX,Constant.angle.middleY);
                float lastAngle=CaculateUtils.getAngle(Constant.angle.endX,Constant.angle.endY,Constant.angle.middleX,Constant.angle.middleY);
                Float sweep = CaculateUtils.CaculateSweepAngle(Constant.angle);
                float startAngle = CaculateUtils.getRealAngle(firstAngle, lastAngle);
                Constant.angleRectF.setRectF(new RectF(Constant.angle.middleX - Constant.RADIUS, Constant.angle.middleY - Constant.RADIUS, Constant.angle.middleX
                        + Constant.RADIUS,Constant.angle.middleY + Constant.RADIUS));
                Constant.angleRectF.setStartAngle(startAngle);
                Constant.angleRectF.setSweepAngle(sweep);
                DrawCache.ovalHashMap.get(DrawCache.currentImageUuid).add(Constant.HIGH_LIGHT_INDEX, Constant.angleRectF);
            }
        }

    }

    /**
     * 选中线
     */
    private static void selectAngleLine(String currentImageUuid,PhotoViewAttacher attacher){
        ArrayList<Angle> angles = DrawCache.angleHashMap.get(currentImageUuid);
        ArrayList<AngleRectF> angleRectList = DrawCache.ovalHashMap.get(currentImageUuid);
        float selectScaleRange= MatrixUtils.formatMatrixOffset(PhotoUtils.selectLineRange,attacher.getSupportMatrix());

        if (angles!=null&&angleRectList!=null){
            // Starting the minimum at the threshold means only legs closer than selectLineRange
            // (mapped through the matrix) can win, and a later angle replaces an earlier one only
            // if it is strictly closer. For example, with a range of 30, angle 0 at distances
            // 25/40 and angle 1 at distances 50/10: angle 0 takes the minimum at 25, then angle 1
            // wins at 10.
            float minDistance=selectScaleRange;
            int position=0;
            for (int i=0;i<angles.size();i++){
                float distanceOnLineOne=(float)CaculateUtils.pointToLine(angles.get(i).startX,angles.get(i).startY,angles.get(i).middleX,angles.get(i).middleY,PhotoUtils.endX,PhotoUtils.endY);
                float distanceOnLineTwo=(float)CaculateUtils.pointToLine(angles.get(i).middleX,angles.get(i).middleY,angles.get(i).endX,angles.get(i).endY,PhotoUtils.endX,PhotoUtils.endY);



                // An angle qualifies if either leg beats the current minimum, and the nearer of
                // its two legs becomes the new minimum.
                if (distanceOnLineOne<minDistance||distanceOnLineTwo<minDistance){
                    minDistance=distanceOnLineOne<distanceOnLineTwo?distanceOnLineOne:distanceOnLineTwo;
                    position=i;
                }
            }
            // The previous selection loses its status before any new choice is made, even if
            // nothing is picked this time.
            if (Constant.angle!=null){
                Constant.angle.setStatus(0);
            }
            // position defaults to 0, but it is used only when some leg beat the threshold, so
            // index 0 is chosen only by a real match. The selected angle and arc are copied into
            // new objects, which later edits change and reinsert at the same index.
            if (minDistance<selectScaleRange&&attacher.getOnDrawCleanListener()!=null){
                Constant.angle = new Angle(angles.get(position).startX, angles.get(position).startY, angles.get(position).middleX, angles.get(position).middleY,angles.get(position).endX,angles.get(position).endY);
                Constant.angleRectF = new AngleRectF(angleRectList.get(position).getRectF(),angleRectList.get(position).getStartAngle(),angleRectList.get(position).getSweepAngle());
                attacher.getOnDrawCleanListener().selectHighLight(position);
            }
        }
    }

    /**
     * Which part of the selected angle was touched:
     * 1 start point, 2 middle point, 3 end point, -1 one of the lines, 0 none.
     */
    private static int getAngleLine(float x,float y,PhotoViewAttacher attacher){
        // The point test uses selectPointRange mapped through the matrix; with no selection
        // (Constant.angle null) the result is always 0.
        float selectScaleRange= MatrixUtils.formatMatrixOffset(PhotoUtils.selectPointRange,attacher.getSupportMatrix());

        int position=0;
        if (Constant.angle!=null){
            // Point distances are cut to whole numbers before comparison, so near-ties count as
            // equal.
            int startDistance = (int) CaculateUtils.pointToPoint(Constant.angle.startX, Constant.angle.startY, x, y);
            int middleDistance = (int) CaculateUtils.pointToPoint(Constant.angle.middleX, Constant.angle.middleY, x, y);
            int endDistance = (int) CaculateUtils.pointToPoint(Constant.angle.endX, Constant.angle.endY, x, y);
            float distanceOnLineOne=(float)CaculateUtils.pointToLine(Constant.angle.startX, Constant.angle.startY, Constant.angle.middleX, Constant.angle.middleY, x, y);
            float distanceOnLineTwo=(float)CaculateUtils.pointToLine(Constant.angle.middleX, Constant.angle.middleY, Constant.angle.endX, Constant.angle.endY, x, y);

            // Points win over legs, and ties go to start, then middle, then end; for example, with
            // a range of 20 and start and middle both at 12, the result is 1. The point tests use
            // <= while the leg test below uses a strict <.
            if (startDistance<=middleDistance&&startDistance<=endDistance&&startDistance<=selectScaleRange){
                position=1;
            }else if (middleDistance<=startDistance&&middleDistance<=endDistance&&middleDistance<=selectScaleRange){
                position=2;
            }else if (endDistance<=startDistance&&endDistance<=middleDistance&& endDistance<=selectScaleRange){
                position=3;
            }else if(distanceOnLineOne<selectScaleRange||distanceOnLineTwo<selectScaleRange){
                position=-1;
            }else{
                position=0;
            }


        }
        return position;
    }
}
