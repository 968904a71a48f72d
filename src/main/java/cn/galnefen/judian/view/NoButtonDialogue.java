/*
 * Shows a dialog with no buttons whose content depends on type. Type 0 shows the success icon and
 * the text for a submitted task in black, while 1 and any other value keep the layout's defaults.
 * Every dismissal reports false to the listener, so the listener learns the dialog closed however
 * it was closed.
 */
package cn.galnefen.judian.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galnefen.judian.R;
import cn.galnefen.judian.view.interfaces.OnDialogueClickListener;

public class NoButtonDialogue extends Dialog {

    private Context mContext;
    public OnDialogueClickListener onDialogueClickListener;
    /**
     * Defaults to 0 when a constructor without type is used, which still selects the success
     * content.
     */
    private int type;

    public OnDialogueClickListener getOnDialogueClickListener() {
        return onDialogueClickListener;
    }

    public void setOnDialogueClickListener(OnDialogueClickListener onDialogueClickListener) {
        this.onDialogueClickListener = onDialogueClickListener;
    }

    public NoButtonDialogue(Context context) {
        super(context);
        this.mContext = context;
    }

    protected NoButtonDialogue(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public NoButtonDialogue(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }


    /**
     * Every constructor sets mContext, through which onCreate reads the type 0 text colour.
     */
    public NoButtonDialogue(Context context, int theme, int type) {
        super(context, theme);
        this.mContext = context;
        this.type = type;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialogue_no_button);

        TextView titleTv = findViewById(R.id.title_tv);
        ImageView imageView = findViewById(R.id.sub_success_im);
        TextView contentTv = findViewById(R.id.content_tv);


        // type is read only here, so it must be set through the constructor before the dialog is
        // first shown.
        if (type == 0) {


            imageView.setVisibility(View.VISIBLE);
            contentTv.setVisibility(View.VISIBLE);

            contentTv.setText("提交任务成功");
            contentTv.setTextColor(mContext.getResources().getColor(R.color.black));


        } else if (type == 1) {



        }


    }

    @Override
    public void dismiss() {
        // The dialog is closed first, and then the listener receives false. Dialog.cancel also
        // ends up here, so a back press reports false too.
        super.dismiss();
        if (onDialogueClickListener != null) {
            onDialogueClickListener.callback(false);

        }
    }
}
