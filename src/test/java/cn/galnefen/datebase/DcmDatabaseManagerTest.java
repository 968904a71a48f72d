/*
 * Checks the purge that MainActivity runs on start, which deletes download rows older than three
 * days. The test logs a doctor in by storing a user directly. It writes rows through both the
 * batch update and the single add, each four days or one day old. It adds two rows on the day
 * three days back, one just after its start and one just before its end. It then starts the main
 * screen and reads which image ids remain for the study and series.
 */
package cn.galnefen.datebase;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.galnefen.entity.Dcm;
import cn.galnefen.image.http.utils.EntityUtils;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TreeSet;

/** The purge of download rows older than three days when the main screen starts. */
@RunWith(RobolectricTestRunner.class)
public class DcmDatabaseManagerTest {

    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
    }

    private static Dcm dcm(String imageUid, long age) {
        Dcm dcm = new Dcm();
        dcm.setStudyUid("study-purge");
        dcm.setSeriesUid("series-purge");
        dcm.setImageUid(imageUid);
        // The row's time is now minus the age, so an age of 4 * DAY dates it four days back.
        dcm.setTime(new Date(System.currentTimeMillis() - age));
        return dcm;
    }

    @Test
    public void mainStartPurgesRowsOlderThanThreeDaysHoweverTheyWereWritten() {
        AppDriver.server();
        Context context = RuntimeEnvironment.getApplication();
        // The user is stored straight from JSON, so the main screen starts as logged in without
        // the login screen.
        LoginShared.login(context, EntityUtils.gson.fromJson(
                "{\"token\":\"doctor-token\",\"username\":\"" + AppDriver.DOCTOR + "\"}", User.class));
        // Queued for download as a batch, and saved one by one.
        DcmDatabaseManager.updateDownloadDcm(context, "study-purge", "series-purge",
                new ArrayList<>(Arrays.asList(dcm("queued-old", 4 * DAY), dcm("queued-new", DAY))));
        DcmDatabaseManager.addDcmToDataBase(dcm("saved-old", 4 * DAY));
        DcmDatabaseManager.addDcmToDataBase(dcm("saved-new", DAY));
        // On the cutoff's own day: just after midnight is older than it, just before the next newer.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -3);
        // Sets 00:00:01 on the day three days back; the millisecond field is left as getInstance
        // gave it, so the instant falls within the second after 00:00:01.
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 1);
        // dcm subtracts the age from a fresh currentTimeMillis, which lands on the chosen instant
        // up to the few milliseconds between the two calls.
        DcmDatabaseManager.addDcmToDataBase(dcm("edge-old", System.currentTimeMillis() - day.getTimeInMillis()));
        // 86,398 seconds later moves it from 00:00:01 to 23:59:59 of the same day.
        day.add(Calendar.SECOND, 24 * 60 * 60 - 2);
        DcmDatabaseManager.addDcmToDataBase(dcm("edge-new", System.currentTimeMillis() - day.getTimeInMillis()));

        // setup runs create, start and resume on the main screen.
        Robolectric.buildActivity(MainActivity.class).setup();

        // Only the one-day-old rows from both write paths and the late row on the cutoff day
        // remain.
        assertEquals(new TreeSet<>(Arrays.asList("edge-new", "queued-new", "saved-new")),
                DcmDatabaseManager.getDownloadList("study-purge", "series-purge").keySet());
    }
}
