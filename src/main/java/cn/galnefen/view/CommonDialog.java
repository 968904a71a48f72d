/*
 * Shows a message with cancel and submit buttons and turns a click into one callback: submit calls
 * selectSure, and any other clicked view calls selectCancel.
 */
package cn.galnefen.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.galnefen.judian.R;
import cn.galnefen.listener.OnCommonDialogListener;

/**
 * 通用确认对话框：一段提示和取消、确定两个按钮，选择结果交给 OnCommonDialogListener
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    private String message;
    /**
     * Optional; it may be set at any time before a click.
     */
    private OnCommonDialogListener commonDialogListener;

    public CommonDialog(Context context, int theme, String message) {
        super(context, theme);
        // Only stored here; it reaches the TextView in onCreate, which runs when the dialog is
        // first shown.
        this.message = message;
    }

    public void setCommonDialogListener(OnCommonDialogListener commonDialogListener) {
        this.commonDialogListener = commonDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        ((TextView) findViewById(R.id.content_tv)).setText(message);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the listener runs, and it closes even when no listener was set.
        dismiss();
        if (commonDialogListener == null) {
            return;
        }
        if (v.getId() == R.id.submit) {
            commonDialogListener.selectSure();
        } else {
            commonDialogListener.selectCancel();
        }
    }
}
