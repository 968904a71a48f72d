/*
 * Checks that a server answer ending the session logs the user out from a screen other than the
 * main one, and that an unrelated event does not close the main screen. The test logs in a fresh
 * user and shows that posting "user_info" leaves the main screen open. It then ends the token on
 * the server and submits a password change from a new screen. It waits for the main screen to
 * finish, then checks the stored token is gone, no message was shown and the login screen was
 * started.
 */
package cn.galnefen.base;

import static cn.galnefen.testing.AppDriver.startedIntent;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.galnefen.judian.display.activity.LoginActivity;
import cn.galnefen.judian.display.activity.MainActivity;
import cn.galnefen.judian.display.activity.ModifyPasswordActivity;
import cn.galnefen.judian.model.api.ApiClient;
import cn.galnefen.judian.R;
import cn.galnefen.testing.AppDriver;
import cn.galnefen.userinfo.LoginShared;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** A server answer asking to log in again logs out from any screen, and only "logout" closes the main screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
    }

    @Test
    public void anEndedSessionLogsOutAndTheLogoutEventBringsBackTheLoginScreen() throws Exception {
        String phone = AppDriver.newUser("abc12345");
        final MainActivity main = AppDriver.logIn(phone, "abc12345");
        // Posted events are handled on the main thread, so the looper is drained before checking
        // that the main screen did not react.
        EventBus.getDefault().post("user_info");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());

        // The token is ended straight through the API, so the next request made with it, from any
        // screen, gets the server's log-in-again answer.
        ApiClient.userApiService.quit(LoginShared.getAccessToken(main)).execute();
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        AppDriver.type(screen, R.id.change_password_old_password, "abc12345");
        AppDriver.type(screen, R.id.change_password_new_password, "abc123456");
        AppDriver.type(screen, R.id.change_password_new_password_confirm, "abc123456");
        AppDriver.click(screen, R.id.change_password_button);
        // The logout arrives only after the password request returns, so the test polls instead of
        // asserting at once.
        AppDriver.waitUntil("logged out", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.isFinishing();
            }
        });
        assertNull(LoginShared.getAccessToken(main));
        assertNull(AppDriver.shownMessage());
        startedIntent(main, LoginActivity.class);
    }
}
