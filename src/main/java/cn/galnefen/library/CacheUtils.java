/*
 * Runs cache clearing as an AsyncTask. Files under the image save folder are deleted on a
 * background thread, then DcmDatabaseManager.deleteAllCache runs on the main thread in
 * onPostExecute, so the database entries are cleared only after the files are gone.
 */
package cn.galnefen.library;

import android.content.Context;
import android.os.AsyncTask;

import cn.galnefen.datebase.DcmDatabaseManager;

/*
Description:使用AysnctTask清理缓存方法
 */
public class CacheUtils {

    private Context mContext;


    public CacheUtils(Context mContext) {
        this.mContext = mContext;

    }

    public void cleanAllCache(){
        new DeleteTask().execute();
    }

    class DeleteTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            CacheManager.cleanAllCache();
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            DcmDatabaseManager.deleteAllCache();

        }
    }

}
