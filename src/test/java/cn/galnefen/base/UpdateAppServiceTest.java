/*
 * Runs the app update from the version check to the install request. installed sets the version
 * and signature the package manager reports for the app. archive registers what the package parser
 * should return for the APK path used for a version. The first test logs in with 2.2.0 installed,
 * waits for the update dialog, starts the service from the intent that the submit button sends,
 * and waits for a view intent for the saved APK. The second test starts downloads for three
 * versions: one signed with another key, one naming another package, and one with no parser info.
 * Each file must be deleted and no install requested.
 */
package cn.galnefen.base;

import static cn.galnefen.testing.AppDriver.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.galnefen.judian.R;
import cn.galnefen.judian.view.UpdateDialogue;
import cn.galnefen.testing.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * The app update: MainActivity's version check, UpdateDialogue, and UpdateAppService's download,
 * package and signature check and install request. The device's part is played here: the installed
 * app's signature, and what the package parser reads from the downloaded archive (the served one is
 * built unsigned, so its signature is the test's to give).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppServiceTest {

    /**
     * Two distinct signatures: only whether an archive's signature equals the installed one
     * matters, not what they hold.
     */
    private static final Signature OURS = new Signature("3082a0b1c2d3e4f5");
    private static final Signature OTHERS = new Signature("3082f5e4d3c2b1a0");

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
    }

    /** The installed app: this version, signed with OURS. */
    private void installed(String versionName) {
        // Edits the record the package manager keeps for the app itself, so the version check and
        // the signature comparison read these values.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = versionName;
        info.signatures = new Signature[]{OURS};
    }

    /** What the package parser reads from the APK the service saves for this version. */
    private File archive(String version, String packageName, Signature signature) {
        // Has to match the path the service saves to, since the shadow keys the parser result by
        // absolute path and returns nothing for any other path.
        File apk = new File(app.getExternalCacheDir() + "/judian/" + "judian" + version + ".apk");
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[]{signature};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), info);
        return apk;
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Starts the service with the intent and checks the progress notification it posts at once. */
    private void startDownload(Intent intent) {
        // Creates the service and delivers the intent with flags 0 and start id 1, the steps the
        // system would run.
        Robolectric.buildService(UpdateAppService.class, intent).create().startCommand(0, 1);
        // The progress notification is looked up under id 1234; both tests later wait for that id
        // to be gone.
        Notification shown = notifications().getNotification(1234);
        assertNotNull("the progress notification", shown);
        // contentView is a RemoteViews; apply inflates it so its progress text can be read.
        View view = shown.contentView.apply(app, null);
        assertTrue(((TextView) view.findViewById(R.id.tvProcess)).getText().toString().startsWith("已下载"));
    }

    @Test
    public void aNewerMinorVersionMustBeTakenAndItsApkIsDownloadedCheckedAndOfferedForInstall() throws Exception {
        // With 2.2.0 installed and 2.3.5 offered, the step is minor, and the dialog must show
        // without a cancel button.
        installed("2.2.0");
        AppDriver.logIn(AppDriver.DOCTOR, AppDriver.DOCTOR_PASSWORD);
        waitUntil("the update dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof UpdateDialogue && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        UpdateDialogue dialog = (UpdateDialogue) ShadowDialog.getLatestDialog();
        assertEquals("最新版本：2.3.5", AppDriver.text(dialog.getWindow().getDecorView(), R.id.content_tv));
        assertEquals("no cancel for a minor step", View.GONE, dialog.findViewById(R.id.cancel).getVisibility());

        File apk = archive("2.3.5", app.getPackageName(), OURS);
        // Drains the activities started by the login, so the next started activity found later is
        // the install request.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens the start opened
        }
        dialog.findViewById(R.id.submit).performClick();
        // The submit button only sends a start intent; the test starts the service from it itself.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(UpdateAppService.class.getName(), start.getComponent().getClassName());
        startDownload(start);

        waitUntil("the install request", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent in place, so getNextStartedActivity below still returns
                // it.
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(apk), install.getData());
        // The saved file matches target/resources.ap_ byte for byte, so the download was written
        // whole.
        assertArrayEquals(Files.readAllBytes(new File("target/resources.ap_").toPath()), Files.readAllBytes(apk.toPath()));
        assertNull("the notification goes", notifications().getNotification(1234));
    }

    @Test
    public void anApkOfAnotherSignatureOrPackageIsDeletedAndNeverOfferedForInstall() {
        installed("2.3.5");
        File[] refused = {
                archive("9.0.0", app.getPackageName(), OTHERS),
                archive("9.0.1", "cn.galnefen.other", OURS),
                new File(app.getExternalCacheDir() + "/judian/judian9.0.2.apk"),
        };
        for (File apk : refused) {
            // Strips the prefix and the suffix: "judian9.0.1.apk" gives "9.0.1".
            String version = apk.getName().substring("judian".length(), apk.getName().length() - ".apk".length());
            startDownload(new Intent(app, UpdateAppService.class).putExtra("version", version));
            waitUntil("the download of " + version + " to end", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // A removed notification marks the end of the download; only after it are the
                    // deleted file and the missing install request checked.
                    return notifications().getNotification(1234) == null;
                }
            });
            assertFalse(apk + " deleted", apk.exists());
            assertNull("no install for " + version, shadowOf(app).getNextStartedActivity());
        }
    }
}
