/*
 * Sets up the app's shared services once when the process starts, and keeps a list of live
 * activities so the whole app can be closed at once. onCreate stores the static context and
 * instance first, because getContext and getInstance return whatever was last assigned and the
 * later init calls and other classes read them. BaseActivity adds each activity here in its
 * onCreate and removes it in onDestroy. exit finishes every listed activity and then kills the
 * process.
 */
package cn.galnefen.base;

import android.app.Activity;
import android.content.Context;
import android.support.multidex.MultiDexApplication;

import cn.galnefen.datebase.DcmDatabaseManager;
import cn.galnefen.glide.GlideUtils;
import cn.galnefen.jpush.JPushUtils;
import cn.galnefen.library.AutoFixUtils;
import cn.galnefen.library.CommonUtil;
import cn.galnefen.library.Configs;
import cn.galnefen.library.FileUtils;
import cn.galnefen.library.LogUtils;
import cn.galnefen.photolib.judian.Constant;
import cn.galnefen.photolib.judian.utils.CaculateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用代理，初始化各模块并管理已打开的 Activity
 */
public class AppController extends MultiDexApplication {
    public static final boolean ENCRYPTED = true;// 是否启用加密

    private String TAG = AppController.class.getSimpleName();

    /**
     * AutoFixUtils sets this in onCreate, and BaseActivity.onCreate resets it to 0 for every
     * activity created.
     */
    public static int currentActivityIndex;


    private static Context context;

    public static Boolean isPhone = true;

    /**
     * Keeps activities in the order they were added; remove drops only the first matching entry.
     */
    private List<Activity> list = new ArrayList<>();

    public static int mNetWorkState;

    public static Context getContext() {
        return context;
    }

    private static AppController instance;

    public static AppController getInstance() {
        return instance;
    }

    /**
     * Created fresh in onCreate, so it is null until the application has been created.
     */
    public static Map<String,Long> map;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        instance = this;

        AutoFixUtils.initCurrentActivityIndex(this);
        map = new HashMap<>();
        if (Configs.DEBUG) {
        }
        CrashHandler crashHandler = CrashHandler.getInstance();
// 注册crashHandler
        crashHandler.init();
        JPushUtils.initJPush(this);

        FileUtils.initImageDir();
        Constant.NOTE_PAINT_SIZE_PX = CaculateUtils.sp2px(context,Constant.NOTE_PAINT_SIZE);
        // The database manager is obtained before resetDownloadState is called on it.
        DcmDatabaseManager.getInstance(context);
        DcmDatabaseManager.resetDownloadState();

        // Stays true, its initial value, unless CommonUtil.isPad reports a tablet.
        isPhone = !CommonUtil.isPad(this);
        LogUtils.d(TAG, "ImageActivity isPhone isPhone" + isPhone);
        GlideUtils.initGlide(this);

    }

    public void removeActivity(Activity activity) {
        list.remove(activity);
    }

    public void addActivity(Activity activity) {
        list.add(activity);
    }

    public void exit() {
        LogUtils.d(TAG, "ImageActivity isPhone isPhone exit");
        for (Activity activity : list) {
            if (activity != null) {
                activity.finish();
            }
        }
        // finish only asks each activity to close, so the process may be killed before their
        // onDestroy callbacks run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
