package cn.galnefen.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.galnefen.base.AppController;
import cn.galnefen.datebase.DcmDatabaseHelper;
import cn.galnefen.datebase.DcmDatabaseManager;
import cn.galnefen.image.http.response.BaseResponse;
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.activity.LoginActivity;
import cn.galnefen.judian.display.activity.MainActivity;
import cn.galnefen.judian.model.api.ApiClient;
import cn.galnefen.jpush.MyReceiver;
import cn.galnefen.judian.display.fragment.SettingFragment;
import cn.galnefen.judian.display.widget.MyFragmentTabHost;
import cn.galnefen.stub.server.StubServer;
import cn.galnefen.userinfo.LoginShared;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

/** Drives the app under Robolectric the way a user and the device would. */
public final class AppDriver {

    public static final String DOCTOR = "13800000001";
    public static final String DOCTOR_PASSWORD = "doctor123";
    public static final String UNVERIFIED = "13800000002";
    public static final String UNVERIFIED_PASSWORD = "user1234";

    private AppDriver() {
    }

    /** Starts the server replacement the app's Configs point at. */
    public static void server() {
        StubServer.ensureStarted();
    }

    /** Runs the main looper, where network answers, Rx and EventBus arrive, until the condition holds. */
    public static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity of the given type that {@code from} started, created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = startedIntent(from, type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent of the next activity of the given type that {@code from} started. */
    public static Intent startedIntent(Activity from, Class<?> type) {
        List<Intent> list = STARTED.get(from);
        if (list == null) {
            list = new ArrayList<>();
            STARTED.put(from, list);
        }
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            list.add(0, intent);
        }
        for (Intent started : list) {
            if (started.getComponent() != null && type.getName().equals(started.getComponent().getClassName())) {
                list.remove(started);
                return started;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started by " + from.getClass().getSimpleName());
    }

    /** What each activity started, oldest first, not yet taken by startedIntent. */
    private static final Map<Activity, List<Intent>> STARTED = new WeakHashMap<>();

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (!view.performClick()) {
            throw new AssertionError("nothing handles a click on " + activity.getResources().getResourceEntryName(id));
        }
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Logs in on the login screen and returns the main screen it opens. */
    public static MainActivity logIn(String phone, String password) {
        server();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_mobile_et, phone);
        type(login, R.id.login_password_et, password);
        click(login, R.id.login_login);
        waitUntil("login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        return next(login, MainActivity.class);
    }

    /** The message of the dialog shown last, or null while none shows. */
    public static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Runs the main looper until the dialog shown last carries this message. */
    public static void waitForMessage(final String message) {
        waitUntil(message, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return message.equals(shownMessage());
            }
        });
    }

    /** A phone number no test has used yet. */
    public static String freshPhone() {
        return String.format("139%08d", System.nanoTime() % 100000000L);
    }

    /** The last SMS code (kind "reg" or "backpwd") the server replacement sent to the phone. */
    public static String smsCode(String phone, String kind) throws IOException {
        String code = null;
        for (String line : Files.readAllLines(Paths.get("target/stub-server.log"), StandardCharsets.UTF_8)) {
            String[] words = line.split(" ");
            int at = Arrays.asList(words).indexOf("SMS");
            if (at >= 0 && words.length > at + 3 && words[at + 1].equals(phone) && words[at + 2].equals(kind)) {
                code = words[at + 3];
            }
        }
        return code;
    }

    /** Registers a fresh user through the app's own client and returns its phone. */
    public static String newUser(String password) throws IOException {
        server();
        String phone = freshPhone();
        ApiClient.userApiService.getRegSms(phone).execute();
        BaseResponse answer = ApiClient.userApiService.register(phone, password, smsCode(phone, "reg")).execute().body();
        if (!answer.isFlag()) {
            throw new AssertionError(answer.getMsg());
        }
        return phone;
    }

    /** Switches the main screen to its settings tab and returns the tab's fragment. */
    public static SettingFragment settingsTab(MainActivity main) {
        return (SettingFragment) tab(main, R.string.setting);
    }

    /** Switches the main screen to the tab named by {@code name} and returns its fragment. */
    public static Fragment tab(final MainActivity main, int name) {
        final String tag = main.getString(name);
        ((MyFragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTabByTag(tag);
        waitUntil("tab " + tag, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.getSupportFragmentManager().findFragmentByTag(tag) != null;
            }
        });
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Clears what the app keeps in static fields, so that the next test starts as a new process would. */
    public static void reset() throws Exception {
        if (AppController.getInstance() != null) {
            LoginShared.logout(AppController.getInstance());
        }
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(DcmDatabaseManager.class, "dbOpenHelper", null);
        setStatic(DcmDatabaseHelper.class, "instance", null);
        MyReceiver.newMessageMap.clear();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
