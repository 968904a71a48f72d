/*
 * Builds AlertDialog and ProgressDialog objects. Every builder-based helper goes through
 * createBuilder, so a change there reaches all of them. The helpers that return a builder leave
 * the rest of the setup and showing to the caller. dialog and messageDialog return a dialog that
 * is created but not shown, and the showDialog overloads show theirs at once.
 */
package cn.galnefen.library;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import cn.galnefen.commonlib.R;

/**
 * 对话框统一从这里生成，确保统一样式。
 */
public class AlertDialogUtils {
    public static AlertDialog.Builder createBuilder(@NonNull Context context) {
        return new AlertDialog.Builder(context);
    }

    public static AlertDialog.Builder getSelectDialog(@NonNull Activity activity, String title,
                                                      String[] arrays, DialogInterface.OnClickListener onClickListener) {

        AlertDialog.Builder builder = createBuilder(activity);
        // A null or empty title is skipped, so the list appears without a header.
        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);
        builder.setItems(arrays, onClickListener);
        // The cancel button has no listener, so pressing it only dismisses the dialog.
        builder.setPositiveButton(R.string.cancel, null);
        return builder;
    }

    /**
     * Same list as getSelectDialog but without the cancel button.
     */
    public static AlertDialog.Builder setSelectDialog(@NonNull Activity activity, String title,
                                                      String[] arrays, DialogInterface.OnClickListener onClickListener) {

        AlertDialog.Builder builder = createBuilder(activity);
        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);
        builder.setItems(arrays, onClickListener);
        return builder;
    }

    /**
     * Returns the dialog created but not shown; the caller must call show().
     */
    public static AlertDialog dialog(@NonNull Activity activity, String title, String message,
                                     DialogInterface.OnClickListener onClickListener) {
        return createBuilder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.sure, onClickListener)
                .create();
    }

    public static AlertDialog messageDialog(@NonNull Activity activity, String message,
                                            DialogInterface.OnClickListener onClickListener) {
        return createBuilder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.sure, onClickListener)
                .create();
    }

    /**
     * Creates and immediately shows a message dialog that has no buttons; the two overloads differ
     * only in taking a string resource or a string.
     */
    public static void showDialog(@NonNull Activity activity, @StringRes int msg) {
        createBuilder(activity).setMessage(msg).create().show();
    }

    public static void showDialog(@NonNull Activity activity, @NonNull String msg) {
        createBuilder(activity).setMessage(msg).create().show();
    }

    /**
     * Returns a bare ProgressDialog; the caller sets it up and shows it.
     */
    public static ProgressDialog createPd(@NonNull Activity activity) {
        return new ProgressDialog(activity);
    }
}
