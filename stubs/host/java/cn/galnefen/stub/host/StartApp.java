// Stand-in for the device (stubs/host): the launcher that starts the app for the start command.
package cn.galnefen.stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import cn.galnefen.judian.display.activity.SplashActivity;
import cn.galnefen.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The host's part of starting the app, standing in for a device: with the server replacement
 * started and the app pointed at it (judian.server), it launches SplashActivity from the launcher
 * under Robolectric (AppController as the application, the real manifest and resources), runs the
 * main looper through each screen's delays, follows every activity that gets started, and writes a
 * PNG of each screen it shows to target/screens/.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.ensureStarted();
        File screens = new File("target/screens");
        screens.mkdirs();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Deque<Activity> shown = new ArrayDeque<>();
        shown.add(Robolectric.buildActivity(SplashActivity.class, launcher).setup().get());
        int started = 0;
        int shots = 0;
        while (!shown.isEmpty() && started++ < 20) {
            Activity activity = shown.poll();
            if (!activity.isFinishing()) {
                shot(activity, new File(screens, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName())));
            }
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                Class<?> type = Class.forName(next.getComponent().getClassName());
                shown.add((Activity) Robolectric.buildActivity(type.asSubclass(Activity.class), next).setup().get());
            }
        }
    }

    private static void shot(Activity activity, File file) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + file);
    }
}
