/*
 * Dialog whose layout shows three image buttons. A tap reports the button's index to the
 * OnSelectClickListener: 0 for weixin_btn, 1 for weixin_quan_btn and 2 for weixin_collect_btn. The
 * tap is ignored when no listener is set. The dialog does not dismiss itself on a tap, so the
 * listener decides what happens next. Each click reads the listener field at tap time, so the
 * listener can be set before or after the dialog is shown.
 */
package cn.galnefen.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.galnefen.commonlib.R;
import cn.galnefen.listener.OnSelectClickListener;

public class ShareDialogue extends Dialog {
    private Context mContext;
    private OnSelectClickListener onSelectClickListener;
    private Boolean isReload = true;

    public OnSelectClickListener getOnSelectClickListener() {
        return onSelectClickListener;
    }

    public void setOnSelectClickListener(OnSelectClickListener onSelectClickListener) {
        this.onSelectClickListener = onSelectClickListener;
    }

    public ShareDialogue(Context context) {
        super(context);
    }

    protected ShareDialogue(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public ShareDialogue(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public ShareDialogue(Context context, int theme, int id) {
        super(context, theme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the three ImageView ids used below; otherwise findViewById
        // returns null and wiring the click listeners fails when the dialog is created.
        setContentView(R.layout.activity_share_dialogue);

        (( ImageView) findViewById(R.id.weixin_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSelectClickListener != null){
                    onSelectClickListener.selectIndex(0);
                }
            }
        });

        (( ImageView) findViewById(R.id.weixin_quan_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSelectClickListener != null){
                    onSelectClickListener.selectIndex(1);
                }
            }
        });

        (( ImageView) findViewById(R.id.weixin_collect_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSelectClickListener != null){
                    onSelectClickListener.selectIndex(2);
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
