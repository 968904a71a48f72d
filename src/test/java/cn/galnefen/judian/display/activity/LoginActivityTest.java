/*
 * Logs in through the real screens against the test server that AppDriver.server() starts. The
 * first test goes from the splash screen through MainActivity to LoginActivity, then checks the
 * saved token, user info, push alias and opening tab. The second test covers the local field
 * checks and the server's refusal of a wrong password. The third test runs the same login under
 * the large-screen qualifier. finishing is package-visible and builds a wait condition that ends
 * once an activity finishes.
 */
package cn.galnefen.judian.display.activity;

import static cn.galnefen.testing.AppDriver.DOCTOR;
import static cn.galnefen.testing.AppDriver.DOCTOR_PASSWORD;
import static cn.galnefen.testing.AppDriver.click;
import static cn.galnefen.testing.AppDriver.next;
import static cn.galnefen.testing.AppDriver.shownMessage;
import static cn.galnefen.testing.AppDriver.type;
import static cn.galnefen.testing.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cn.galnefen.judian.R;
import cn.galnefen.judian.display.widget.MyFragmentTabHost;
import cn.galnefen.testing.AppDriver;
import cn.galnefen.userinfo.LoginShared;
import cn.galnefen.userinfo.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Logging in, which is also the end-to-end test of the app's client. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
    }

    @Test
    public void aDoctorLogsInFromTheStartAndMainOpensWithItsTabs() {
        AppDriver.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper's clock by 2000 ms so that the splash screen's delayed work
        // runs; otherwise no next activity is started for next() to find.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // The splash screen starts MainActivity, which, with nobody logged in, starts
        // LoginActivity; next() takes each started activity in turn.
        final LoginActivity login = next(next(splash, MainActivity.class), LoginActivity.class);
        type(login, R.id.login_mobile_et, DOCTOR);
        type(login, R.id.login_password_et, DOCTOR_PASSWORD);
        click(login, R.id.login_login);
        waitUntil("login", finishing(login));

        MainActivity main = next(login, MainActivity.class);
        Context context = RuntimeEnvironment.getApplication();
        String token = LoginShared.getAccessToken(context);
        // The stored token must be a fresh 32-character one issued by the server, not the literal
        // doctor-token.
        assertNotEquals("the server issues a new token", "doctor-token", token);
        assertEquals(32, token.length());
        UserInfo info = LoginShared.getUserInfo(context);
        assertEquals(DOCTOR, info.getPhone());
        assertEquals(1, info.getStatus());
        // The push alias is read back from preferences to show that login set it to the phone
        // number.
        assertEquals("the push alias is the phone", DOCTOR, pushAlias());
        assertFalse(main.isFinishing());
        assertEquals(context.getString(R.string.patient_list),
                ((MyFragmentTabHost) main.findViewById(R.id.tabhost)).getCurrentTabTag());
    }

    @Test
    public void emptyFieldsAreRefusedAndAWrongPasswordShowsTheServersMessage() {
        AppDriver.server();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A mobile number of spaces only counts as empty, so an error is set on the field and the
        // login stops there.
        type(login, R.id.login_mobile_et, "   ");
        click(login, R.id.login_login);
        assertEquals("手机号码不能为空", login.mobileEt.getError().toString());

        type(login, R.id.login_mobile_et, DOCTOR);
        click(login, R.id.login_login);
        assertEquals("密码不能为空", login.passwordEt.getError().toString());
        // Idling the main looper lets any queued work run. A null shownMessage then shows that the
        // empty password stopped the login before any request was made.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shownMessage());

        type(login, R.id.login_password_et, "doctor124");
        click(login, R.id.login_login);
        // The server's answer arrives asynchronously, so the test waits until some message is
        // shown before comparing its text.
        waitUntil("the answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownMessage() != null;
            }
        });
        assertEquals("用户名或密码错误", shownMessage());
        assertFalse(login.isFinishing());
        // A refused login must leave no token stored.
        assertNull(LoginShared.getAccessToken(login));
    }

    @Test
    @Config(qualifiers = "large")
    public void aPadUsesThePadLayoutToLogIn() {
        AppDriver.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Under the large qualifier, the container of the mobile field must not span the full
        // width, which tells the pad layout apart from the phone one.
        View form = (View) login.findViewById(R.id.login_mobile_et).getParent();
        assertNotEquals(ViewGroup.LayoutParams.MATCH_PARENT, form.getLayoutParams().width);
        type(login, R.id.login_mobile_et, DOCTOR);
        type(login, R.id.login_password_et, DOCTOR_PASSWORD);
        click(login, R.id.login_login);
        waitUntil("login", finishing(login));
        next(login, MainActivity.class);
    }

    /**
     * Returns the alias kept in the named preferences file (mode 0 is private), or null if none
     * was saved.
     */
    private static String pushAlias() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("jpush_stand_in", 0).getString("alias", null);
    }

    /**
     * Wraps isFinishing in a Callable for waitUntil; a successful login closes the login screen,
     * so this marks its end.
     */
    static Callable<Boolean> finishing(final android.app.Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }
}
