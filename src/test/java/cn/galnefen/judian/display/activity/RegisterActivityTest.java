/*
 * Exercises RegisterActivity in both of its modes, registration and password reset, each opened
 * through a link on the login screen. A test types a phone, asks for an SMS code and waits for the
 * server's answer, then fills in the code and both passwords and confirms. Success is judged by
 * the screen finishing and by a later login with the new password. The middle test walks through
 * the screen's local checks and one server refusal. The ActivityController is kept in a field so
 * that tearDown can take the screen through pause, stop and destroy before AppDriver.reset.
 */
package cn.galnefen.judian.display.activity;

import static cn.galnefen.judian.display.activity.LoginActivityTest.finishing;
import static cn.galnefen.testing.AppDriver.DOCTOR;
import static cn.galnefen.testing.AppDriver.click;
import static cn.galnefen.testing.AppDriver.freshPhone;
import static cn.galnefen.testing.AppDriver.shownMessage;
import static cn.galnefen.testing.AppDriver.smsCode;
import static cn.galnefen.testing.AppDriver.startedIntent;
import static cn.galnefen.testing.AppDriver.text;
import static cn.galnefen.testing.AppDriver.type;
import static cn.galnefen.testing.AppDriver.waitForMessage;
import static cn.galnefen.testing.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.galnefen.judian.R;
import cn.galnefen.testing.AppDriver;
import cn.galnefen.userinfo.LoginShared;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


/** Registering and resetting a forgotten password on RegisterActivity. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /** The screen under test; destroyed afterwards as the system destroys a finished one, which stops its countdown. */
    private ActivityController<RegisterActivity> screen;

    @After
    public void tearDown() throws Exception {
        screen.pause().stop().destroy();
        AppDriver.reset();
    }

    @Test
    public void aNewDoctorRegistersWithAnSmsCodeAndLogsIn() throws Exception {
        RegisterActivity register = open(R.id.login_register);
        assertEquals("注册", text(register.getWindow().getDecorView(), R.id.title_tv));
        // The server must accept this number for a code, so it cannot be one that is already
        // registered.
        String phone = freshPhone();
        askForCode(register, phone, "验证码发送成功");
        // Right after a successful request the code button is disabled and its label ends in " s",
        // the running countdown.
        assertFalse("the code button counts down", register.getCodeBt.isEnabled());
        assertTrue(register.getCodeBt.getText().toString().endsWith(" s"));

        // smsCode is given the phone and the "reg" tag; the reset test passes "backpwd" instead.
        fill(register, smsCode(phone, "reg"), "abc12345", "abc12345");
        click(register, R.id.register_confirm);
        // finishing comes from LoginActivityTest and is polled; the screen finishing is the sign
        // that registration went through.
        waitUntil("registered", finishing(register));

        // Logging in with the new password and getting an access token proves the account exists
        // on the server.
        AppDriver.logIn(phone, "abc12345");
        assertNotNull(LoginShared.getAccessToken(register));
    }

    @Test
    public void theScreenChecksPhoneCodeAndPasswordsAndShowsTheServersRefusals() {
        RegisterActivity register = open(R.id.login_register);
        // With the phone field empty the refusal is read at once with shownMessage, not waited
        // for.
        click(register, R.id.register_get_sms_code);
        assertEquals("手机号码不能为空", shownMessage());
        // A ten-digit number is refused as malformed.
        askForCode(register, "1280000000", "请输入正确的手机号码");
        // DOCTOR is already registered, so the server refuses to send a code.
        askForCode(register, DOCTOR, "该手机号已注册");

        // A fresh phone is typed from here on, so the following refusals come from the other
        // fields.
        type(register, R.id.register_username, freshPhone());
        // Each case trips one check: an empty code, a password of one space, passwords that
        // differ, and a five-character pair outside the 6 to 15 range; each refusal is read at
        // once.
        expect(register, "请输入正确的验证码", "", "abc12345", "abc12345");
        expect(register, "密码不能为空", "123456", " ", "abc12345");
        expect(register, "两次输入的密码不一致！", "123456", "abc12345", "abc12346");
        expect(register, "请输入6-15位的字母或数字", "123456", "abc12", "abc12");
        // Everything passes the local checks, but the server rejects 123456 as the code; its
        // answer is waited for, and the screen must stay open.
        fill(register, "123456", "abc12345", "abc12345");
        click(register, R.id.register_confirm);
        waitForMessage("验证码错误");
        assertFalse(register.isFinishing());
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCode() throws Exception {
        // The account starts with a known old password, so the test can show it stops working.
        String phone = AppDriver.newUser("old12345");
        RegisterActivity reset = open(R.id.login_forgot_password);
        assertEquals("找回密码", text(reset.getWindow().getDecorView(), R.id.title_tv));
        askForCode(reset, phone, "验证码发送成功");
        fill(reset, smsCode(phone, "backpwd"), "new12345", "new12345");
        click(reset, R.id.register_confirm);
        // Finishing is the sign that the reset went through.
        waitUntil("reset", finishing(reset));

        // The old password must now be refused before the new one is shown to log in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_mobile_et, phone);
        type(login, R.id.login_password_et, "old12345");
        click(login, R.id.login_login);
        waitForMessage("用户名或密码错误");
        AppDriver.logIn(phone, "new12345");
    }

    /** The register screen as the login screen's link opens it. */
    private RegisterActivity open(int link) {
        // The server is set up before the login screen exists, since open is the first step of
        // every test.
        AppDriver.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, link);
        // The intent the link started is taken from the login screen and built into a real
        // activity, so the screen receives whatever extras select its mode; the title check in
        // each test confirms that mode.
        Intent intent = startedIntent(login, RegisterActivity.class);
        // Kept in the field for tearDown.
        screen = Robolectric.buildActivity(RegisterActivity.class, intent).setup();
        return screen.get();
    }

    /**
     * Waits for the given answer, which may be a success or a refusal from the server.
     */
    private static void askForCode(RegisterActivity register, String phone, String answer) {
        type(register, R.id.register_username, phone);
        click(register, R.id.register_get_sms_code);
        waitForMessage(answer);
    }

    private static void fill(RegisterActivity register, String code, String password, String confirm) {
        type(register, R.id.register_verify_code, code);
        type(register, R.id.register_password, password);
        type(register, R.id.register_password_confirm, confirm);
    }

    /**
     * Only for refusals that show at once, without waiting.
     */
    private static void expect(RegisterActivity register, String message, String code, String password, String confirm) {
        fill(register, code, password, confirm);
        click(register, R.id.register_confirm);
        assertEquals(message, shownMessage());
    }
}
