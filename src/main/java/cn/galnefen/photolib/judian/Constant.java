/*
 * Holds mutable static settings and state shared by the photo view code: zoom limits, the current
 * drawing mode and its codes, and one shared instance of each measurement shape. It also keeps
 * screen metrics, playback state, and the highlight and note-editing indices. Most fields are
 * public and non-final, so a change made by one caller is seen by every other reader.
 */
package cn.galnefen.photolib.judian;

import cn.galnefen.photolib.judian.entity.Angle;
import cn.galnefen.photolib.judian.entity.AngleRectF;
import cn.galnefen.photolib.judian.entity.CirclePoint;
import cn.galnefen.photolib.judian.entity.CircleScope;
import cn.galnefen.photolib.judian.entity.NoteText;
import cn.galnefen.photolib.judian.entity.OvalCircle;
import cn.galnefen.photolib.judian.entity.Rectangular;
import cn.galnefen.photolib.judian.entity.StraightLine;

/**
 * 整体常量类，包含大部分外界使用的静态变量
 */
public class Constant {
    /**
     * Zoom bounds that keep DEFAULT_MIN_SCALE ≤ DEFAULT_MID_SCALE ≤ DEFAULT_MAX_SCALE (0.2, 1.0,
     * 6.0).
     */
    public static float DEFAULT_MAX_SCALE = 6.0f;
    public static float DEFAULT_MID_SCALE = 1.0f;
    public static float DEFAULT_MIN_SCALE = 0.2f;
    //动画时间
    public static int DEFAULT_ZOOM_DURATION = 200;
    //单指触摸
    public static int SINGLE_TOUCH = 1;
    //放大缩小边界检测
    public static final Boolean PHOTO_BOUND = false;
    //双击事件
    public static final Boolean PHOTO_DOUBLE_TAP = false;

    /**
     * The current mode, one of the PHOTO_* codes below; it starts as PHOTO_WINDOW (4).
     */
    public static int PhotoStatus = 4;
    public static int PHOTO_MOVE = 1;
    public static int PHOTO_LONG = 2;
    public static int PHOTO_ANGLE = 3;
    public static int PHOTO_WINDOW = 4;
    public static int PHOTO_RECTANGULAR=5;
    public static int PHOTO_CIRCLE_SCOPE=6;
    public static int PHOTO_CIRCLE_POINT=7;
    public static int PHOTO_OVAL_CIRCLE=8;
    public static int PHOTO_TEXT = 20;

    public static Rectangular rectangular;
    public static CircleScope circleScope;
    public static AngleRectF angleRectF;
    public static CirclePoint circlePoint;
    public static OvalCircle ovalCircle;
    public static NoteText noteText;
    public static Angle angle;
    public static StraightLine straightLine;


    public static int SHOW_LIST_MENU = 1;
    public static int SHOW_DRAW_MENU = 2;
    public static int SHOW_SPEED_MENU = 3;

    //放大倍数
    public static float PHOTO_SCALE = 1.0f;
    //屏幕密度
    public static float SCREEN_DENSITY = 1.0f;
    //屏幕高度
    public static float SCREEN_HEIGHT = 0.0f;
    //屏幕宽度
    public static float SCREEN_WIDTH = 0.0f;


    /**
     * PLAY_STATE and STOP_STATE hold the same value, 546, so a check against either one also
     * matches the other.
     */
    public static int PLAY_STATE = 546;
    public static int START_STATE = 273;
    public static int STOP_STATE = 546;

    public static int AngleCount = 1;

    public static Boolean PHOTO_PLAYING = false;


    public static Boolean isSingleTouch = false;

    public static int DRAW_VALID_RANGE = 5;

    /**
     * PhotoUtils.initPhotoAttacher passes this through mmToPx to build its line, point and text
     * selection ranges.
     */
    public static int DRAW_TOUCH_RANGE = 10;

    public static int DRAW_HIGHT_LIGHT_CIRCLE = 6;

    public static int DRAW_CIRCLE_RADIUS = 4;

    public static int DRAW_CIRCLE_POINT_RADIUS = 2;

    public static int NOTE_PAINT_SIZE = 12;

    public static int NOTE_PAINT_SIZE_PX = 36;

    public static int RADIUS = 30;

    //是否是高亮状态
    public static Boolean IS_HIGH_LIGHT = false;

    /**
     * PhotoUtils.resetStatus reads the list element at this index, so the index must stay below
     * the size of the list passed there.
     */
    public static int HIGH_LIGHT_INDEX = 0;

    public static int HIGH_LIGHT_POSITION = 0;

    /**
     * 高亮点击注释后是否清除标识
     */
    public static boolean isClickAfterHighlight = false;
    /**
     * 高亮点击注释后可以编写的索引
     */
    public static int reWriteIndex = -1;

    public static boolean isNoteMoving = false;

    public static void clearClickData() {
        isClickAfterHighlight = false;
        reWriteIndex = -1;
    }
}
