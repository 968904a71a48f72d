/*
 * Draws every measurement overlay (lines, angles, rectangles, CT points, oval regions and text
 * notes) stored for the current image onto an Android Canvas, then draws a highlighted copy of the
 * one selected shape on top. The shapes come from the static DrawCache maps keyed by
 * DrawCache.currentImageUuid, and the highlight state comes from static fields on Constant, so
 * this class owns only its paints and the image context. The constructor prepares paints and
 * screen metrics, and setData must supply the image and pixel bytes before onDraw, because labels
 * and CT values are computed from them. onDraw runs the per-shape passes in a fixed order and ends
 * with the highlight overlay so the selected shape is painted last. CT values are computed lazily
 * during drawing and cached back into the shape objects.
 */
package cn.galnefen.image;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

import cn.galnefen.commonlib.R;
import cn.galnefen.entity.AverageCtValue;
import cn.galnefen.entity.Image;
import cn.galnefen.library.CommonUtil;
import cn.galnefen.library.Configs;
import cn.galnefen.library.FormatUtils;
import cn.galnefen.library.LogUtils;
import cn.galnefen.photolib.judian.Constant;
import cn.galnefen.photolib.judian.entity.Angle;
import cn.galnefen.photolib.judian.entity.AngleRectF;
import cn.galnefen.photolib.judian.entity.CirclePoint;
import cn.galnefen.photolib.judian.entity.NoteText;
import cn.galnefen.photolib.judian.entity.OvalCircle;
import cn.galnefen.photolib.judian.entity.Rectangular;
import cn.galnefen.photolib.judian.entity.StraightLine;
import cn.galnefen.photolib.judian.utils.DrawCache;
import cn.galnefen.photolib.judian.utils.DrawUtils;

/**
 * 为直线、角度、矩形框、CT值、圆形区域、文字   onDraw 的工具类
 */
public class OnDrawUtils {
    private static final String TAG = OnDrawUtils.class.getSimpleName();
    //尚未计算CT值时的默认值
    private static final float DEFAULT_CT_VALUE = -2.1474836E09F;
    /**
     * The activity is used for resources, screen metrics and the DrawUtils.format* checks.
     */
    private Activity mContext;
    private Paint linePaint;
    /**
     * Half-transparent label backgrounds: orange is used for normal shapes and green for the
     * highlighted shape.
     */
    private Paint greenbackground;
    private Paint orangebackground;
    /**
     * Half-transparent teal fill for the outer halo rings drawn around highlighted handles.
     */
    private Paint transPaint;
    private Paint highLightPaint;
    private Paint textLightPaint;
    private TextPaint textPaint;
    private Paint circleLinePaint;
    private Paint hightLightLinePaint;
    /**
     * Scale factor applied to stroke widths and label offsets; it starts at 1 and is replaced once
     * the screen density is read.
     */
    private float density;
    private Image mImage;
    /**
     * Screen size in pixels; zero means the metrics have not been read yet, which setData and
     * onDraw treat as a signal to call getDeviceInfo again.
     */
    private float screenWidth ;
    private float screenHeight ;
    /**
     * Raw pixel bytes of the current image, handed unchanged to DcmCalculate when CT values are
     * computed.
     */
    private byte[] data;
    /**
     * Screen-space radius computed by DcmCalculate in setData; CT labels are pushed down by twice
     * this value so they sit clear of the measured area.
     */
    private double circleScopeRadius ;

    /**
     * Paints must exist before initPaint configures them, and initPaint needs mContext for density
     * and colours, so the field assignments come before the two init calls.
     */
    public OnDrawUtils(Activity context){
        linePaint = new Paint();
        greenbackground = new Paint();
        orangebackground = new Paint();
        transPaint = new Paint();
        highLightPaint = new Paint();
        textLightPaint = new Paint();
        textPaint = new TextPaint();
        circleLinePaint = new Paint();
        hightLightLinePaint = new Paint();
        density = 1.0f;
        mContext = context;
        initPaint();
        getDeviceInfo();
    }

    /**
     * Must run before onDraw draws any length, area or CT label, since those read mImage and data.
     * The radius is recomputed on every call because it depends on both the image and the screen
     * size.
     */
    public void setData(Image image, byte[] pixelData) {
        mImage = image;
        data = pixelData;
        // Screen metrics are re-read when still zero, so the radius is never derived from a 0×0
        // screen.
        if(screenWidth==0||screenHeight==0){
            getDeviceInfo();
        }
        circleScopeRadius = DcmCalculate.getCircleScopeRadius(mImage, screenWidth, screenHeight);
    }

    //设置画笔的颜色、样式、各种属性
    private void initPaint() {
        // Density is the device scale value halved; for example, a scale value of 4 gives density
        // 2, so the 3 * density strokes below become 6 px wide.
        density = CommonUtil.getScaleValue(CommonUtil.getDensityDpi(mContext)) / 2f;
        initLinePaint();
        initHightLightLinePaint();
        initCircleLinePaint();
        initHighLightPaint();
        initTransPaint();
        initTextLightPaint();
        initTextPaint();
        // Alpha 128 makes both label backgrounds roughly half transparent, so the image stays
        // visible behind the text.
        orangebackground.setARGB(128, 244, 164, 48);
        greenbackground.setARGB(128, 90, 243, 90);
    }

    //设置CirclePoint 画笔的颜色、属性
    private void initCircleLinePaint() {
        circleLinePaint.setARGB(128, 38, 184, 184);
        circleLinePaint.setStrokeWidth(3 * density);
        circleLinePaint.setStyle(Paint.Style.STROKE);
        circleLinePaint.setAntiAlias(true);
    }

    //设置高亮画笔的颜色、属性
    private void initHighLightPaint() {
        highLightPaint.setARGB(255, 121, 134, 203);
        highLightPaint.setAntiAlias(true);
    }
    //设置透明画笔的颜色、属性
    private void initTransPaint() {
        transPaint.setARGB(128, 38, 184, 184);
        transPaint.setAntiAlias(true);
    }

    //设置文字高亮画笔的颜色及属性
    private void initTextLightPaint() {
        // Reads a colour resource, so the paint needs a valid activity context.
        textLightPaint.setColor(mContext.getResources().getColor(R.color.draw_blue_line));
        textLightPaint.setStrokeWidth(2 * density);
        textLightPaint.setStyle(Paint.Style.STROKE);
    }

    //设置字体 画笔的属性
    private void initTextPaint() {
        textPaint.setColor(Color.WHITE);
        // Text size is a fixed pixel constant and is not multiplied by density, unlike the stroke
        // widths.
        textPaint.setTextSize(Constant.NOTE_PAINT_SIZE_PX);
        textPaint.setAntiAlias(true);
    }

    //设置高亮线条画笔的颜色及属性
    private void initHightLightLinePaint() {
        hightLightLinePaint.setARGB(255, 90, 243, 90);
        hightLightLinePaint.setStrokeWidth(3 * density);
        hightLightLinePaint.setStyle(Paint.Style.STROKE);
        hightLightLinePaint.setAntiAlias(true);
    }

    //设置线条画笔的颜色及属性
    private void initLinePaint() {
        linePaint.setARGB(255, 38, 184, 184);
        linePaint.setStrokeWidth(3 * density);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
    }

    //获取设备信息、时设置基本参数
    private void getDeviceInfo() {
        // Publishes the screen density and size into static Constant fields as well as this
        // instance, so other code reading Constant sees the same metrics.
        Constant.SCREEN_DENSITY = (CommonUtil.getScaleValue(CommonUtil.getDensityDpi(mContext)));
        screenHeight = Constant.SCREEN_HEIGHT = CommonUtil.getScreenHeight(mContext);
        screenWidth = Constant.SCREEN_WIDTH = CommonUtil.getScreenWidth(mContext);
        // Recomputes density from the dpi, overwriting the value set in initPaint; the constructor
        // calls this after initPaint, so this value is the one in effect.
        density = CommonUtil.getScaleValue(CommonUtil.getDensityDpi(mContext) / 2);

    }

    //绘制所有测量图形
    public void onDraw(Canvas canvas) {
        // Screen metrics are checked again at draw time, because the first read may have returned
        // zero before the view was laid out.
        if(screenWidth==0||screenHeight==0){
            getDeviceInfo();
        }
        // Draw order sets stacking: later passes paint over earlier ones, and the highlight
        // overlay goes last so the selected shape is always on top.
        onDrawLine(canvas);
        onDrawAngle(canvas);
        onDrawRectangular(canvas);
        onDrawCirclePoint(canvas);
        onDrawOvalCircle(canvas);
        onDrawNoteText(canvas);
        if (Constant.IS_HIGH_LIGHT) {
            drawHighLight(canvas);
        }
    }

    //绘制直线
    private void onDrawLine(Canvas canvas) {
        //画直线
        if (DrawCache.listHashMap.get(DrawCache.currentImageUuid) != null && DrawCache.listHashMap.get(DrawCache.currentImageUuid).size() > 0) {
            // The list for the current image is fetched from the map again on every iteration; the
            // shape actually drawn is always the list element itself.
            for (int i = 0; i < DrawCache.listHashMap.get(DrawCache.currentImageUuid).size(); i++) {
                StraightLine straightLine = DrawCache.listHashMap.get(DrawCache.currentImageUuid).get(i);
                // When the debug flag is set, shapes with status 0 are first passed to their
                // getReal... conversion before drawing.
                if(Configs.UPLOADDEBUG){
                    if(straightLine.getStatus() == 0){
                        straightLine.getRealStraightLine(straightLine);
                    }
                }
                drawStraightLine(canvas, DrawCache.listHashMap.get(DrawCache.currentImageUuid).get(i),orangebackground);
            }
        }

        //绘画当前正在测量的图形
        if (DrawUtils.formatLine(mContext,DrawCache.currentLine)) {
            drawStraightLine(canvas, DrawCache.currentLine, orangebackground);
        }
    }

    //绘制角度
    private void onDrawAngle(Canvas canvas) {
        //画角度
        if (DrawCache.angleHashMap.get(DrawCache.currentImageUuid) != null) {
            // Angles and their arcs live in two separate maps that are read by the same index i,
            // so the two lists must stay index-aligned and equally long for each image.
            for (int i = 0; i < DrawCache.angleHashMap.get(DrawCache.currentImageUuid).size(); i++) {
                Angle angle = DrawCache.angleHashMap.get(DrawCache.currentImageUuid).get(i);
                if(Configs.UPLOADDEBUG){
                    if(angle.getStatus()==0){
                        angle = angle.getRealAngle(angle);
                    }
                }
                drawAngle(canvas, DrawCache.angleHashMap.get(DrawCache.currentImageUuid).get(i));
                // The arc and its degree label are drawn with the angle value from the debug
                // conversion step, while the arms use the stored list element.
                drawOval(canvas, DrawCache.ovalHashMap.get(DrawCache.currentImageUuid).get(i), angle,orangebackground);
            }
        }

        // The in-progress angle draws only its arms and has no arc or label, because its arc entry
        // is not yet in ovalHashMap.
        if (DrawUtils.formatAngleLineOne(mContext, DrawCache.currentAngle)) {
            drawAngle(canvas, DrawCache.currentAngle);
        }
    }

    //绘制矩形
    private void onDrawRectangular(Canvas canvas) {
        //画矩形
        if (DrawCache.rectangularHashMap.get(DrawCache.currentImageUuid) != null) {
            for (int i = 0; i < DrawCache.rectangularHashMap.get(DrawCache.currentImageUuid).size(); i++) {
                Rectangular rectangular = DrawCache.rectangularHashMap.get(DrawCache.currentImageUuid).get(i);
                if(Configs.UPLOADDEBUG){
                    if(rectangular.getStatus()==0){
                        rectangular.getRealRectangular(rectangular);
                    }
                }
                drawRectangular(canvas, DrawCache.rectangularHashMap.get(DrawCache.currentImageUuid).get(i),orangebackground,linePaint);
            }
        }

        // The rectangle being drawn is shown with the same orange label and normal line paint as
        // stored ones once formatRectangular accepts it.
        if (DrawUtils.formatRectangular(mContext, DrawCache.currentRectangular)) {
            drawRectangular(canvas, DrawCache.currentRectangular,orangebackground,linePaint);
        }

    }

    //绘制ct值
    private void onDrawCirclePoint(Canvas canvas) {
        //画CT值
        if (DrawCache.cirlePointHashMap.get(DrawCache.currentImageUuid) != null) {
            for (int i = 0; i < DrawCache.cirlePointHashMap.get(DrawCache.currentImageUuid).size(); i++) {
                CirclePoint circlePoint = DrawCache.cirlePointHashMap.get(DrawCache.currentImageUuid).get(i);
                // The CT value is recomputed when it is still the sentinel or whenever status is
                // above zero. Status 2 is reset to 0 after one recompute, making it a one-shot
                // refresh, while any other positive status causes a recompute on every frame.
                if (circlePoint.getCtValue()==DEFAULT_CT_VALUE || circlePoint.getStatus() > 0) {
                    float ctValue = DcmCalculate.getCirclePointCT(data, mImage, circlePoint, screenWidth, screenHeight);
                    circlePoint.setCtValue(ctValue);
                    if(circlePoint.getStatus()==2){
                        circlePoint.setStatus(0);
                    }
                }
                if(Configs.UPLOADDEBUG){
                    if(circlePoint.getStatus()==0){
                        circlePoint = circlePoint.getRealCirclePoint(circlePoint);
                    }
                }

                // The shape matching the highlighted point is skipped here, because drawHighLight
                // paints it later in green; drawing it twice would stack two labels.
                if(differsFromHighLight(circlePoint)){
                    drawCirclePoint(canvas, DrawCache.cirlePointHashMap.get(DrawCache.currentImageUuid).get(i),orangebackground);
                }else{
                    // Re-points Constant.circlePoint at the list element at HIGH_LIGHT_INDEX, so
                    // the highlight pass uses the instance whose CT was just refreshed.
                    if(Constant.circlePoint!=null){
                        Constant.circlePoint = DrawCache.cirlePointHashMap.get(DrawCache.currentImageUuid).get(Constant.HIGH_LIGHT_INDEX);
                    }
                }
            }
        }
        // The in-progress CT point is drawn whenever it is non-null, with no format check, unlike
        // the other in-progress shapes.
        if (DrawCache.currentCirlePoint != null) { //绘画当前正在测量的图形
            drawCirclePoint(canvas, DrawCache.currentCirlePoint,orangebackground);
        }
    }

    //绘制圆形区域
    private void onDrawOvalCircle(Canvas canvas) {
        //画圆形区域
        if (DrawCache.ovalCircleHashMap.get(DrawCache.currentImageUuid) != null) {
            for (int i = 0; i < DrawCache.ovalCircleHashMap.get(DrawCache.currentImageUuid).size(); i++) {
                OvalCircle ovalCircle = DrawCache.ovalCircleHashMap.get(DrawCache.currentImageUuid).get(i);
                // Same lazy CT rule as for points: mean, maximum and minimum are all taken from
                // one DcmCalculate result, and status 2 drops back to 0 after a single refresh.
                if (ovalCircle.getCtValue()==DEFAULT_CT_VALUE || ovalCircle.getStatus() > 0) {
                    AverageCtValue ctValue = DcmCalculate.getOvalCircleCT(data, mImage, ovalCircle, screenWidth, screenHeight);
                    ovalCircle.setCtValue(ctValue.getCtValue());
                    ovalCircle.setMaxCtValue(ctValue.getMaxCtValue());
                    ovalCircle.setMinCtValue(ctValue.getMinCtValue());
                    if(ovalCircle.getStatus()==2){
                        ovalCircle.setStatus(0);
                    }
                }

                if(Configs.UPLOADDEBUG){
                    if(ovalCircle.getStatus()==0){
                        ovalCircle = ovalCircle.getRealOvalCircle(ovalCircle);
                    }
                }

                // Matching is by all four corner coordinates; the matching oval is left for
                // drawHighLight, and Constant.ovalCircle is refreshed to the list element at
                // HIGH_LIGHT_INDEX.
                if(differsFromHighLight(ovalCircle)){
                    drawOvalCircle(canvas, DrawCache.ovalCircleHashMap.get(DrawCache.currentImageUuid).get(i),orangebackground,linePaint);
                }else{
                    if(Constant.ovalCircle!=null){
                        Constant.ovalCircle = DrawCache.ovalCircleHashMap.get(DrawCache.currentImageUuid).get(Constant.HIGH_LIGHT_INDEX);
                    }
                }
            }
        }
        if (DrawUtils.formatOvalCircle(mContext, DrawCache.currentOvalCirle)) { //绘画当前正在测量的图形
            drawOvalCircle(canvas, DrawCache.currentOvalCirle,orangebackground,linePaint);
        }
    }

    //绘制文字
    private void onDrawNoteText(Canvas canvas) {

        //画文字
        if (DrawCache.noteTextHashMap.get(DrawCache.currentImageUuid) != null) {
            for (int i = 0; i < DrawCache.noteTextHashMap.get(DrawCache.currentImageUuid).size(); i++) {
                NoteText noteText = DrawCache.noteTextHashMap.get(DrawCache.currentImageUuid).get(i);

                if(Configs.UPLOADDEBUG){
                    if(noteText.getStatus()==0){
                        noteText.getRealNoteText(noteText);
                    }
                }
                // Notes are matched to the highlight by index rather than by coordinates: the note
                // at HIGH_LIGHT_INDEX is skipped only while highlighting is on and a note is
                // selected.
                if(!(Constant.IS_HIGH_LIGHT &&Constant.HIGH_LIGHT_INDEX==i&&Constant.noteText!=null)){
                    drawText(canvas, DrawCache.noteTextHashMap.get(DrawCache.currentImageUuid).get(i),orangebackground);
                }
            }
        }
        // Marks the current image as fully drawn. This runs after every shape pass except the
        // highlight overlay, and it runs even when the image has no notes.
        DrawCache.isDrawOverMap.put(DrawCache.currentImageUuid, true);
    }

    //判断CirclePoint是否不同于当前高亮的CirclePoint
    private boolean differsFromHighLight(CirclePoint circlePoint){
        // Returns true, meaning draw normally, when nothing is highlighted or either coordinate
        // differs; only an exact float match on both X and Y counts as the highlighted point.
        if(Constant.circlePoint==null||circlePoint.getPointX()!=Constant.circlePoint.getPointX()||circlePoint.getPointY()!=Constant.circlePoint.getPointY()){
            return true;
        }
        return false;
    }

    //判断OvalCircle是否不同于当前高亮的OvalCircle
    private boolean differsFromHighLight(OvalCircle ovalCircle){
        // Returns false only when a highlighted oval exists and all four of its start and end
        // coordinates equal this oval's exactly.
        if(Constant.ovalCircle==null||ovalCircle.getStartX()!=Constant.ovalCircle.getStartX()||ovalCircle.getStartY()!=Constant.ovalCircle.getStartY()
                ||ovalCircle.getEndX()!=Constant.ovalCircle.getEndX()||ovalCircle.getEndY()!=Constant.ovalCircle.getEndY()){
            return true;
        }
        return false;
    }

    //绘画直线方法
    private void drawStraightLine(Canvas canvas, StraightLine straightLine,Paint paint) {
        // The line is always stroked with linePaint; the paint argument only fills the label
        // background.
        canvas.drawLine(straightLine.getStartX(), straightLine.getStartY(), straightLine.getEndX(), straightLine.getEndY(), linePaint);
        double straightLineLength = DcmCalculate.getRealLineLength(straightLine, mImage, screenWidth, screenHeight);
        // A zero length skips the label entirely; otherwise the text shows three decimals in mm,
        // and a fixed "0.00mm" is shown when either pixel spacing of the image is zero.
        if(straightLineLength!=0){
            String  lineStr;
            if( mImage.getPixelspacing_x()!=0&& mImage.getPixelspacing_y()!=0){
                lineStr =FormatUtils.formatDoubleThree(straightLineLength)+"mm";
            }else{
                lineStr = "0.00mm";
            }
            Rect rect = new Rect();
            textPaint.getTextBounds(lineStr, 0, lineStr.length(), rect);
            int textWidth = rect.width();
            int textHeight = rect.height();
            LogUtils.d(TAG, "drawStraightLine density" + density + "  h " + textHeight);
            // The label sits 50 * density below the end point. Its background starts 5 * density
            // left of the text and reaches 10 * density past its right edge; for example, with
            // density 2 and the end at (300, 400), the baseline is y = 500 and the box spans x 290
            // to 320 + textWidth.
            canvas.drawRect(straightLine.getEndX()-5 * density, straightLine.getEndY() + 50 * density - textHeight - 5, straightLine.getEndX() + textWidth + 5 * 2 * density, straightLine.getEndY() + 50 * density + 5, paint);
            canvas.drawText(lineStr, straightLine.getEndX(), straightLine.getEndY() + 50 * density, textPaint);
        }

    }

    //绘画矩形方法
    private void drawRectangular(Canvas canvas, Rectangular rectangular,Paint labelBackground,Paint linePaint) {
        // Corners are normalised so left ≤ right and top ≤ bottom whatever direction the user
        // dragged; for example, start (100, 200) and end (40, 80) give the rectangle (40, 80, 100,
        // 200).
        float startX = rectangular.getStartX();
        float startY = rectangular.getStartY();
        float endX = rectangular.getEndX();
        float endY = rectangular.getEndY();

        if (rectangular.getStartX() > rectangular.getEndX()) {
            startX = rectangular.getEndX();
            endX = rectangular.getStartX();
        }

        if (rectangular.getStartY() > rectangular.getEndY()) {
            startY = rectangular.getEndY();
            endY = rectangular.getStartY();
        }

        canvas.drawRect(startX, startY, endX, endY, linePaint);

        // The area is computed from the un-normalised rectangle and shown as an absolute value, so
        // a negative result from reversed corners still displays as positive.
        float realRectangularArea = DcmCalculate.getRealRectangularArea(rectangular, mImage, screenWidth, screenHeight);

        String rectangularStr = "面积:"+FormatUtils.formatThree(Math.abs(realRectangularArea))+"mm²";

        Rect rect = new Rect();
        textPaint.getTextBounds(rectangularStr, 0, rectangularStr.length(), rect);
        int textWidth = rect.width();
        int textHeight = rect.height();
        // The area label is anchored at the normalised left edge, 50 * density below the bottom
        // edge, so it stays under the shape whichever corner was dragged.
        canvas.drawRect(startX-5 * density, endY + 50 * density - textHeight, startX + textWidth + 5 * 2 * density, endY + 50 * density + 5, labelBackground);
        canvas.drawText(rectangularStr, startX, endY + 50 * density , textPaint);

    }

    //绘画圆形区域方法
    private void drawOvalCircle(Canvas canvas, OvalCircle ovalCircle,Paint labelBackground,Paint linePaint) {
        float startX = ovalCircle.getStartX();
        float startY = ovalCircle.getStartY();
        float endX = ovalCircle.getEndX();
        float endY = ovalCircle.getEndY();

        if (ovalCircle.getStartX() > ovalCircle.getEndX()) {
            startX = ovalCircle.getEndX();
            endX = ovalCircle.getStartX();
        }

        if (ovalCircle.getStartY() > ovalCircle.getEndY()) {
            startY = ovalCircle.getEndY();
            endY = ovalCircle.getStartY();
        }

        // Coordinates are truncated to whole pixels before building the bounds. A 360° sweep with
        // useCenter true outlines the full ellipse inscribed in this box.
        RectF oval = new RectF((int)startX, (int)startY, (int)endX, (int)endY);// 设置个新的长方形
        canvas.drawArc(oval,  0f, 360f,  true,  linePaint);

        float circleScopeCT = ovalCircle.getCtValue();
        String circleValueStr ;
        // When either the mean or the maximum is still the sentinel, only a zero-size rectangle
        // and an empty string are drawn and the method returns, so no label appears until the CT
        // has been computed.
        if(circleScopeCT==DEFAULT_CT_VALUE||ovalCircle.getMaxCtValue()==DEFAULT_CT_VALUE){
            circleValueStr ="";
            canvas.drawRect(0, 0, 0, 0, labelBackground);
            canvas.drawText(circleValueStr, 0, 0, textPaint);
            return;
        }else{
            circleValueStr = "最大："+ FormatUtils.formatThree(ovalCircle.getMaxCtValue())+"  最小："+FormatUtils.formatThree(ovalCircle.getMinCtValue());
        }
        String averageCSValueStr = "均值："+FormatUtils.formatThree(circleScopeCT);
        Rect rect = new Rect();
        // Only the max/min line is measured; its width centres both label lines, and the mean line
        // is placed one text height below it.
        textPaint.getTextBounds(circleValueStr, 0, circleValueStr.length(), rect);
        int textWidth = rect.width();
        int textHeight = rect.height();
        // The label is centred on the horizontal midpoint and placed below the lower of the two Y
        // coordinates, offset by 50 * density plus twice circleScopeRadius.
        float originX =(ovalCircle.getStartX() + ovalCircle.getEndX()) / 2 ;
        float originY = (ovalCircle.getStartY()>ovalCircle.getEndY())?ovalCircle.getStartY() : ovalCircle.getEndY();
        canvas.drawRect(originX-textWidth / 2-5 * density, originY+50 * density+ (float)circleScopeRadius*2 -textHeight-5, originX+ textWidth / 2 + 5 * 2 * density, originY+50 * density+ (float)circleScopeRadius*2 +10+textHeight, labelBackground);
        canvas.drawText(circleValueStr, originX- textWidth / 2, originY+50 * density+ (float)circleScopeRadius*2, textPaint);
        canvas.drawText(averageCSValueStr, originX- textWidth / 2, originY+50 * density+ (float)circleScopeRadius*2+textHeight, textPaint);

    }

    //绘画CT值点方法
    private void drawCirclePoint(Canvas canvas, CirclePoint circlePoint,Paint paint) {
        // A point at exactly (0, 0) is treated as unset and draws nothing at all.
        if(circlePoint.pointX!=0||circlePoint.pointY!=0){
            float circleScopeCT = circlePoint.getCtValue();
            //画出外圆
            canvas.drawCircle(circlePoint.getPointX(), circlePoint.getPointY(), 24, circleLinePaint);
            //画出内部实心圆
            canvas.drawCircle(circlePoint.getPointX(), circlePoint.getPointY(), Constant.DRAW_CIRCLE_POINT_RADIUS * density, highLightPaint);

            String circleValueStr ;
            if(circleScopeCT!=DEFAULT_CT_VALUE){
                circleValueStr = "CT值:"+FormatUtils.formatThree(circleScopeCT);
                Rect rect = new Rect();
                textPaint.getTextBounds(circleValueStr, 0, circleValueStr.length(), rect);
                int textWidth = rect.width();
                int textHeight = rect.height();
                // The net vertical offset is 50 * density − 100 * density + 2 * circleScopeRadius;
                // for example, with density 1 and radius 10 the baseline is 30 px above the point,
                // so the label normally sits above the marker.
                canvas.drawRect(circlePoint.getPointX() - textWidth / 2 - 5 * density, circlePoint.getPointY() + 50 * density+ (float)circleScopeRadius*2 - textHeight - 5 - 100*density,  circlePoint.getPointX() + textWidth / 2 + 10 * density, circlePoint.getPointY() + 50 * density + 10 + (float)circleScopeRadius*2- 100*density, paint);
                canvas.drawText(circleValueStr, circlePoint.getPointX() - textWidth / 2, circlePoint.getPointY() + 50 * density+ (float)circleScopeRadius*2- 100*density, textPaint);
            }else{
                circleValueStr ="";
                canvas.drawRect(0, 0, 0, 0, paint);
                canvas.drawText(circleValueStr, 0, 0, textPaint);
            }
        }

    }

    //绘画CT值点高亮显示方法
    private void drawLightCirclePoint(Canvas canvas, CirclePoint circlePoint) {
        // Refreshes the CT value under the same condition as the normal pass, but does not reset
        // status 2 to 0; that reset happens only in onDrawCirclePoint.
        if (circlePoint.getCtValue()==DEFAULT_CT_VALUE || circlePoint.getStatus() > 0) {
            float ctValue = DcmCalculate.getCirclePointCT(data, mImage, circlePoint, screenWidth, screenHeight);
            circlePoint.setCtValue(ctValue);
        }

        // The normal marker and a green-backed label are drawn first, then extra rings are painted
        // over them to mark the selection.
        drawCirclePoint(canvas, circlePoint,greenbackground);

        if(circlePoint.pointX!=0||circlePoint.pointY!=0){
            //画出外圆
            canvas.drawCircle(circlePoint.getPointX(), circlePoint.getPointY(), 32, transPaint);
            canvas.drawCircle(circlePoint.getPointX(), circlePoint.getPointY(), 24, hightLightLinePaint);
            //画出内部实心圆
            canvas.drawCircle(circlePoint.getPointX(), circlePoint.getPointY(), Constant.DRAW_CIRCLE_POINT_RADIUS * density,  greenbackground);
        }

    }

    //绘画圆形区域高亮显示方法
    private void drawLightOvalCircle(Canvas canvas, OvalCircle ovalCircle) {
        // Recomputes the mean, maximum and minimum when they are stale, so the highlighted oval
        // never shows a sentinel-suppressed label while selected.
        if (ovalCircle.getCtValue()==DEFAULT_CT_VALUE || ovalCircle.getStatus() > 0) {
            AverageCtValue ctValue = DcmCalculate.getOvalCircleCT(data, mImage, ovalCircle, screenWidth, screenHeight);
            ovalCircle.setCtValue(ctValue.getCtValue());
            ovalCircle.setMaxCtValue(ctValue.getMaxCtValue());
            ovalCircle.setMinCtValue(ctValue.getMinCtValue());
        }

        // The highlighted oval is outlined with the bright green stroke and a green label, then
        // drag handles are added at the start and end corners.
        drawOvalCircle(canvas, ovalCircle,greenbackground,hightLightLinePaint);
        //画出顶点的外圆
        canvas.drawCircle(ovalCircle.getStartX(), ovalCircle.getStartY(), Constant.DRAW_HIGHT_LIGHT_CIRCLE* Constant.DRAW_CIRCLE_RADIUS * density, transPaint);
        canvas.drawCircle(ovalCircle.getEndX(), ovalCircle.getEndY(), Constant.DRAW_HIGHT_LIGHT_CIRCLE* Constant.DRAW_CIRCLE_RADIUS * density, transPaint);
        //画出顶点内部实心圆
        canvas.drawCircle(ovalCircle.getStartX(), ovalCircle.getStartY(), Constant.DRAW_HIGHT_LIGHT_CIRCLE * density, highLightPaint);
        canvas.drawCircle(ovalCircle.getEndX(), ovalCircle.getEndY(), Constant.DRAW_HIGHT_LIGHT_CIRCLE * density, highLightPaint);
    }

    //绘画角度方法
    private void drawAngle(Canvas canvas, Angle angle) {
        // The first arm, from start to vertex, is always drawn.
        canvas.drawLine(angle.getStartX(), angle.getStartY(), angle.getMiddleX(), angle.getMiddleY(), linePaint);

        // The second arm, from vertex to end, is drawn only when DrawUtils.formatAngleLineTwo
        // accepts it, so an angle whose end point is not placed yet shows a single arm.
        if (DrawUtils.formatAngleLineTwo(mContext, angle)) {
            canvas.drawLine(angle.getMiddleX(), angle.getMiddleY(), angle.getEndX(), angle.getEndY(), linePaint);
        }

    }

    //绘画角度参考圆形方法
    private void drawOval(Canvas canvas, AngleRectF rectF, Angle angle,Paint paint) {
        // The arc uses the stored start and sweep angles, and the label shows the sweep itself as
        // the measured angle in degrees.
        canvas.drawArc(rectF.getRectF(), rectF.getStartAngle(), rectF.getSweepAngle(), true, linePaint);

        String angleStr ="角度:" + FormatUtils.formatThree(rectF.getSweepAngle())+"°";
        Rect rect = new Rect();
        textPaint.getTextBounds(angleStr, 0, angleStr.length(), rect);
        int textWidth = rect.width();
        int textHeight = rect.height();
        // The label is anchored at the angle's vertex, 50 * density below it, with the same
        // padding scheme as the line label.
        canvas.drawRect(angle.middleX-5 * density, angle.middleY + 50 * density - textHeight, angle.middleX + textWidth + 5 * 2 * density, angle.middleY + 50 * density + 5, paint);
        canvas.drawText(angleStr, angle.middleX, angle.middleY + 50 * density, textPaint);

    }

    //绘画文字方法
    private void drawText(Canvas canvas, NoteText noteText,Paint paint) {
        String noteStr = noteText.getNote();
        // Notes with null text are skipped entirely.
        if (noteStr != null) {
            Rect rect = new Rect();
            // Text longer than 5 characters is shown as its first 5 characters plus "..."; for
            // example, "abcdefg" becomes "abcde...", which is 8 characters long.
            if (noteStr.length() > 5) {
                noteStr = noteStr.substring(0, 5) + "...";
            }
            // After truncation the string is either at most 5 characters or exactly 8, so both
            // branches of the end index measure the whole displayed string.
            textPaint.getTextBounds(noteStr, 0, noteStr.length() > 5 ? 8 : noteStr.length(), rect);
            int textWidth = rect.width();
            int textHeight = rect.height();
            float padding;
            // Padding grows with the photo zoom: 3 px below scale 0.8, 5 px above scale 2, and 4
            // px otherwise.
            if (Constant.PHOTO_SCALE < 0.8) {
                padding = 3f;
            } else if (Constant.PHOTO_SCALE > 2f) {
                padding = 5f;
            } else {
                padding = 4f;
            }
            // The box extends one padding left and above the anchor and two paddings right and
            // below the text; the baseline is textHeight − 2 below the anchor so the glyphs sit
            // inside the box.
            canvas.drawRect(noteText.getStartX() - padding, noteText.getStartY() - padding, noteText.getStartX() + textWidth + padding * 2, noteText.getStartY() + textHeight + padding * 2, paint);
            canvas.drawText(noteStr, noteText.getStartX(), noteText.getStartY() + textHeight - 2, textPaint);
        }
    }

    //绘画高亮区域，以显示用户触发的测量图形
    public void drawHighLight(Canvas canvas) {
        // Each highlight is drawn independently whenever its Constant field is non-null, so more
        // than one kind of shape can be highlighted in the same frame.
        if (Constant.straightLine != null) {
            drawLightStraightLinePoint(canvas, Constant.straightLine);
        }

        if (Constant.angle != null) {
            // The angle is paired with the separately stored Constant.angleRectF, which supplies
            // its arc and degree label.
            drawLightAnglePoint(canvas, Constant.angleRectF, Constant.angle);
        }
        if (Constant.rectangular != null) {
            drawLightRectangularPoint(canvas, Constant.rectangular);
        }
        if (Constant.circlePoint != null) {
            drawLightCirclePoint(canvas, Constant.circlePoint);
        }
        if (Constant.ovalCircle != null) {
            drawLightOvalCircle(canvas, Constant.ovalCircle);
        }

        if (Constant.noteText != null) {
            drawLightNoteText(canvas, Constant.noteText);
        }
    }

    //绘画直线高亮显示方法
    public void drawLightStraightLinePoint(Canvas canvas, StraightLine straightLine) {
        // The normal line and its green-backed label are drawn first, then the line is overstroked
        // in bright green and both end points get handles.
        drawStraightLine(canvas, straightLine,greenbackground);
        canvas.drawLine(straightLine.getStartX(), straightLine.getStartY(), straightLine.getEndX(), straightLine.getEndY(), hightLightLinePaint);

        //点亮边线外圈
        canvas.drawCircle(straightLine.getStartX(), straightLine.getStartY(), Constant.DRAW_HIGHT_LIGHT_CIRCLE * Constant.DRAW_CIRCLE_RADIUS * density, transPaint);
        canvas.drawCircle(straightLine.getEndX(), straightLine.getEndY(), Constant.DRAW_HIGHT_LIGHT_CIRCLE * Constant.DRAW_CIRCLE_RADIUS * density, transPaint);
        //点亮边线内部实心圆
        canvas.drawCircle(straightLine.getStartX(), straightLine.getStartY(), Constant.DRAW_HIGHT_LIGHT_CIRCLE * density, highLightPaint);
        canvas.drawCircle(straightLine.getEndX(), straightLine.getEndY(), Constant.DRAW_HIGHT_LIGHT_CIRCLE * density, highLightPaint);
    }

    //绘画角度高亮显示方法
    public void drawLightAnglePoint(Canvas canvas, AngleRectF rectF, Angle angle) {
        // The arc and label are drawn first, then both arms are overstroked in green, with the
        // same formatAngleLineTwo check for the second arm as in drawAngle.
        drawOval(canvas, rectF, angle,greenbackground);
        canvas.drawLine(angle.getStartX(), angle.getStartY(), angle.getMiddleX(), angle.getMiddleY(), hightLightLinePaint);
        if (DrawUtils.formatAngleLineTwo(mContext, angle)) {
            canvas.drawLine(angle.getMiddleX(), angle.getMiddleY(), angle.getEndX(), angle.getEndY(), hightLightLinePaint);
        }

        //点亮边线外圈
        canvas.drawCircle(angle.getStartX(), angle.getStartY(), Constant.DRAW_HIGHT_LIGHT_CIRCLE * Constant.DRAW_CIRCLE_RADIUS * density, transPaint);
        canvas.drawCircle(angle.getMiddleX(), angle.getMiddleY(), Constant.DRAW_HIGHT_LIGHT_CIRCLE * Constant.DRAW_CIRCLE_RADIUS * density, transPaint);
        canvas.drawCircle(angle.getEndX(), angle.getEndY(), Constant.DRAW_HIGHT_LIGHT_CIRCLE * Constant.DRAW_CIRCLE_RADIUS * density, transPaint);
        //点亮边线内部实心圆
        canvas.drawCircle(angle.getStartX(), angle.getStartY(), Constant.DRAW_HIGHT_LIGHT_CIRCLE * density, highLightPaint);
        canvas.drawCircle(angle.getMiddleX(), angle.getMiddleY(), Constant.DRAW_HIGHT_LIGHT_CIRCLE * density, highLightPaint);
        canvas.drawCircle(angle.getEndX(), angle.getEndY(), Constant.DRAW_HIGHT_LIGHT_CIRCLE * density, highLightPaint);


    }

    //绘画矩形高亮显示方法
    public void drawLightRectangularPoint(Canvas canvas, Rectangular rectangular) {
        // The rectangle is drawn with the green stroke, then handles are placed on all four
        // corners built from the raw start and end coordinates, so they match the corners the user
        // dragged.
        drawRectangular(canvas, rectangular,greenbackground,hightLightLinePaint);

        //点亮边线外圈
        canvas.drawCircle(rectangular.getStartX(), rectangular.getStartY(), Constant.DRAW_HIGHT_LIGHT_CIRCLE * Constant.DRAW_CIRCLE_RADIUS * density, transPaint);
        canvas.drawCircle(rectangular.getEndX(), rectangular.getEndY(), Constant.DRAW_HIGHT_LIGHT_CIRCLE * Constant.DRAW_CIRCLE_RADIUS * density, transPaint);
        canvas.drawCircle(rectangular.getStartX(), rectangular.getEndY(), Constant.DRAW_HIGHT_LIGHT_CIRCLE * Constant.DRAW_CIRCLE_RADIUS * density, transPaint);
        canvas.drawCircle(rectangular.getEndX(), rectangular.getStartY(), Constant.DRAW_HIGHT_LIGHT_CIRCLE * Constant.DRAW_CIRCLE_RADIUS * density, transPaint);
        //点亮边线内部实心圆
        canvas.drawCircle(rectangular.getStartX(), rectangular.getStartY(), Constant.DRAW_HIGHT_LIGHT_CIRCLE * density, highLightPaint);
        canvas.drawCircle(rectangular.getEndX(), rectangular.getEndY(), Constant.DRAW_HIGHT_LIGHT_CIRCLE * density, highLightPaint);
        canvas.drawCircle(rectangular.getStartX(), rectangular.getEndY(), Constant.DRAW_HIGHT_LIGHT_CIRCLE * density, highLightPaint);
        canvas.drawCircle(rectangular.getEndX(), rectangular.getStartY(), Constant.DRAW_HIGHT_LIGHT_CIRCLE * density, highLightPaint);
    }

    //绘画文字高亮显示方法
    public void drawLightNoteText(Canvas canvas, NoteText noteText) {
        // Unlike drawText, this reads the note's length with no null check, so a highlighted note
        // must have non-null text.
        String noteStr = noteText.getNote();
        Rect rect = new Rect();
        String textUp;

        if (noteStr.length() > 10) {
            textUp = noteStr.substring(0, 10);
        } else {
            textUp = noteStr;
        }
        // For notes longer than 10 characters, a fixed 10-character sample string is measured
        // instead of the note, so the box width is that of one full line; the end index is at most
        // 10 in either case.
        textPaint.getTextBounds((noteStr.length() <= 10) ? textUp : "测试文字测试文字测试", 0, textUp.length(), rect);
        int textWidth = rect.width();
        int textHeight = rect.height();
        float padding;
        if (Constant.PHOTO_SCALE < 0.8) {
            padding = 3f;
        } else if (Constant.PHOTO_SCALE > 2f) {
            padding = 5f;
        } else {
            padding = 4f;
        }
        // A margin of 2 * density, truncated to whole pixels, is added on every side so the green
        // box frames the text slightly wider than the normal note box.
        int circleR = (int) (2 * density);
        float startX = noteText.getStartX() - padding - circleR;
        float startY = noteText.getStartY() - padding - circleR;
        float endX = noteText.getStartX() + textWidth + padding * 2 + circleR;
        float endY = noteText.getStartY() + textHeight + padding * 2 + circleR;
        // The note is wrapped into lines of 10 characters: 11 to 20 characters give two lines and
        // 21 to 30 give three, with the box grown by one text height per extra line. For example,
        // a 25-character note draws characters 0–9, 10–19 and 20–24.
        if (noteText.getNote().length() > 10 && noteText.getNote().length() <= 20) {
            canvas.drawRect(startX, startY, endX, endY + textHeight + padding, greenbackground);
            canvas.drawText(noteStr.substring(0, 10), noteText.getStartX(), noteText.getStartY() + textHeight - 2, textPaint);
            canvas.drawText(noteStr.substring(10, noteText.getNote().length()), noteText.getStartX(), noteText.getStartY() + textHeight * 2 - 2, textPaint);
        } else if(noteText.getNote().length() > 20 && noteText.getNote().length() <= 30){
            canvas.drawRect(startX, startY, endX, endY + textHeight*2 + padding, greenbackground);
            canvas.drawText(noteStr.substring(0, 10), noteText.getStartX(), noteText.getStartY() + textHeight - 2, textPaint);
            canvas.drawText(noteStr.substring(10, 20), noteText.getStartX(), noteText.getStartY() + textHeight * 2 - 2, textPaint);
            canvas.drawText(noteStr.substring(20, noteText.getNote().length()), noteText.getStartX(), noteText.getStartY() + textHeight * 3 - 2, textPaint);
        }else{
            canvas.drawRect(startX, startY, endX, endY, greenbackground);
            canvas.drawText(noteStr, noteText.getStartX(), noteText.getStartY() + textHeight - 2, textPaint);
        }
    }

}
