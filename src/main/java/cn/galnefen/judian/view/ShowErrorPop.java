/*
 * Builds a popup of the given width that shows the error layout inside a ViewFlipper on a
 * transparent background. Tapping the fl_popup area closes the popup and removes the layout from
 * the flipper. The popup is focusable, so it takes key input while it is showing.
 */
package cn.galnefen.judian.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.galnefen.judian.R;

public class ShowErrorPop extends PopupWindow implements View.OnClickListener{

    private final static String TAG=ShowErrorPop.class.getSimpleName();
    private Context mContext;
    protected LayoutInflater inflater;
    protected ViewFlipper viewFlipper;
    protected   View popView;

    private TextView errorTv;




    public ShowErrorPop(Context context,int popwindowWidth) {
        super(context);


        viewFlipper = new ViewFlipper(context);
        viewFlipper.setLayoutParams(new ViewGroup.LayoutParams(popwindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT));


        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.popView = inflater.inflate(R.layout.popwindow_show_error, null);

        this.mContext = context;

        errorTv=popView.findViewById(R.id.error_tv);

        View flPopup=popView.findViewById(R.id.fl_popup);
        flPopup.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ShowErrorPop.this.dismiss();
                // Once the views are removed, showing this same instance again displays an empty
                // flipper, so each display needs a new popup.
                viewFlipper.removeAllViews();
            }
        });
        setFocusable(true);
        viewFlipper.addView(popView);

        // The interval is 100 times 60000 ms, which is 100 minutes. Nothing here starts flipping,
        // and with a single child there is nothing to flip to.
        viewFlipper.setFlipInterval(100 * 60000);


        /* 设置弹出窗口特征 */
        // 设置视图
        this.setContentView(viewFlipper);
        // 设置弹出窗体的宽和高
        this.setWidth(popwindowWidth);
        // Height wraps the inflated layout, while width is fixed to popwindowWidth to match the
        // flipper's own layout params.
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置弹出窗体可获得焦点
        this.setFocusable(true);

        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        update();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
        }

    }

}
