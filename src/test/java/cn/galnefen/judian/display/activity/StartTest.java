/*
 * Covers app start-up along two paths. With nobody logged in, SplashActivity waits 2 s of looper
 * time and then starts MainActivity. MainActivity starts SearchSdkActitvity and hands over to
 * LoginActivity while finishing, and no first-run preference is written. With a user stored
 * through LoginShared, MainActivity stays open on the patient-list tab and can switch through its
 * tab tags to the settings fragment.
 */
package cn.galnefen.judian.display.activity;

import static cn.galnefen.testing.AppDriver.next;
import static cn.galnefen.testing.AppDriver.startedIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.galnefen.image.http.utils.EntityUtils;
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.fragment.PatientFragment;
import cn.galnefen.judian.display.fragment.SettingFragment;
import cn.galnefen.judian.display.widget.MyFragmentTabHost;
import cn.galnefen.testing.AppDriver;
import cn.galnefen.userinfo.LoginShared;
import cn.galnefen.userinfo.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
    }

    @Test
    public void withNobodyLoggedInSplashLeadsToMainAndMainToLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing may start before the looper's clock moves.
        assertNull("the splash stays for 2 s", shadowOf(splash).peekNextStartedActivity());
        // idleFor advances the main looper's clock by 2000 ms, which runs the delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(splash.isFinishing());

        MainActivity main = next(splash, MainActivity.class);
        // Even with nobody logged in, the main screen starts SearchSdkActitvity.
        startedIntent(main, SearchSdkActitvity.class);
        next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        // the guide is switched off: the first-run key of this version stays unread
        assertTrue(splash.getSharedPreferences("judian_config", 0).getAll().isEmpty());
    }

    @Test
    public void loggedInMainBuildsTheFourTabs() {
        AppDriver.server();
        Context context = RuntimeEnvironment.getApplication();
        // A stored login holding only a token and the DOCTOR username is enough for MainActivity
        // to stay open.
        LoginShared.login(context, EntityUtils.gson.fromJson(
                "{\"token\":\"doctor-token\",\"username\":\"" + AppDriver.DOCTOR + "\"}", User.class));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.isFinishing());
        MyFragmentTabHost tabs = (MyFragmentTabHost) main.findViewById(R.id.tabhost);
        assertEquals(context.getString(R.string.patient_list), tabs.getCurrentTabTag());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()) instanceof PatientFragment);
        // Each tab is switched to in turn, but only the last is checked, after idling the looper
        // so the pending fragment change runs.
        tabs.setCurrentTabByTag(context.getString(R.string.my_patient));
        tabs.setCurrentTabByTag(context.getString(R.string.personal_center));
        tabs.setCurrentTabByTag(context.getString(R.string.setting));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()) instanceof SettingFragment);
    }
}
