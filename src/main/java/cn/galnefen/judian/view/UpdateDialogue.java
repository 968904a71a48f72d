/*
 * Shows the latest version number and asks whether to update. Back presses and outside taps cannot
 * close the dialog. The submit button hands the version to the listener and then closes the
 * dialog, while the cancel button only closes it. version and isCancel are read in onCreate, so
 * setVersion and setCancel must be called before the dialog is first shown.
 */
package cn.galnefen.judian.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.galnefen.judian.R;
import cn.galnefen.listener.OnUpdateVersionListener;

public class UpdateDialogue extends Dialog {

    private Context mContext;
    private OnUpdateVersionListener onUpdateVersionListener;




    private String version;

    /**
     * When true, the cancel button is hidden, leaving update as the only way out.
     */
    private boolean isCancel;

    public boolean isCancel() {
        return isCancel;
    }

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;



    }

    public UpdateDialogue(Context context) {
        super(context);
    }

    public OnUpdateVersionListener getOnUpdateVersionListener() {
        return onUpdateVersionListener;
    }

    public void setOnUpdateVersionListener(OnUpdateVersionListener onUpdateVersionListener) {
        this.onUpdateVersionListener = onUpdateVersionListener;
    }

    protected UpdateDialogue(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public UpdateDialogue(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }


    public UpdateDialogue(Context context, int theme, int id) {
        super(context, theme);
        this.mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialogue_update);
        // This overrides any cancelable flag passed to the protected constructor. A null version
        // is shown as the word null after the label.
        setCancelable(false);

        ((TextView) findViewById(R.id.content_tv)).setText("最新版本：" + version);

        if (isCancel) {
            findViewById(R.id.cancel).setVisibility(View.GONE);
        } else {
            findViewById(R.id.cancel).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();

            }
        });


        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the button still closes the dialog, so the update request is
                // silently dropped.
                if (onUpdateVersionListener != null) {
                    onUpdateVersionListener.getUpdateVersion(version);
                }
                dismiss();
            }
        });


    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
