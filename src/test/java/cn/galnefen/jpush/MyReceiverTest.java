/*
 * Sends push broadcasts to the app the way the push service does, tagged with the app's package as
 * category, and idles the main looper after each one so the receiver has handled it before the
 * test checks. One test checks that a real-name result makes the app read the user again. The
 * other checks which feedback pushes leave a mark in MyReceiver.newMessageMap.
 */
package cn.galnefen.jpush;

import static cn.galnefen.testing.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.galnefen.testing.AppDriver;
import cn.galnefen.userinfo.LoginShared;
import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Push messages as the push service broadcasts them to the app's receiver. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
    }

    /** Broadcasts a push the way the push service does, and lets the receiver run. */
    private void push(String action, String extras) {
        Intent intent = new Intent(action).addCategory(app.getPackageName());
        // Extras are left out when null, so a push with no payload can be tested.
        if (extras != null) {
            intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        }
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRealNameResultRefreshesTheUser() {
        AppDriver.logIn(AppDriver.DOCTOR, AppDriver.DOCTOR_PASSWORD);
        // The real-name check ended after this device last read the user.
        LoginShared.setStatus(app, 0);
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"event\":\"real\"}");
        // The status was set to 0 beforehand, so reaching 1 shows that the user was read again.
        waitUntil("the user read again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LoginShared.getStatus(app) == 1;
            }
        });
    }

    @Test
    public void onlyAFeedbackReplyWithATitleIdMarksItsTitleOnce() {
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"event\":\"feedback\"}");
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"event\":\"feedback\",\"titleId\":\"\"}");
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "not json");
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, null);
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"event\":\"other\",\"titleId\":\"3\"}");
        // A missing or empty titleId, text that is not JSON, no extras and another event all leave
        // the map empty.
        assertTrue(MyReceiver.newMessageMap.isEmpty());

        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"event\":\"feedback\",\"titleId\":\"3\"}");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"event\":\"feedback\",\"titleId\":\"3\"}");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"event\":\"feedback\",\"titleId\":\"4\"}");
        // Two pushes for thread 3, a message and a notification, give one entry; thread 4 adds the
        // second, and both are true.
        assertEquals(2, MyReceiver.newMessageMap.size());
        assertTrue(MyReceiver.newMessageMap.get("3") && MyReceiver.newMessageMap.get("4"));
    }
}
