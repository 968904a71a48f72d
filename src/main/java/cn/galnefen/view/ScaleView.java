/*
 * Draws a vertical ruler centred on half the screen height: a spine ten steps tall, long ticks at
 * both ends and in the middle, four short ticks on each side, and a "1cm" label beside the middle
 * tick. A step is scaleDistance times scaleRatio. The ratio is set through setScaleRatio, which
 * also redraws the view, and nothing is drawn while the ratio is zero. Horizontal positions and
 * stroke widths are scaled by half the screen density taken from Constant.
 */
package cn.galnefen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import cn.galnefen.commonlib.R;
import cn.galnefen.photolib.judian.Constant;

public class ScaleView extends View {
    private static final String TAG = ScaleView.class.getSimpleName();
    /**
     * Pixel length of one step at ratio 1; because the field is static, a change applies to every
     * instance.
     */
    public static float scaleDistance = 10f;

    private Context mContext;
    private Paint lineStrokePaint = new Paint();
    private Paint linePaint = new Paint();
    private TextPaint textPaint = new TextPaint();
    private float startX = 40;
    /**
     * endX and strokeEndX are derived from the unscaled startX, so they are 60 and 70 until the
     * constructor multiplies all three by the density factor.
     */
    private float endX = startX + 20;
    private float strokeEndX = startX + 30;

    private float middleHeight;

    private float scaleRatio = 0.0f;

    private float density = 1.0f;



    public ScaleView(Context context) {
        super(context);
        this.mContext = context;
    }

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        middleHeight = Constant.SCREEN_HEIGHT / 2f;
        // With a screen density of 3.0 the factor is 1.5, giving startX 60, endX 90 and strokeEndX
        // 105.
        density = Constant.SCREEN_DENSITY / 2.0f;
        startX *= density;
        endX *= density;
        strokeEndX *= density;
        initPaint();
    }

    public ScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public void setScaleRatio(float scaleRatio) {
        this.scaleRatio = scaleRatio;
        invalidate();
    }

    private void initPaint(){
        lineStrokePaint.setStrokeWidth(4 * density);
        lineStrokePaint.setColor(getResources().getColor(R.color.colorPrimary));
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(getResources().getColor(R.color.colorPrimary));
        textPaint.setColor(getResources().getColor(R.color.colorPrimary));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(Constant.NOTE_PAINT_SIZE_PX);
        textPaint.setAntiAlias(true);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero ratio would put every tick on the middle line, so the view stays blank until a
        // ratio is set.
        if(scaleRatio == 0) return;
        // With scaleRatio 2 a step is 20, so the spine runs from middleHeight - 100 to
        // middleHeight + 100, and the short ticks sit 20, 40, 60 and 80 from the middle.
        drawLine(canvas , startX , startX , middleHeight - scaleDistance * scaleRatio * 5 , middleHeight + scaleDistance * scaleRatio * 5 , linePaint);

        drawLine(canvas , startX , strokeEndX , middleHeight - scaleDistance * scaleRatio * 5 , middleHeight - scaleDistance * scaleRatio * 5 , lineStrokePaint);
        for(int i =1 ; i < 5 ; i++){
            drawLine(canvas , startX , endX , middleHeight - scaleDistance * scaleRatio * i , middleHeight - scaleDistance * scaleRatio * i , linePaint);
        }

        drawLine(canvas , startX , strokeEndX , middleHeight  , middleHeight , lineStrokePaint);
        drawText(canvas);

        for(int i =1 ; i < 5 ; i++){
            drawLine(canvas , startX , endX , middleHeight + scaleDistance * scaleRatio * i , middleHeight + scaleDistance * scaleRatio * i , linePaint);
        }
        drawLine(canvas , startX , strokeEndX , middleHeight + scaleDistance * scaleRatio * 5  , middleHeight + scaleDistance * scaleRatio * 5 , lineStrokePaint);

    }


    private void drawText(Canvas canvas){
        String noteStr = "1cm";

        Rect rect = new Rect();
        textPaint.getTextBounds(noteStr, 0, noteStr.length(), rect);
        int h = rect.height();
        // The baseline is moved down by half the text height so the label sits vertically centred
        // on the middle tick, starting where the long tick ends.
        canvas.drawText(noteStr , strokeEndX , middleHeight + h / 2 , textPaint);
    }

    /**
     * draw line
     * @param canvas Canvas
     * @param startX startX
     * @param endX endX
     * @param startY startY
     * @param endY endY
     * @param paint paint
     */
    private void drawLine(Canvas canvas , float startX , float endX , float startY , float endY , Paint paint){
        canvas.drawLine(startX, startY , endX , endY, paint);
    }
}
