/*
 * Tests the password change screen against the test server, each test with a fresh user created by
 * AppDriver.newUser. The first test opens the screen from the personal centre and changes the
 * password. The token must survive until the success dialog's OK, which then clears the token,
 * finishes MainActivity and starts LoginActivity. Logging in again with the new password then has
 * to work. The second test runs the local field checks in order, then the server's refusal of a
 * wrong old password. change fills the three fields and presses the button.
 */
package cn.galnefen.judian.display.activity;

import static cn.galnefen.testing.AppDriver.click;
import static cn.galnefen.testing.AppDriver.shownMessage;
import static cn.galnefen.testing.AppDriver.startedIntent;
import static cn.galnefen.testing.AppDriver.type;
import static cn.galnefen.testing.AppDriver.waitForMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import cn.galnefen.judian.R;
import cn.galnefen.judian.display.widget.MyFragmentTabHost;
import cn.galnefen.testing.AppDriver;
import cn.galnefen.userinfo.LoginShared;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** Changing the password from the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
    }

    @Test
    public void theNewPasswordIsSetAndTheDialogsOkLogsOut() throws Exception {
        String phone = AppDriver.newUser("old12345");
        MainActivity main = AppDriver.logIn(phone, "old12345");
        ModifyPasswordActivity modify = fromPersonalCentre(main);
        change(modify, "old12345", "new12345", "new12345");
        waitForMessage("密码修改成功");
        assertNotNull("still logged in until OK", LoginShared.getAccessToken(modify));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work queued by the OK click run before the logout is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(LoginShared.getAccessToken(modify));
        assertTrue(main.isFinishing());
        startedIntent(main, LoginActivity.class);
        // Logging in with the new password proves that the server stored it.
        AppDriver.logIn(phone, "new12345");
    }

    @Test
    public void theScreenChecksItsFieldsAndShowsAWrongOldPassword() throws Exception {
        String phone = AppDriver.newUser("old12345");
        AppDriver.logIn(phone, "old12345");
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        // The same screen is reused, so each bad input must be rejected locally before any
        // request: old password blank, new password empty, mismatch, then the 6–15 rule, where
        // new12 has only 5 characters.
        change(modify, " ", "new12345", "new12345");
        assertEquals("请输入旧密码", shownMessage());
        change(modify, "old12345", "", "new12345");
        assertEquals("新密码不能为空", shownMessage());
        change(modify, "old12345", "new12345", "new12346");
        assertEquals("两次输入密码不一致", shownMessage());
        change(modify, "old12345", "new12", "new12");
        assertEquals("请输入6-15位的字母和数字结合", shownMessage());

        // old12346 passes every local check, so only the server can refuse it, and the screen must
        // stay open with the token kept.
        change(modify, "old12346", "new12345", "new12345");
        waitForMessage("原密码错误");
        assertFalse(modify.isFinishing());
        assertNotNull(LoginShared.getAccessToken(modify));
    }

    /** The screen as the personal centre's row opens it. */
    private static ModifyPasswordActivity fromPersonalCentre(MainActivity main) {
        String tag = main.getString(R.string.personal_center);
        ((MyFragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTabByTag(tag);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment personal = main.getSupportFragmentManager().findFragmentByTag(tag);
        // performClick returns true only when a click listener is set, so the assert also proves
        // that the row is wired.
        assertTrue(personal.getView().findViewById(R.id.personal_modify_password).performClick());
        return AppDriver.next(main, ModifyPasswordActivity.class);
    }

    static void change(ModifyPasswordActivity modify, String old, String password, String confirm) {
        type(modify, R.id.change_password_old_password, old);
        type(modify, R.id.change_password_new_password, password);
        type(modify, R.id.change_password_new_password_confirm, confirm);
        click(modify, R.id.change_password_button);
    }
}
