/*
 * Checks the storage and memory gates in front of the image viewer for a study's series. With a
 * small raw file cached for ST004, free storage is set to 50, 300 and then 4096 MB. At 50, the
 * offered clearing deletes the file but the viewer stays shut; at 300, ImageActivity opens after
 * clearing. showInstanceImage is then called directly with a DX series that has no description. It
 * is refused with a message until the activity manager reports 3 GB of total memory.
 */
package cn.galnefen.judian.display.adapter;

import static cn.galnefen.judian.display.activity.PatientInfoActivityTest.freeStorage;
import static cn.galnefen.judian.display.activity.PatientInfoActivityTest.openStudy;
import static cn.galnefen.judian.display.activity.PatientInfoActivityTest.shownRow;
import static cn.galnefen.testing.AppDriver.text;
import static cn.galnefen.testing.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.galnefen.activity.ImageActivity;
import cn.galnefen.image.entity.SeriesList;
import cn.galnefen.image.http.utils.EntityUtils;
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.activity.PatientInfoActivity;
import cn.galnefen.judian.view.ClearCacheDialogue;
import cn.galnefen.library.FileUtils;
import cn.galnefen.testing.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SeriesListViewAdapterTest {

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
    }

    /**
     * Checks that the latest dialog is a ClearCacheDialogue, showing, with the given text, and
     * returns it so the caller can tap submit.
     */
    private static Dialog shownCacheDialog(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ClearCacheDialogue);
        assertTrue(dialog.isShowing());
        assertEquals(message, text(dialog.getWindow().getDecorView(), R.id.content_tv));
        return dialog;
    }

    @Test
    public void theViewerOpensOnlyWithEnoughStorageAndMemory() throws Exception {
        freeStorage(50);
        PatientInfoActivity info = openStudy("ST004");
        // The file sits under FileUtils.SAVEPATH in a folder named for the series, where clearing
        // the cache must reach it.
        final File cached = new File(FileUtils.SAVEPATH + "ST004.1.1/ST004.1.1.raw");
        cached.getParentFile().mkdirs();
        // Three bytes are enough, since only the file's existence is checked.
        FileUtils.byteToFile(new byte[]{1, 2, 3}, cached.getPath());
        // The first row of the study's series list.
        View row = shownRow(info, 0);

        // under 100 MB: clearing is offered and the viewer stays shut
        row.findViewById(R.id.patient_info_series_detail).performClick();
        shownCacheDialog("存储空间不足，加载失败，试试清理一下缓存吧").findViewById(R.id.submit).performClick();
        // The deletion is polled for rather than checked at once.
        waitUntil("the cache cleared", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !cached.exists();
            }
        });
        // No activity was started, so the viewer stayed shut.
        assertNull(shadowOf(info).getNextStartedActivity());

        // under 500 MB: asked once, the viewer opens after clearing
        freeStorage(300);
        row.findViewById(R.id.patient_info_series_detail).performClick();
        shownCacheDialog("你的存储空间太小啦，试试清理一下缓存吧").findViewById(R.id.submit).performClick();
        Intent viewer = AppDriver.startedIntent(info, ImageActivity.class);
        // The viewer gets the series as JSON in the "series" extra, and its uuid must be the
        // tapped row's ST004.1.
        assertEquals("ST004.1", EntityUtils.gson.fromJson(viewer.getStringExtra("series"), SeriesList.class).getUuid());

        // a DX series without description needs 1 GB of memory
        freeStorage(4096);
        SeriesList large = EntityUtils.gson.fromJson(
                "{\"uuid\":\"ST004.1\",\"modality\":\"DX\",\"seriesDesc\":\"\"}", SeriesList.class);
        // Called statically, with no row, to test the memory rule on its own.
        SeriesListViewAdapter.showInstanceImage(large);
        assertEquals("手机内存不足,无法查看", AppDriver.shownMessage());
        assertNull(shadowOf(info).getNextStartedActivity());
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 3L << 30 is 3 × 2^30 = 3221225472 bytes, which is 3 GB.
        memory.totalMem = 3L << 30;
        // The shadow ActivityManager now reports this total, so the second call is expected to
        // open the viewer.
        shadowOf((ActivityManager) info.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        SeriesListViewAdapter.showInstanceImage(large);
        AppDriver.startedIntent(info, ImageActivity.class);
    }
}
