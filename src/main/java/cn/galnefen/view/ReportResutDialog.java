/*
 * Shows the outcome of a report submission as a small alert with an icon, a message, a confirm
 * button, an optional cancel button and a close icon. The constructor stores the values and
 * onCreate applies them to the views. Confirm, cancel and close all hand this dialog and its error
 * flag to ReportDialogue.initData, which dismisses it and, when there is no error, resets the
 * report editor.
 */
package cn.galnefen.view;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galnefen.activity.ImageActivity;
import cn.galnefen.commonlib.R;

public class ReportResutDialog extends AlertDialog implements View.OnClickListener {
    private ImageActivity context;
    private ReportDialogue reportDialogue;
    private int iconResId;
    private String msg;
    private boolean isShowCancel;
    private boolean isError;

    public ReportResutDialog(ImageActivity context, ReportDialogue reportDialogue, int iconResId, String msg, boolean isShowCancel, boolean isError) {
        super(context);
        initData(context, reportDialogue, iconResId, msg, isShowCancel, isError);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout);
        // initView must run before initEvent, because the button fields stay null until it looks
        // them up.
        initView();
        initEvent();
    }

    private void initEvent() {
        comfirmBt.setOnClickListener(this);
        cancleBt.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    private ImageView icon;
    private TextView content;
    private Button comfirmBt, cancleBt;
    private ImageView close;

    private void initView() {
        icon = (ImageView) findViewById(R.id.icon);
        content = (TextView) findViewById(R.id.content);
        comfirmBt = (Button) findViewById(R.id.confirm_button);
        cancleBt = (Button) findViewById(R.id.cancel_button);
        close = (ImageView) findViewById(R.id.close);

        icon.setImageResource(iconResId);
        content.setText(msg);
        // GONE rather than INVISIBLE, so a hidden cancel button takes no space in the layout.
        if (isShowCancel) {
            cancleBt.setVisibility(View.VISIBLE);
        } else {
            cancleBt.setVisibility(View.GONE);
        }

        // Error dialogs get their own confirm label; otherwise the layout's label is kept.
        if (isError) {
            comfirmBt.setText("确  定");
        }
    }

    private void initData(ImageActivity context, ReportDialogue reportDialogue, int iconResId, String msg, boolean isShowCancel, boolean isError) {
        this.context = context;
        this.reportDialogue = reportDialogue;
        this.iconResId = iconResId;
        this.msg = msg;
        this.isShowCancel = isShowCancel;
        this.isError = isError;
        //点击对话框外面不会消失
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirm_button) {
            reportDialogue.initData(this, isError);
        } else if (id == R.id.cancel_button) {
            reportDialogue.initData(this, isError);
        } else if (id == R.id.close) {
            reportDialogue.initData(this, isError);
        }
    }
}
