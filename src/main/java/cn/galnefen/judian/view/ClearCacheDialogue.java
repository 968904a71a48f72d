/*
 * Shows a one-button prompt asking the user to clear the cache. The message is chosen by type in
 * onCreate: 0 for low storage, and any other value for a load that failed for lack of space. The
 * title is hidden in both cases. Pressing the button reports true to the listener and closes the
 * dialog.
 */
package cn.galnefen.judian.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.galnefen.judian.R;
import cn.galnefen.judian.view.interfaces.OnDialogueClickListener;

public class ClearCacheDialogue extends Dialog {

    private Context mContext;
    public OnDialogueClickListener onDialogueClickListener;

    private int type;

    public OnDialogueClickListener getOnDialogueClickListener() {
        return onDialogueClickListener;
    }

    public void setOnDialogueClickListener(OnDialogueClickListener onDialogueClickListener) {
        this.onDialogueClickListener = onDialogueClickListener;
    }

    public ClearCacheDialogue(Context context) {
        super(context);
    }

    protected ClearCacheDialogue(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ClearCacheDialogue(Context context, int theme) {
        super(context, theme);
    }


    /**
     * Only this constructor sets type and mContext. The others leave type at 0, which selects the
     * low-storage text.
     */
    public ClearCacheDialogue(Context context, int theme,int type) {
        super(context, theme);
        this.mContext=context;
        this.type=type;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialogue_button);

        TextView titleTv=findViewById(R.id.title_tv);
        TextView contentTv=findViewById(R.id.content_tv);
        TextView submitBtn=findViewById(R.id.submit);

          if (type==0){
              titleTv.setText("提示");
              // The title text is set but the view is gone, so only the message and the button
              // show.
              titleTv.setVisibility(View.GONE);
              contentTv.setText("你的存储空间太小啦，试试清理一下缓存吧");
              submitBtn.setText("清理缓存");

          }else {


              titleTv.setText("提示");
              titleTv.setVisibility(View.GONE);
              contentTv.setText("存储空间不足，加载失败，试试清理一下缓存吧");
              submitBtn.setText("清理缓存");

          }


        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // With no listener set, the button does nothing and the dialog stays open. When a
             // listener is set, it is called before dismiss.
             if (onDialogueClickListener!=null){
                 onDialogueClickListener.callback(true);
                 dismiss();
             }
            }
        });

    }
}
