/*
 * Tells the user where their real-name verification stands and offers a button to act on it. The
 * message is chosen by type when onCreate runs: -1 for a rejected check, 0 for a new user, and 2
 * for a check under review; other values leave the title empty. The button closes the dialog,
 * which reports false to the listener. For -1 and 0 it then opens RealNameActivity through the
 * stored context.
 */
package cn.galnefen.judian.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.galnefen.judian.R;
import cn.galnefen.judian.modular.realname.RealNameActivity;
import cn.galnefen.judian.view.interfaces.OnDialogueClickListener;

public class RealNameDialogue extends Dialog implements View.OnClickListener{


    private  final  static  String TAG=RealNameDialogue.class.getSimpleName();
    private Context mContext;
    public OnDialogueClickListener onDialogueClickListener;
    private TextView titleTv, contentTv;
    private Button submitBt;
    private String title,content;

    private int type;

    public OnDialogueClickListener getOnDialogueClickListener() {
        return onDialogueClickListener;
    }

    public void setOnDialogueClickListener(OnDialogueClickListener onDialogueClickListener) {
        this.onDialogueClickListener = onDialogueClickListener;
    }

    public RealNameDialogue(Context context) {
        super(context);
        this.mContext = context;
    }

    protected RealNameDialogue(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * Every constructor sets mContext, which types -1 and 0 read colours through.
     */
    public RealNameDialogue(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }


    public RealNameDialogue(Context context, int theme, int type) {
        super(context, theme);
        this.mContext = context;
        this.type = type;
    }

    /**
     * Takes effect only if called before the dialog is first shown, since onCreate reads type
     * once.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialogue_real_name);

        titleTv = findViewById(R.id.real_name_title);
        contentTv = findViewById(R.id.real_name_content);
        submitBt = findViewById(R.id.submit_bt);
        titleTv.setVisibility(View.VISIBLE);


        if (type == -1) {

            title="实名认证审核未通过，请重新实名认证";
            SpannableStringBuilder style = new SpannableStringBuilder(title);
            // The span runs from length minus 4 to the end. The title has 17 characters, so
            // indices 13 to 16, its last four characters, are tinted blue.
            style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue)), title.length() - 4,
                    title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

         titleTv.setText(style);

        } else if (type == 0) {



          title="新用户请进行实名认证，获取患者信息";



            titleTv.setText(title);

            contentTv.setVisibility(View.VISIBLE);
            content = "认证过程：点击\"个人中心\"- \"实名认证\",进行认证";

            SpannableStringBuilder style = new SpannableStringBuilder(content);
            // Indices 7 to 20 run from the first quote through the closing quote after the second
            // term. Both quoted menu names, the dash and the space are tinted in the primary
            // colour.
            style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary)), 7,
                    21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


           contentTv.setText(style);



        } else if (type == 2) {

            title="实名认证审核中，请等待审核完成";
           titleTv.setText(title);

        }


        submitBt.setOnClickListener(this);


    }

    @Override
    public void dismiss() {
        // Closes first and then reports false, so the submit path notifies the listener before it
        // starts the activity.
        super.dismiss();
        if (onDialogueClickListener != null) {
            onDialogueClickListener.callback(false);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.submit_bt:

                dismiss();

              // The activity is started from mContext after the dialog is already dismissed. Type
              // 2 and any other value only close the dialog.
              if (type==-1||type==0){

                  //进入实名认证
                  mContext.startActivity(new Intent(mContext,RealNameActivity.class));

              }else {

                  dismiss();

              }

                break;
        }

    }
}
