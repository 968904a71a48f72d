package cn.galnefen.judian.display.fragment;

import static cn.galnefen.testing.AppDriver.startedIntent;
import static cn.galnefen.testing.AppDriver.text;
import static cn.galnefen.testing.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import cn.galnefen.judian.R;
import cn.galnefen.judian.display.activity.LoginActivity;
import cn.galnefen.judian.display.activity.MainActivity;
import cn.galnefen.judian.display.widget.MyFragmentTabHost;
import cn.galnefen.judian.model.api.ApiClient;
import cn.galnefen.testing.AppDriver;
import cn.galnefen.userinfo.LoginShared;
import cn.galnefen.view.CommonDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Logging out from the settings tab (issue 6, job 5). */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
    }

    @Test
    public void theQuitRowAsksThenLogsOutHereAndOnTheServer() throws Exception {
        MainActivity main = AppDriver.logIn(AppDriver.DOCTOR, AppDriver.DOCTOR_PASSWORD);
        final String token = LoginShared.getAccessToken(main);
        String tag = main.getString(R.string.setting);
        ((MyFragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTabByTag(tag);
        shadowOf(Looper.getMainLooper()).idle();
        View quit = main.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.setting_quit);

        assertTrue(quit.performClick());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog);
        assertEquals("是否退出登录", text(dialog.getWindow().getDecorView(), R.id.content_tv));
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(token, LoginShared.getAccessToken(main));

        assertTrue(quit.performClick());
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(LoginShared.getAccessToken(main));
        assertEquals("the push alias is cleared", "",
                RuntimeEnvironment.getApplication().getSharedPreferences("jpush_stand_in", 0).getString("alias", null));
        assertTrue(main.isFinishing());
        startedIntent(main, LoginActivity.class);
        waitUntil("the server ends the session", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return ApiClient.userApiService.getUserInfo(token).execute().body().getMsg().contains("请先登录");
            }
        });
    }
}
