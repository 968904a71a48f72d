/*
 * Tests the study screen against the test server, opened from a QR scan, from a patient list row,
 * or through Navigator.PatientNavigator. Public static helpers log the doctor in, open a study,
 * wait until its series list has rows, find a shown series row, and set the free external storage
 * that Robolectric reports. The tests cover the header, the series rows with their download icons,
 * the thumbnail and study code, following and unfollowing with the list reload on return, saving
 * the code to the gallery, and downloading a series that the viewer then opens from disk. The
 * tests that change the follow state set it back on the server before they end.
 */
package cn.galnefen.judian.display.activity;

import static cn.galnefen.testing.AppDriver.click;
import static cn.galnefen.testing.AppDriver.next;
import static cn.galnefen.testing.AppDriver.text;
import static cn.galnefen.testing.AppDriver.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.galnefen.activity.ImageActivity;
import cn.galnefen.datebase.DcmDatabaseManager;
import cn.galnefen.download.DownloadService;
import cn.galnefen.entity.Dcm;
import cn.galnefen.glide.GlideUtils;
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.util.Navigator;
import cn.galnefen.judian.display.util.RefreshUtils;
import cn.galnefen.judian.view.ImageShareDialog;
import cn.galnefen.library.FileUtils;
import cn.galnefen.testing.AppDriver;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PatientInfoActivityTest {

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
    }

    /** Logs the doctor in. */
    public static MainActivity logIn() {
        return AppDriver.logIn(AppDriver.DOCTOR, AppDriver.DOCTOR_PASSWORD);
    }

    /** Logs the doctor in and opens a study as a list row does; storage access was allowed before. */
    public static PatientInfoActivity openStudy(String uuid) {
        MainActivity main = logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Navigator.PatientNavigator.start(main, uuid);
        // loaded blocks until the series list has rows, so callers get a filled screen.
        return loaded(next(main, PatientInfoActivity.class));
    }

    /** Waits until the study screen has shown its study. */
    public static PatientInfoActivity loaded(final PatientInfoActivity info) {
        waitUntil("study/view", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // More than one child means the header (child 0) and at least one series row.
                return ((ListView) info.findViewById(R.id.patient_info_series_list)).getChildCount() > 1;
            }
        });
        return info;
    }

    public static View root(android.app.Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The row of series i as the screen shows it (the header is child 0). */
    public static View shownRow(PatientInfoActivity info, int i) {
        return ((ListView) info.findViewById(R.id.patient_info_series_list)).getChildAt(i + 1);
    }

    /** Free external storage for the checks before the viewer, in MB. */
    public static void freeStorage(int megabytes) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // One MB is 256 blocks of 4096 bytes, so freeStorage(4096) registers 1,048,576 blocks (4
        // GB) as the total, free and available counts. megabytes must stay below 8,388,608 for the
        // int product not to overflow.
        int blocks = megabytes * 256; // 4096-byte blocks
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);
    }

    @Test
    public void aStudyFromAQrScanShowsItsHeaderCodeAndSeriesAndIsFollowedAtOnce() {
        MainActivity main = logIn();
        // the report series was paused on an earlier day
        Dcm paused = new Dcm();
        paused.setStudyUid("ST001");
        paused.setSeriesUid("ST001.2");
        paused.setImageUid("ST001.2.1");
        // The entry is stored in the download database before the screen opens; the report row's
        // icon_suspend check below depends on it.
        paused.setDownloadState(3);
        paused.setSeriesNumber(1);
        DcmDatabaseManager.addDownloadFile(paused);
        // Opens the study as a QR scan does, which also makes the screen follow it without a tap.
        Navigator.PatientNavigator.startFromQrCode(main, "ST001");
        final PatientInfoActivity info = loaded(next(main, PatientInfoActivity.class));

        assertEquals("王一", text(root(info), R.id.title_tv));
        assertEquals("王一", text(root(info), R.id.patient_info_name));
        assertEquals("男/56岁", text(root(info), R.id.patient_info_sex_and_birthday));
        // The detail text has other lines before these, so only its end is compared.
        assertTrue(text(root(info), R.id.patient_info_check_detail_data).endsWith("CT\nP0001\n2024-03-01 09:12:00"));
        // 2 series and 5 images in all; the first row shows 4, which leaves 1 for the report
        // series.
        assertEquals("2系列  共5张", text(root(info), R.id.patient_info_image_info_data));

        View first = shownRow(info, 0);
        assertEquals("系列描述 :   胸部平扫 5mm", text(first, R.id.patient_info_series_list_description));
        assertEquals("检查方式 :   CT", text(first, R.id.patient_info_series_list_images_modality));
        assertEquals("4张", text(first, R.id.patient_info_series_list_id_page));
        ImageView state = (ImageView) first.findViewById(R.id.download_state);
        assertEquals(View.VISIBLE, state.getVisibility());
        // getCreatedFromResId tells which resource the row's drawable came from, here the plain
        // download icon of a series not yet started.
        assertEquals(R.mipmap.icon_download, shadowOf(state.getDrawable()).getCreatedFromResId());
        ListView list = (ListView) info.findViewById(R.id.patient_info_series_list);
        // Position 2 of the list's adapter is the second series (header 0, first series 1). It may
        // not be laid out, so the adapter builds its view directly.
        View report = list.getAdapter().getView(2, null, list);
        assertEquals("系列描述 :   Report", text(report, R.id.patient_info_series_list_description));
        assertEquals(R.mipmap.icon_suspend,
                shadowOf(((ImageView) report.findViewById(R.id.download_state)).getDrawable()).getCreatedFromResId());

        final ImageView thumbnail = (ImageView) first.findViewById(R.id.patient_info_series_list_image);
        waitUntil("the thumbnail and the study code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // studyQrCode is a static field that is set once the study code bitmap exists. The
                // thumbnail counts as loaded once Glide has set a GlideDrawable.
                return GlideUtils.studyQrCode != null && thumbnail.getDrawable() instanceof GlideDrawable;
            }
        });

        waitUntil("followed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The button reads 取消关注 once the scan's follow request has succeeded.
                return "取消关注".equals(text(root(info), R.id.right_btn));
            }
        });
        // leave the server as it was
        click(info, R.id.right_btn);
        // Tapping again unfollows, so the server ends the test as it began.
        waitUntil("unfollowed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "关注".equals(text(root(info), R.id.right_btn));
            }
        });
    }

    /** The list row showing the patient, bound as the list binds it, or null. */
    private static View listRow(RecyclerView list, String patient) {
        // Every position is bound into a fresh holder instead of reading laid-out children, so
        // rows off screen are found too. Rows without a name view are skipped, and the first match
        // is returned.
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View name = holder.itemView.findViewById(R.id.patient_item_name);
            if (name != null && patient.equals(text(holder.itemView, R.id.patient_item_name))) {
                return holder.itemView;
            }
        }
        return null;
    }

    private static void waitForButton(final PatientInfoActivity info, final String label) {
        // Waits until the title bar's right button shows the given label, which is how the follow
        // state is seen.
        waitUntil(label, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return label.equals(text(root(info), R.id.right_btn));
            }
        });
    }

    @Test
    public void unfollowingFromTheStudyReloadsTheListOnReturn() {
        final MainActivity main = logIn();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.fragment_list);
        // Each poll advances the main looper by 50 ms, so the 150 ms delay has passed after about
        // three polls.
        waitUntil("the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the list loads 150 ms after the screen shows
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return listRow(list, "李四") != null;
            }
        });
        // A visible marker on the patient's row means the patient is followed at the start.
        assertEquals(View.VISIBLE, listRow(list, "李四").findViewById(R.id.patient_item_is_attention).getVisibility());
        listRow(list, "李四").findViewById(R.id.main_item_btn_item).performClick();
        PatientInfoActivity info = loaded(next(main, PatientInfoActivity.class));
        assertEquals("取消关注", text(root(info), R.id.right_btn));

        click(info, R.id.right_btn);
        waitForButton(info, "关注");
        // After the unfollow, RefreshUtils.isFresh must be set, and the reload checked below is
        // expected on return.
        assertTrue(RefreshUtils.isFresh);

        // Pausing and resuming MainActivity is what a return from the study screen does. The list
        // must then reload, and the row's marker must turn INVISIBLE.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        waitUntil("the list reloaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View row = listRow(list, "李四");
                return row != null && row.findViewById(R.id.patient_item_is_attention).getVisibility() == View.INVISIBLE;
            }
        });

        // follow again, which also leaves the server as it was
        click(info, R.id.right_btn);
        waitForButton(info, "取消关注");
    }

    @Test
    public void theStudyCodeOpensOnATapAndIsSavedToTheGalleryOnALongPress() {
        // ST004 is opened with storage access granted, so saving the code to the gallery can
        // write.
        PatientInfoActivity info = openStudy("ST004");
        waitUntil("the study code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GlideUtils.studyQrCode != null;
            }
        });
        ImageView code = (ImageView) info.findViewById(R.id.qr_code_imgview);

        code.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ImageShareDialog);
        assertTrue(dialog.isShowing());
        ImageView big = (ImageView) dialog.findViewById(R.id.qrcode_image);
        // assertSame requires the very bitmap object that GlideUtils holds, not an equal one.
        assertSame(GlideUtils.studyQrCode, ((BitmapDrawable) big.getDrawable()).getBitmap());
        dialog.dismiss();

        // performLongClick returns true only if a long-click listener handled it; the save is then
        // confirmed by a toast and a media scan broadcast.
        assertTrue(code.performLongClick());
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast is the scan request for the saved file, and its data URI's path is
        // that file.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File saved = new File(scan.getData().getPath());
        assertTrue(saved.getParentFile().getPath().startsWith(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()));
        Bitmap read = BitmapFactory.decodeFile(saved.getPath());
        assertNotNull(read);
        // Decoding the file and comparing its width with the code bitmap shows that the saved
        // picture is the study code.
        assertEquals(GlideUtils.studyQrCode.getWidth(), read.getWidth());
    }

    @Test
    public void aSeriesDownloadsForLaterAndThenOpensInTheViewerFromDisk() throws Exception {
        // 4096 MB of free external storage lets the storage checks before the download and the
        // viewer pass.
        freeStorage(4096);
        final PatientInfoActivity info = openStudy("ST001");
        shownRow(info, 0).findViewById(R.id.download_state).performClick();
        // Tapping the first series' download icon must start DownloadService, which
        // AppDriver.serve finds and runs.
        assertNotNull(AppDriver.serve(DownloadService.class));

        waitUntil("the row shows the series done", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ImageView state = (ImageView) shownRow(info, 0).findViewById(R.id.download_state);
                return state.getVisibility() == View.VISIBLE && state.getDrawable() != null
                        && shadowOf(state.getDrawable()).getCreatedFromResId() == R.mipmap.icon_fulfill;
            }
        });
        // The percent text carries two leading spaces.
        assertEquals("  100%", text(shownRow(info, 0), R.id.download_percent));
        // All 4 images of series ST001.1 must be stored with download state "5", which matches the
        // series' total count of 4.
        assertEquals(4, DcmDatabaseManager.getDownloadStateDcmCount("ST001", "ST001.1", "5"));
        assertEquals(4, DcmDatabaseManager.getAllDcmCount("ST001", "ST001.1"));
        // For k = 1 to 4, each image is kept at SAVEPATH/uuid/uuid.raw, and its bytes must equal
        // the server's /oss/files/uuid.raw.
        for (int k = 1; k <= 4; k++) {
            String uuid = "ST001.1." + k;
            Dcm dcm = DcmDatabaseManager.getDcmByImageUuid(uuid);
            assertEquals("ST001.1", dcm.getSeriesUid());
            assertEquals(FileUtils.SAVEPATH + uuid + "/" + uuid + ".raw", dcm.getFileSavePath());
            assertArrayEquals(AppDriver.serverBytes("/oss/files/" + uuid + ".raw"),
                    FileUtils.fileToBytes(new File(dcm.getFileSavePath())));
        }

        // Opening the series detail starts ImageActivity, which must use the files already on
        // disk.
        shownRow(info, 0).findViewById(R.id.patient_info_series_detail).performClick();
        final ImageActivity viewer = next(info, ImageActivity.class);
        waitUntil("the first image", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // "1/4" means the first of the 4 downloaded images is shown.
                return "1/4".equals(text(root(viewer), R.id.show_image_page));
            }
        });
        // found on disk: no download started
        assertEquals(View.GONE, viewer.findViewById(R.id.photo_loading).getVisibility());
        // The image counts as drawn once the viewer's ImageView has a drawable.
        waitUntil("the image drawn", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) viewer.findViewById(R.id.dcm_viewer)).getDrawable() != null;
            }
        });
    }
}
