/*
 * Drives DownloadService in Robolectric by starting it with the same extras a series row's
 * download icon sends, then checks the results in the dcm_file table, on disk and in the events
 * posted on the default EventBus. Most tests first call AppDriver.server and open
 * DcmDatabaseManager, then start series with send. Progress is observed in one of two ways:
 * waitForCount polls the state counts, and stepUntil runs the main looper one task at a time when
 * the order between queueing and answers matters. AppDriver.reset after every test returns the
 * shared driver state to its start.
 */
package cn.galnefen.download;

import static cn.galnefen.judian.display.activity.PatientInfoActivityTest.openStudy;
import static cn.galnefen.judian.display.activity.PatientInfoActivityTest.shownRow;
import static cn.galnefen.testing.AppDriver.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import cn.galnefen.datebase.DcmDatabaseHelper;
import cn.galnefen.datebase.DcmDatabaseManager;
import cn.galnefen.download.entity.DownloadSeries;
import cn.galnefen.download.utils.DownloadUtils;
import cn.galnefen.entity.Dcm;
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.activity.PatientInfoActivity;
import cn.galnefen.library.CommonUtil;
import cn.galnefen.library.FileUtils;
import cn.galnefen.testing.AppDriver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    /**
     * The states are kept as strings because DcmDatabaseManager.getDownloadStateDcmCount takes the
     * state as a string; they are built from DownloadUtils.DownloadState so they follow its
     * values.
     */
    private static final String FINISH = Integer.toString(DownloadUtils.DownloadState.FINISH);
    private static final String PAUSE = Integer.toString(DownloadUtils.DownloadState.PAUSE);
    private static final String START = Integer.toString(DownloadUtils.DownloadState.START);
    private static final String ERROR = Integer.toString(DownloadUtils.DownloadState.ERROR);

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
    }

    /** What DownloadService posts, series by series. */
    public static class Events {
        /**
         * Each entry is "seriesUuid:state", one per posted DownloadSeries. The list is guarded by
         * its own monitor because onEvent and the test's reads may run on different threads.
         * Sorting it before the check makes the result independent of arrival order.
         */
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void onEvent(DownloadSeries event) {
            synchronized (seen) {
                seen.add(event.getSeriesUuid() + ":" + event.getDownloadState());
            }
        }
    }

    /** Sends the service what a row's icon sends. */
    private static void send(String handle, String study, String series) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DownloadService.class);
        intent.putExtra(DownloadService.STUDY_UUID, study);
        intent.putExtra(DownloadService.SERIES_UUID, series);
        intent.putExtra(DownloadUtils.HANDLE_LIST, handle);
        intent.putExtra(DownloadService.TOKEN_TXT, "doctor-token");
        app.startService(intent);
        // Every start here is followed by AppDriver.serve for DownloadService; the tests then only
        // poll the database or the looper.
        AppDriver.serve(DownloadService.class);
    }

    private static void waitForCount(final String study, final String series, final String state, final int count) {
        waitUntil(series + " " + count + " in state " + state, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Equality, not at-least: the wait passes only when exactly count images of the
                // series are in the state, so an extra or a missing image keeps it waiting until
                // waitUntil gives up.
                return DcmDatabaseManager.getDownloadStateDcmCount(study, series, state) == count;
            }
        });
    }

    /** The dcm_file rows of a series, counted in SQL. */
    private static int rows(String study, String series) {
        // Counts every row of the series whatever its state, so the tests use it to see that a
        // series has been queued (its rows written) before sending the next one.
        Cursor cursor = DcmDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).rawQueryArgs(
                "select * from dcm_file where studyUid = ? AND seriesUid = ?", new String[]{study, series});
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    private static byte[] stored(Dcm dcm) {
        // Reads the bytes at the image's save path, to compare them with what the local server
        // served.
        return FileUtils.fileToBytes(new File(dcm.getFileSavePath()));
    }

    @Test
    public void rawHtmlAndSevenZipImagesAreStoredEachTheirWayWithAnEventForEach() throws Exception {
        // Three series of different kinds: ST002.1 has three raw images, ST001.2 one html image,
        // and ST004.1 one 7z archive.
        AppDriver.server();
        DcmDatabaseManager.getInstance(RuntimeEnvironment.getApplication());
        Events events = new Events();
        EventBus.getDefault().register(events);
        send(DownloadUtils.START_LIST, "ST002", "ST002.1");
        send(DownloadUtils.START_LIST, "ST001", "ST001.2");
        send(DownloadUtils.START_LIST, "ST004", "ST004.1");
        // The three waits cover all five images; the event wait below then needs exactly five
        // entries, one per image, before the list is sorted and compared.
        waitForCount("ST002", "ST002.1", FINISH, 3);
        waitForCount("ST001", "ST001.2", FINISH, 1);
        waitForCount("ST004", "ST004.1", FINISH, 1);
        final Events posted = events;
        waitUntil("an event per image", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (posted.seen) {
                    return posted.seen.size() == 5;
                }
            }
        });
        synchronized (events.seen) {
            Collections.sort(events.seen);
            assertEquals(Arrays.asList("ST001.2:5", "ST002.1:5", "ST002.1:5", "ST002.1:5", "ST004.1:5"), events.seen);
        }

        // raw: kept as served
        for (int k = 1; k <= 3; k++) {
            String uuid = "ST002.1." + k;
            Dcm dcm = DcmDatabaseManager.getDcmByImageUuid(uuid);
            // For a raw image the save path and the download path are the same file,
            // SAVEPATH/uuid/uuid.raw, and its bytes and recorded length match what the server
            // holds.
            String path = FileUtils.SAVEPATH + uuid + "/" + uuid + ".raw";
            assertEquals(path, dcm.getFileSavePath());
            assertEquals(path, dcm.getDownloadPath());
            byte[] served = AppDriver.serverBytes("/oss/files/" + uuid + ".raw");
            assertArrayEquals(served, stored(dcm));
            assertEquals(served.length, dcm.getFileLength());
        }
        // html (image type 5): stored as a page
        Dcm html = DcmDatabaseManager.getDcmByImageUuid("ST001.2.1");
        assertEquals(FileUtils.SAVEPATH + "ST001.2.1/ST001.2.1.html", html.getFileSavePath());
        assertArrayEquals(AppDriver.serverBytes("/oss/files/ST001.2.1.html"), stored(html));
        // 7z: the archive's one file extracted beside nothing else, the archive deleted
        Dcm sevenZ = DcmDatabaseManager.getDcmByImageUuid("ST004.1.1");
        assertEquals(FileUtils.SAVEPATH + "ST004.1.1/ST004.1.1.raw", sevenZ.getFileSavePath());
        assertArrayEquals(new String[]{"ST004.1.1.raw"}, new File(FileUtils.SAVEPATH + "ST004.1.1").list());
        assertArrayEquals(AppDriver.serverBytes("/oss/files/ST004.1.1.raw"), stored(sevenZ));
        // The recorded length is the archive's, not the extracted file's, and the download path
        // (the archive) no longer exists after extraction.
        assertEquals(AppDriver.serverBytes("/oss/files/ST004.1.1.7z").length, sevenZ.getFileLength());
        assertFalse(new File(sevenZ.getDownloadPath()).exists());
    }

    @Test
    public void anImageThatCannotBeStoredIsMarkedFailedAndTheQueueGoesOn() throws Exception {
        AppDriver.server();
        DcmDatabaseManager.getInstance(RuntimeEnvironment.getApplication());
        // a file stands where the folder of a 7z image and of a raw image would go
        File[] blocked = {new File(FileUtils.SAVEPATH + "ST004.1.1"), new File(FileUtils.SAVEPATH + "ST002.1.2")};
        // Any leftover folder at each path is removed first, then the parent is made and a
        // one-byte file is written, so the image's folder cannot be created there.
        for (File file : blocked) {
            CommonUtil.deleteFolderFile(file.getPath(), true);
            file.getParentFile().mkdirs();
            FileUtils.byteToFile(new byte[]{1}, file.getPath());
        }
        try {
            send(DownloadUtils.START_LIST, "ST004", "ST004.1");
            // Stepping until the 7z series has its single row puts it at the head of the queue, so
            // its failure comes before the other two series and the test shows that the rest still
            // runs.
            stepUntil("the 7z series queued first", () -> rows("ST004", "ST004.1") == 1);
            send(DownloadUtils.START_LIST, "ST002", "ST002.1");
            send(DownloadUtils.START_LIST, "ST001", "ST001.2");
            waitForCount("ST004", "ST004.1", ERROR, 1);
            // In ST002.1 only image 2 is blocked, which gives one ERROR and two FINISH.
            waitForCount("ST002", "ST002.1", ERROR, 1);
            waitForCount("ST002", "ST002.1", FINISH, 2);
            waitForCount("ST001", "ST001.2", FINISH, 1);
            // The failed 7z download leaves no archive behind in CACHE_PATH.
            assertFalse(new File(FileUtils.CACHE_PATH, "ST004.1.1.7z").exists());
        } finally {
            // The blocking files are removed even when an assertion fails, so they do not stay in
            // the save folder for later tests.
            for (File file : blocked) {
                file.delete();
            }
        }
    }

    @Test
    public void aSeriesStartedWhileTheQueueMovesToItsNextSeriesFetchesNoImageTwice() throws Exception {
        AppDriver.server();
        DcmDatabaseManager.getInstance(RuntimeEnvironment.getApplication());
        Events events = new Events();
        EventBus.getDefault().register(events);
        // the second series is queued while the first still downloads
        send(DownloadUtils.START_LIST, "ST002", "ST002.1");
        // stepUntil rather than waitForCount: it checks after each main-looper task, so the second
        // series is sent while the first still has images to fetch (three rows for ST002.1, four
        // for ST001.1).
        stepUntil("the first series queued", () -> rows("ST002", "ST002.1") == 3);
        send(DownloadUtils.START_LIST, "ST001", "ST001.1");
        stepUntil("the second series queued", () -> rows("ST001", "ST001.1") == 4);
        stepUntil("the first series done", () -> DcmDatabaseManager.getDownloadStateDcmCount("ST002", "ST002.1", FINISH) == 3);
        // a third is started while the queue has moved on to the second
        send(DownloadUtils.START_LIST, "ST001", "ST001.2");
        stepUntil("the third series queued", () -> rows("ST001", "ST001.2") == 1);
        waitForCount("ST001", "ST001.1", FINISH, 4);
        waitForCount("ST001", "ST001.2", FINISH, 1);
        // The pause and the final idle give a duplicate fetch time to post its event; the expected
        // list then has exactly one entry per image: four, one and three.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        synchronized (events.seen) {
            Collections.sort(events.seen);
            assertEquals(Arrays.asList("ST001.1:5", "ST001.1:5", "ST001.1:5", "ST001.1:5", "ST001.2:5",
                    "ST002.1:5", "ST002.1:5", "ST002.1:5"), events.seen);
        }
    }

    /**
     * Runs the main looper one task at a time until the condition holds right after a task, so that
     * no later answer has come in yet.
     */
    private static void stepUntil(String what, Callable<Boolean> condition) throws Exception {
        // Gives up after 20 seconds with an AssertionError naming what was awaited.
        long end = System.currentTimeMillis() + 20000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // When the looper has nothing queued, a short sleep lets background threads post work.
            // Otherwise exactly one task runs and the condition is checked again, so the test sees
            // the state between two answers rather than after all of them.
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
        }
    }

    @Test
    public void pausingARowMarksItsQueuedImagesPausedAndItsIconResumesThemWithoutNewRows() throws Exception {
        // Row 0 of study ST001 is series ST001.1, whose four images are counted below.
        final PatientInfoActivity info = openStudy("ST001");
        View row = shownRow(info, 0);
        row.findViewById(R.id.download_state).performClick();
        AppDriver.serve(DownloadService.class);
        // All four images must be queued in START before the pause is tapped.
        stepUntil("the images queued", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DcmDatabaseManager.getDownloadStateDcmCount("ST001", "ST001.1", START) == 4;
            }
        });

        // the spinner pauses; only the image whose address was already asked for may still come
        row.findViewById(R.id.download_loading).performClick();
        AppDriver.serve(DownloadService.class);
        // At most one image can have finished. The others must all be PAUSE with none left in
        // START, and the series still has exactly four rows.
        int finished = DcmDatabaseManager.getDownloadStateDcmCount("ST001", "ST001.1", FINISH);
        assertTrue(finished <= 1);
        assertEquals(0, DcmDatabaseManager.getDownloadStateDcmCount("ST001", "ST001.1", START));
        assertEquals(4 - finished, DcmDatabaseManager.getDownloadStateDcmCount("ST001", "ST001.1", PAUSE));
        assertEquals(4, DcmDatabaseManager.getAllDcmCount("ST001", "ST001.1"));
        waitUntil("the row paused", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The row is looked up again on each poll because the list may redraw it; once
                // paused, its state icon shows icon_suspend.
                ImageView state = (ImageView) shownRow(info, 0).findViewById(R.id.download_state);
                return state.getVisibility() == View.VISIBLE
                        && shadowOf(state.getDrawable()).getCreatedFromResId() == R.mipmap.icon_suspend;
            }
        });

        // the paused icon starts it again
        shownRow(info, 0).findViewById(R.id.download_state).performClick();
        AppDriver.serve(DownloadService.class);
        waitForCount("ST001", "ST001.1", FINISH, 4);
        assertEquals(0, DcmDatabaseManager.getDownloadStateDcmCount("ST001", "ST001.1", PAUSE));
        assertEquals(0, DcmDatabaseManager.getDownloadStateDcmCount("ST001", "ST001.1", START));
        assertEquals(4, DcmDatabaseManager.getAllDcmCount("ST001", "ST001.1"));
        // Resuming changes the states of the existing rows only: both the manager's count and the
        // raw SQL count stay at four.
        assertEquals(4, rows("ST001", "ST001.1"));
    }
}
