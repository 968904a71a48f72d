/*
 * Gives fragments the same error-dialog handling as BaseActivity through BaseView. Messages that
 * ask the user to log in trigger a logout through the host activity. Other messages show one
 * reused AlertDialog, but only when CallCacheUtils.isCallCache() is true and the host window is
 * active. loading and dismissDialog do nothing here, so this class shows no progress of its own.
 */
package cn.galnefen.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import cn.galnefen.library.LogUtils;
import cn.galnefen.okhttp.CallCacheUtils;
import cn.galnefen.userinfo.LoginShared;
import cn.galnefen.view.BaseView;

public class BaseFragment extends Fragment implements BaseView{

    private Activity activity;
    private String TAG = BaseFragment.class.getSimpleName();
    private AlertDialog alertDialog;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Captured here, so before onActivityCreated both dialog methods see a null activity;
        // both check for that before showing a dialog.
        activity =getActivity();
    }

    /**
     * A null message is ignored; a text holding either login phrase logs out instead of showing a
     * dialog.
     */
    protected void showDialog(String str) {

        if (str != null) {
            if (str.contains("请先登录") || str.contains("请先登陆")) {
                loginOut();
            } else {
                // These two log calls only record the window state and do not affect whether the
                // dialog is shown.
                if (activity!=null&&activity.getWindow()!=null) {
                    LogUtils.d(TAG,"showDialog callCache "+activity.getWindow().isActive());
                    LogUtils.d(TAG,"showDialog callCache "+activity.getWindow().isFloating());
                }
                // All four conditions must hold. Outside them the message is dropped, for example
                // once the cache is cleared or the host is in the background.
                if (CallCacheUtils.isCallCache()&&activity!=null&&activity.getWindow()!=null&&activity.getWindow().isActive()) {
                    if (alertDialog == null) {
                        alertDialog = new AlertDialog.Builder(activity)
                                .setNegativeButton("确定", null).create();
                    }
                    alertDialog.setMessage(str);
                    alertDialog.show();
                }
            }
        }
    }

    private void loginOut(){
        LoginShared.logout(activity);
    }

    /**
     * Shows the message whenever the host activity is known, with no login-text or cache check.
     */
    public void showAlertDialog(String str){
        if(activity!=null){
            if (alertDialog == null) {
                alertDialog = new AlertDialog.Builder(activity)
                        .setNegativeButton("确定", null).create();
            }
            alertDialog.setMessage(str);
            alertDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        // Closes any open dialog before the fragment's own teardown in super.onDestroy.
        closeDialogue();
        super.onDestroy();
    }

    private void closeDialogue(){
        if(alertDialog!=null&&alertDialog.isShowing()){
            alertDialog.dismiss();
        }
    }

    @Override
    public void error(String error) {
        showDialog(error);
    }

    /**
     * Does nothing, so loading text passed to a fragment is not shown.
     */
    @Override
    public void loading(String msg) {

    }

    @Override
    public void dismissDialog() {

    }
}
