/*
 * Tests the crash-log path end to end under Robolectric. An uncaught exception on a thread writes
 * one new file under FileUtils.CRASH_PATH, and the next start of MainActivity uploads it to the
 * stub server and deletes it. An upload the server rejects leaves the file in place and stores
 * nothing on the server. Both tests share the crash directory and the app's static state, so
 * tearDown resets that state after each one.
 */
package cn.galnefen.library;

import static cn.galnefen.testing.AppDriver.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.galnefen.image.http.utils.EntityUtils;
import cn.galnefen.image.http.utils.OkHttpUtils;
import cn.galnefen.judian.display.activity.MainActivity;
import cn.galnefen.testing.AppDriver;
import cn.galnefen.userinfo.LoginShared;
import cn.galnefen.userinfo.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Crash logs: written by CrashHandler on an uncaught exception, sent with msg/save at the next start. */
@RunWith(RobolectricTestRunner.class)
public class CrashInfoUtilsTest {

    /**
     * AppDriver.reset logs out and clears the app's static fields, so a login or database helper
     * from this test does not carry into the next.
     */
    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
    }

    /**
     * File.list gives null when the directory does not exist yet, which becomes an empty list so
     * the first crash can still be diffed.
     */
    private static List<String> crashFiles() {
        String[] names = new File(FileUtils.CRASH_PATH).list();
        return names == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(names));
    }

    /** The copy the server replacement stored, found by its name. */
    private static File stored(File dir, String name) {
        // Depth-first search that returns the first file with exactly this name, or null; a null
        // from listFiles ends that branch.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                File found = f.isDirectory() ? stored(f, name) : (f.getName().equals(name) ? f : null);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void anUncaughtExceptionIsWrittenAndSentAtTheNextStart() throws Exception {
        // Snapshot before crashing, so only the file this crash adds is counted even if earlier
        // tests left crash logs behind.
        List<String> before = crashFiles();
        Thread crashing = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("crash-for-upload");
            }
        });
        crashing.start();
        // After join the assertions expect the log already on disk, so the write must finish
        // before the crashing thread ends.
        crashing.join();
        List<String> written = crashFiles();
        written.removeAll(before);
        assertEquals(1, written.size());
        final File crash = new File(FileUtils.CRASH_PATH, written.get(0));
        byte[] content = Files.readAllBytes(crash.toPath());
        assertTrue(new String(content, StandardCharsets.UTF_8).contains("IllegalStateException: crash-for-upload"));

        // Logging in opens MainActivity, whose start sends pending crash files; the local file
        // disappearing marks the upload as done.
        AppDriver.logIn(AppDriver.DOCTOR, AppDriver.DOCTOR_PASSWORD);
        waitUntil("the upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !crash.exists();
            }
        });
        // The stub server may file the upload in a subfolder of target/stub-server/crash, hence
        // the recursive lookup by name; the bytes must match exactly.
        assertArrayEquals(content, Files.readAllBytes(stored(new File("target/stub-server/crash"), crash.getName()).toPath()));
    }

    @Test
    public void aFileWhoseUploadFailsIsKeptForTheNextStart() throws Exception {
        // Only the server is started here; the session is written through LoginShared instead of
        // the login screen, so the stored token is one the server rejects.
        AppDriver.server();
        File crash = new File(FileUtils.CRASH_PATH, "crash-kept.log");
        crash.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(crash);
        out.write("kept".getBytes(StandardCharsets.UTF_8));
        out.close();
        // A token the server no longer knows: msg/save answers with its error.
        Context context = RuntimeEnvironment.getApplication();
        LoginShared.login(context, EntityUtils.gson.fromJson(
                "{\"token\":\"stale-token\",\"username\":\"" + AppDriver.DOCTOR + "\"}", User.class));

        Robolectric.buildActivity(MainActivity.class).setup();
        // No running or queued OkHttp calls means every request the start made has been answered;
        // the idle afterwards runs the callbacks they posted to the main thread.
        waitUntil("the answers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return OkHttpUtils.client.dispatcher().runningCallsCount() == 0
                        && OkHttpUtils.client.dispatcher().queuedCallsCount() == 0;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(crash.exists());
        assertEquals(null, stored(new File("target/stub-server/crash"), crash.getName()));
    }
}
