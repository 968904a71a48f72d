/*
 * A process-wide static store of the annotation shapes drawn on images. For each shape kind it
 * keeps a map from an image uuid to that image's list, a separate working list, and for most kinds
 * a mutable "current" shape that is updated while it is drawn. currentImageUuid chooses which map
 * entries resetHighLightDraw and clearDrawCache touch, so it must be set before those calls. The
 * highlighted selection lives in Constant fields, which initHighLight clears. The three clear
 * methods differ in scope: one image, every image, or only the in-progress shapes.
 */
package cn.galnefen.photolib.judian.utils;

import cn.galnefen.photolib.judian.Constant;
import cn.galnefen.photolib.judian.entity.Angle;
import cn.galnefen.photolib.judian.entity.AngleRectF;
import cn.galnefen.photolib.judian.entity.CirclePoint;
import cn.galnefen.photolib.judian.entity.CircleScope;
import cn.galnefen.photolib.judian.entity.NoteText;
import cn.galnefen.photolib.judian.entity.OvalCircle;
import cn.galnefen.photolib.judian.entity.Rectangular;
import cn.galnefen.photolib.judian.entity.StraightLine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DrawCache {

    private static final String TAG = DrawCache.class.getSimpleName();

    /**
     * The key into every per-image map that resetHighLightDraw and clearDrawCache read.
     */
    public static String currentImageUuid = "";

    public static HashMap<String, ArrayList<StraightLine>> listHashMap
            = new HashMap<String, ArrayList<StraightLine>>();
    public static ArrayList<StraightLine> linesList
            = new ArrayList<StraightLine>();
    /**
     * Mutated in place by setCurrentLine. getCurrentLine hands out a copy, so a stored line never
     * shares this object.
     */
    public static StraightLine currentLine
            = new StraightLine(0, 0, 0, 0);

    public static HashMap<String, ArrayList<Angle>> angleHashMap
            = new HashMap<String, ArrayList<Angle>>();
    /**
     * These lists run parallel to angleHashMap's lists. resetHighLightDraw removes the same index
     * from both, so each angle and its arc rectangle must sit at the same position.
     */
    public static HashMap<String, ArrayList<AngleRectF>> ovalHashMap
            = new HashMap<String, ArrayList<AngleRectF>>();
    public static ArrayList<Angle> angleList
            = new ArrayList<Angle>();
    public static ArrayList<AngleRectF> ovalList
            = new ArrayList<AngleRectF>();
    /**
     * Filled in two steps: start and middle through setCurrentAngleLine, then end through
     * setCurrentAngleEndPonit.
     */
    public static Angle currentAngle
            = new Angle(0, 0, 0, 0, 0, 0);

    public static HashMap<String, ArrayList<Rectangular>> rectangularHashMap
            = new HashMap<String, ArrayList<Rectangular>>();
    public static ArrayList<Rectangular> rectangularList
            = new ArrayList<Rectangular>();
    public static Rectangular currentRectangular
            = new Rectangular(0, 0, 0, 0);

    public static HashMap<String, ArrayList<NoteText>> noteTextHashMap
            = new HashMap<String, ArrayList<NoteText>>();
    public static ArrayList<NoteText> noteTextList
            = new ArrayList<NoteText>();
    /**
     * Keys are "x.y" built from truncated coordinates, and isNewNoteText fills the map. It is not
     * kept per image, so clearDrawCache empties it for every image.
     */
    public static HashMap<String, Boolean> pointMap = new HashMap<String, Boolean>();

    public static HashMap<String, ArrayList<CircleScope>> cirleScopeHashMap
            = new HashMap<String, ArrayList<CircleScope>>();
    public static ArrayList<CircleScope> circleScopeList
            = new ArrayList<CircleScope>();
    public static CircleScope currentCirleScope
            = new CircleScope(0, 0, 0);

    public static HashMap<String, ArrayList<CirclePoint>> cirlePointHashMap
            = new HashMap<String, ArrayList<CirclePoint>>();
    public static ArrayList<CirclePoint> circlePointList
            = new ArrayList<CirclePoint>();
    public static CirclePoint currentCirlePoint
            = new CirclePoint(0, 0, 0);

    public static HashMap<String, ArrayList<OvalCircle>> ovalCircleHashMap
            = new HashMap<String, ArrayList<OvalCircle>>();
    public static ArrayList<OvalCircle> ovalCircleList
            = new ArrayList<OvalCircle>();
    public static OvalCircle currentOvalCirle
            = new OvalCircle(0, 0, 0, 0);

    public static Map<String, Boolean> isRequestedMap = new HashMap<String, Boolean>();
    public static Map<String, Boolean> isDrawOverMap = new HashMap<String, Boolean>();

    /**
     * Drops the highlight flag, its index and position, and the selected shape of every kind
     * stored in Constant.
     */
    public static void initHighLight() {
        Constant.IS_HIGH_LIGHT = false;
        Constant.HIGH_LIGHT_INDEX = 0;
        Constant.HIGH_LIGHT_POSITION = 0;
        Constant.straightLine = null;
        Constant.angle = null;
        Constant.angleRectF = null;
        Constant.rectangular = null;
        Constant.noteText = null;
        Constant.circleScope = null;
        Constant.circlePoint = null;
        Constant.ovalCircle = null;
    }

    /**
     * Removes the entry at index from the current image's list for the active tool mode in
     * Constant.PhotoStatus, and clears that mode's selected shape. A mode matching no branch does
     * nothing. If the map has no list for currentImageUuid, the get returns null and the call
     * throws; an index out of range also throws.
     */
    public static void resetHighLightDraw(int index) {
        if (Constant.PhotoStatus == Constant.PHOTO_LONG) {
            listHashMap.get(currentImageUuid).remove(index);
            Constant.straightLine = null;
        } else if (Constant.PhotoStatus == Constant.PHOTO_ANGLE) {
            // Angle mode removes the index from both parallel lists, keeping angles and arc
            // rectangles aligned.
            angleHashMap.get(currentImageUuid).remove(index);
            ovalHashMap.get(currentImageUuid).remove(index);
            Constant.angle = null;
            Constant.angleRectF = null;
        } else if (Constant.PhotoStatus == Constant.PHOTO_RECTANGULAR) {
            rectangularHashMap.get(currentImageUuid).remove(index);
            Constant.rectangular = null;
        } else if (Constant.PhotoStatus == Constant.PHOTO_CIRCLE_SCOPE) {
            cirleScopeHashMap.get(currentImageUuid).remove(index);
            Constant.circleScope = null;
        } else if (Constant.PhotoStatus == Constant.PHOTO_CIRCLE_POINT) {
            cirlePointHashMap.get(currentImageUuid).remove(index);
            Constant.circlePoint = null;
        } else if (Constant.PhotoStatus == Constant.PHOTO_TEXT) {
            noteTextHashMap.get(currentImageUuid).remove(index);
            Constant.noteText = null;
        } else if (Constant.PhotoStatus == Constant.PHOTO_OVAL_CIRCLE) {
            ovalCircleHashMap.get(currentImageUuid).remove(index);
            Constant.ovalCircle = null;
        }
    }

    public static void setCurrentLine(float startX, float startY, float endX, float endY) {
        currentLine.startX = startX;
        currentLine.startY = startY;
        currentLine.endX = endX;
        currentLine.endY = endY;
    }

    /**
     * A fresh StraightLine is returned, so callers can store it while currentLine goes on
     * changing.
     */
    public static StraightLine getCurrentLine() {
        return new StraightLine(currentLine.startX, currentLine.startY, currentLine.endX, currentLine.endY);
    }

    public static void reseCurrentLine() {
        currentLine.startX = 0;
        currentLine.startY = 0;
        currentLine.endX = 0;
        currentLine.endY = 0;
    }

    public static void setCurrentAngleLine(float startX, float startY, float middleX, float middleY) {
        currentAngle.startX = startX;
        currentAngle.startY = startY;
        currentAngle.middleX = middleX;
        currentAngle.middleY = middleY;
    }

    /**
     * The end point is set apart from start and middle. This matches DrawUtils checking the first
     * leg with formatAngleLineOne and the second with formatAngleLineTwo.
     */
    public static void setCurrentAngleEndPonit(float endX, float endY) {
        currentAngle.endX = endX;
        currentAngle.endY = endY;
    }

    public static Angle getCurrentAngle() {
        return new Angle(currentAngle.startX, currentAngle.startY,
                currentAngle.middleX, currentAngle.middleY,
                currentAngle.endX, currentAngle.endY);
    }

    /**
     * Zeroing every point also lets formatAngleLineTwo treat an end at (0,0) as not yet placed.
     */
    public static void reseCurrentAngle() {
        currentAngle.startX = 0;
        currentAngle.startY = 0;
        currentAngle.middleX = 0;
        currentAngle.middleY = 0;
        currentAngle.endX = 0;
        currentAngle.endY = 0;
    }

    public static void setCurrentRectangular(float startX, float startY, float endX, float endY) {
        currentRectangular.startX = startX;
        currentRectangular.startY = startY;
        currentRectangular.endX = endX;
        currentRectangular.endY = endY;
    }

    public static void reseCurrentRectangular() {
        currentRectangular.startX = 0;
        currentRectangular.startY = 0;
        currentRectangular.endX = 0;
        currentRectangular.endY = 0;
    }

    /**
     * Returns true and records the key the first time a truncated coordinate pair is seen, and
     * false on any repeat. For example, (12.7, 30.2) and (12.1, 30.9) both map to "12.30", so the
     * second call returns false. A key stored as false would count as new and be set to true, but
     * no method here stores false.
     */
    public static boolean isNewNoteText(float startX, float startY) {
        String key = (int) startX + "." + (int) startY;
        if (pointMap.get(key) == null) {
            pointMap.put(key, true);
            return true;
        } else if (pointMap.get(key)) {
            return false;
        } else {
            pointMap.put(key, true);
            return true;
        }
    }

    /**
     * Only the centre is set; circleR, ctValue and status keep their earlier values.
     */
    public static void setCurrentCircleScope(float pointX, float pointY) {
        currentCirleScope.pointX = pointX;
        currentCirleScope.pointY = pointY;
    }

    /**
     * Unlike the setter, the reset also zeros the radius, value and status.
     */
    public static void reseCurrentCircleScope() {
        currentCirleScope.pointX = 0;
        currentCirleScope.pointY = 0;
        currentCirleScope.circleR = 0;
        currentCirleScope.ctValue = 0;
        currentCirleScope.status = 0;
    }

    public static void setCurrentCirclePoint(float pointX, float pointY) {
        currentCirlePoint.pointX = pointX;
        currentCirlePoint.pointY = pointY;
    }

    public static void reseCurrentCirclePoint() {
        currentCirlePoint.pointX = 0;
        currentCirlePoint.pointY = 0;
        currentCirlePoint.circleR = 0;
        currentCirlePoint.ctValue = 0;
    }

    public static void setCurrentOvalCircle(float startX, float startY, float endX, float endY, int status) {
        currentOvalCirle.startX = startX;
        currentOvalCirle.startY = startY;
        currentOvalCirle.endX = endX;
        currentOvalCirle.endY = endY;
        // status goes through its setter, but getCurrentOvalCircle builds its copy from the four
        // coordinates alone and passes no status.
        currentOvalCirle.setStatus(status);
    }

    public static OvalCircle getCurrentOvalCircle() {
        return new OvalCircle(currentOvalCirle.startX, currentOvalCirle.startY,
                currentOvalCirle.endX, currentOvalCirle.endY);
    }

    /**
     * status is not reset here and carries over to the next oval.
     */
    public static void reseCurrentOvalCircle() {
        currentOvalCirle.startX = 0;
        currentOvalCirle.startY = 0;
        currentOvalCirle.endX = 0;
        currentOvalCirle.endY = 0;
    }

    /**
     * Null is tolerated because a per-image map may have no entry for the current image.
     */
    public static void clearList(ArrayList list) {
        if (list != null) {
            list.clear();
        }
    }

    /**
     * The current image's lists are emptied in place, so their map entries stay behind as empty
     * lists. The working lists, pointMap and the current shapes are then reset, AngleCount goes
     * back to 1 and the highlight is cleared.
     */
    public static void clearDrawCache() {
        clearList(listHashMap.get(currentImageUuid));
        clearList(angleHashMap.get(currentImageUuid));
        clearList(ovalHashMap.get(currentImageUuid));
        clearList(rectangularHashMap.get(currentImageUuid));
        clearList(noteTextHashMap.get(currentImageUuid));
        clearList(cirlePointHashMap.get(currentImageUuid));
        clearList(ovalCircleHashMap.get(currentImageUuid));
        clearList(cirleScopeHashMap.get(currentImageUuid));

        pointMap.clear();
        linesList.clear();
        reseCurrentLine();
        rectangularList.clear();
        reseCurrentRectangular();

        angleList.clear();
        ovalList.clear();
        reseCurrentAngle();
        Constant.AngleCount = 1;

        noteTextList.clear();
        circlePointList.clear();
        reseCurrentCirclePoint();
        ovalCircleList.clear();
        reseCurrentOvalCircle();
        circleScopeList.clear();
        reseCurrentCircleScope();

        initHighLight();
    }

    /**
     * Removes the entries of every image from all per-image maps, rather than emptying only the
     * current image's lists.
     */
    public static void clearDrawCacheAll() {
        listHashMap.clear();
        angleHashMap.clear();
        ovalHashMap.clear();
        rectangularHashMap.clear();
        noteTextHashMap.clear();

        linesList.clear();
        reseCurrentLine();
        rectangularList.clear();
        reseCurrentRectangular();

        angleList.clear();
        ovalList.clear();
        reseCurrentAngle();
        Constant.AngleCount = 1;

        noteTextList.clear();
        pointMap.clear();
        cirlePointHashMap.clear();
        circlePointList.clear();
        reseCurrentCirclePoint();
        ovalCircleHashMap.clear();
        ovalCircleList.clear();
        reseCurrentOvalCircle();
        cirleScopeHashMap.clear();
        circleScopeList.clear();
        reseCurrentCircleScope();
        initHighLight();
    }

    /**
     * Resets only the in-progress shapes and AngleCount. Stored lists and the highlight are left
     * untouched.
     */
    public static void clearCurrentDrawCache() {
        reseCurrentLine();
        reseCurrentRectangular();
        reseCurrentAngle();
        reseCurrentCircleScope();
        reseCurrentCirclePoint();
        reseCurrentOvalCircle();
        Constant.AngleCount = 1;
    }
}
