package cn.galnefen.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.galnefen.listener.OnEditFocusChangeListener;
import cn.galnefen.photolib.judian.Constant;

/**
 * 在图片上输入文字注释的输入框。
 * It sits at the touched screen point (x, y) and remembers the same point in the image's drawing
 * coordinates (startX, startY), where the note is drawn once it is stored. It takes the focus when
 * shown; losing the focus ends the input and is reported to the listener.
 */
public class EditNoteText extends EditText {

    private float startX;
    private float startY;
    private OnEditFocusChangeListener mOnFocusChangeListener;

    public EditNoteText(Context context, AttributeSet attrs, float x, float y, float startX, float startY) {
        super(context, attrs);
        this.startX = startX;
        this.startY = startY;
        setX(x);
        setY(y);
        // 与画在图上的注释一致：白字，半透明底
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, Constant.NOTE_PAINT_SIZE_PX);
        setBackgroundColor(Color.argb(128, 244, 164, 48));
        setMinWidth(Constant.NOTE_PAINT_SIZE_PX * 3);
        setPadding(4, 4, 4, 4);
    }

    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }

    public void setmOnFocusChangeListener(OnEditFocusChangeListener listener) {
        this.mOnFocusChangeListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
            if (mOnFocusChangeListener != null) {
                mOnFocusChangeListener.onFocusChange(false);
            }
        }
    }
}
