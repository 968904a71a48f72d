/*
 * Keeps an int index in private shared preferences and, at startup, resets the app when a non-zero
 * index was left behind. initCurrentActivityIndex reads the stored value into
 * AppController.currentActivityIndex. If that value is not zero, it sets the field to zero, clears
 * application data through DataCleanManager, and writes 0 back so the next run does not clean
 * again.
 */
package cn.galnefen.library;

import android.content.Context;
import android.content.SharedPreferences;

import cn.galnefen.base.AppController;
import cn.galnefen.utils.DataCleanManager;

/*
Description:自动修复工具类
 */
public class AutoFixUtils {
    private static final String TAG = AutoFixUtils.class.getSimpleName();
    private static SharedPreferences sharedPreferences;
    private static  String currentActivityType="current_activity";
    private static  String currentActivityValue="current_activity_index";

    public static void initCurrentActivityIndex(Context mContext){
        AppController.currentActivityIndex=getCurrentActivityIndex(mContext);
        LogUtils.d(TAG,"currentActivityIndex="+AppController.currentActivityIndex);
        if(AppController.currentActivityIndex!=0){
            AppController.currentActivityIndex=0;
            DataCleanManager.cleanApplicationData(mContext);
            // Written after the clean, so storing 0 is the last step whatever the clean removed.
            setCurrentActivityIndex(mContext,AppController.currentActivityIndex);
        }
    }

    public static void setCurrentActivityIndex(Context mContext,int index){
        // Mode 0 is Context.MODE_PRIVATE; commit writes synchronously.
        sharedPreferences=mContext.getSharedPreferences(currentActivityType, 0);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putInt(currentActivityValue,index);
        editor.commit();
    }

    public static int getCurrentActivityIndex(Context mContext){
        sharedPreferences=mContext.getSharedPreferences(currentActivityType, 0);
        return sharedPreferences.getInt(currentActivityValue,0);
    }


}
