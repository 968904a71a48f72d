/*
 * Handles cache clearing and the logout request for the settings screen. cleanCache shows a
 * confirmation dialog and starts DeleteTask only when its button is pressed. DeleteTask wipes the
 * cache off the main thread, then clears the database cache and reports success to SettingView on
 * the main thread. quit sends a logout request whose outcome both callbacks ignore.
 */
package cn.galnefen.judian.presenter.implement;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import cn.galnefen.datebase.DcmDatabaseManager;
import cn.galnefen.image.http.callback.BaseCallBackAdapter;
import cn.galnefen.image.http.response.BaseResponse;
import cn.galnefen.judian.display.view.SettingView;
import cn.galnefen.judian.model.api.ApiClient;
import cn.galnefen.judian.presenter.contract.ISettingPresenter;
import cn.galnefen.library.AlertDialogUtils;
import cn.galnefen.library.CacheManager;

import retrofit2.Call;

public class SettingPresenter implements ISettingPresenter {
    private final SettingView view;
    private final Activity activity;

    public SettingPresenter(@NonNull SettingView view, @NonNull Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void cleanCache() {
        // The confirming action is set as the negative button, and no other button is added, so
        // closing the dialog any other way leaves the cache untouched.
        AlertDialogUtils.createBuilder(activity).setTitle("清除缓存").setMessage("你确定清除所有本地缓存数据吗？").setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new DeleteTask().execute();
            }
        }).show();
    }

    @Override
    public void quit(@NonNull String token) {
        Call<BaseResponse> call = ApiClient.userApiService.quit(token);
        call.enqueue(new BaseCallBackAdapter<BaseResponse>() {
            @Override
            protected boolean ok(BaseResponse body) {
                return false;
            }

            @Override
            protected boolean error(String error) {
                return false;
            }
        });
        // Not kept in CallCacheUtils: the logout it follows closes MainActivity, whose teardown
        // cancels every cached call, and this request must still reach the server.
    }

    /**
     * As an inner class, each task holds a reference to the enclosing presenter and reaches view
     * through it.
     */
    class DeleteTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            CacheManager.cleanAllCache();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // This runs in onPostExecute, so the database deletion happens on the main thread only
            // after the background clean has finished.
            DcmDatabaseManager.deleteAllCache();
            view.cleanDateStatus(true, "清除缓存成功！");
        }
    }
}
