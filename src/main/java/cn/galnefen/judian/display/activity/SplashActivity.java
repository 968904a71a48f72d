/*
 * Shows a full-screen splash layout, then opens either the guide screen or the main screen after
 * two seconds and closes itself. Before that delay it reads a first-run flag from private
 * preferences, stored under a key tied to the app's version code, and it writes screen density,
 * height and width into shared Constant fields. getFirstConfig must run before startConfig,
 * because startConfig reads isFirstRun and saveFirstConfig writes under firstRunKey. The flag is
 * cleared only on the path that actually shows the guide.
 */
package cn.galnefen.judian.display.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import cn.galnefen.base.AppController;
import cn.galnefen.base.BaseActivity;
import cn.galnefen.judian.R;
import cn.galnefen.library.CommonUtil;
import cn.galnefen.library.Configs;
import cn.galnefen.photolib.judian.Constant;

public class SplashActivity extends BaseActivity {
    private static final String TAG = SplashActivity.class.getSimpleName();
    private Context mContext;
    private SharedPreferences preferences;
    private boolean isFirstRun;
    /**
     * Set in getFirstConfig from the version code, so version code 5 gives "app_version_5". A new
     * version code therefore has no stored value and counts as a first run again.
     */
    private String firstRunKey = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        mContext = this;
        AppController.currentActivityIndex = 1;
        getFirstConfig();
        getDeviceInfo();

        // The Handler is created on the thread running onCreate, so startConfig runs there 2000 ms
        // later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startConfig();
            }
        }, 2000);
    }

    private void startConfig() {
        // The guide is shown only when Configs.FIRST_GUIDE is on and no false has been stored
        // under this version's key. Every other case goes straight to MainActivity.
        if (Configs.FIRST_GUIDE && isFirstRun) {
            saveFirstConfig();
            startActivity(new Intent(this, GuideActivity.class));
        }
        else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Finishing takes the splash off the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    private void saveFirstConfig() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(firstRunKey, false);
        // commit writes synchronously before the guide starts, so the flag is already false on the
        // next launch.
        editor.commit();
    }

    private void getFirstConfig() {
        preferences = getSharedPreferences("judian_config", Context.MODE_PRIVATE);             //私有数据
        int versionCode = CommonUtil.getVersionCode(mContext);
        firstRunKey = "app_version_" + versionCode;
        // A missing key defaults to true, meaning a first run for this version.
        isFirstRun = preferences.getBoolean(firstRunKey, true);
    }


    private void getDeviceInfo() {
        Constant.SCREEN_DENSITY = CommonUtil.getScaleValue(CommonUtil.getDensityDpi(this));
        /* 获取屏幕高-宽 */
        Constant.SCREEN_HEIGHT = CommonUtil.getScreenHeight(this);
        Constant.SCREEN_WIDTH = CommonUtil.getScreenWidth(this);
    }
}
