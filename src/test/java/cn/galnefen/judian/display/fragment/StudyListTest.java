/*
 * Tests the main study list under Robolectric. It checks a first page of 20 rows, a second page
 * that brings the count to 24 when the list is scrolled, and a pull-to-refresh that brings the
 * list back to the first page. It also checks that paging stops after the last page, that a failed
 * page loads on a later scroll, and that an unverified account gets the real-name dialogue instead
 * of rows. StudyLists reads rows by binding fresh view holders from the adapter, and each wait
 * advances the main looper in 100 ms steps until the count or dialog shows.
 */
package cn.galnefen.judian.display.fragment;

import static cn.galnefen.judian.display.fragment.StudyLists.drag;
import static cn.galnefen.judian.display.fragment.StudyLists.names;
import static cn.galnefen.judian.display.fragment.StudyLists.pass;
import static cn.galnefen.judian.display.fragment.StudyLists.patientList;
import static cn.galnefen.judian.display.fragment.StudyLists.row;
import static cn.galnefen.judian.display.fragment.StudyLists.rows;
import static cn.galnefen.judian.display.fragment.StudyLists.waitForCount;
import static cn.galnefen.testing.AppDriver.startedIntent;
import static cn.galnefen.testing.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.galnefen.judian.R;
import cn.galnefen.judian.display.activity.MainActivity;
import cn.galnefen.judian.display.adapter.ListStudyAdapter;
import cn.galnefen.judian.display.activity.PatientInfoActivity;
import cn.galnefen.judian.view.RealNameDialogue;
import cn.galnefen.testing.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StudyListTest {

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
    }

    @Test
    public void theListLoadsTwentyAPageRefreshesOnAPullAndOpensAStudy() {
        MainActivity main = AppDriver.logIn(AppDriver.DOCTOR, AppDriver.DOCTOR_PASSWORD);
        PatientFragment list = patientList(main);
        waitForCount(list, 20);
        // newest first: 孙三 (ST003, US, report waiting audit), ..., 李四 (ST004, followed, audited)
        View first = row(list, 0);
        assertEquals("孙三", text(first, R.id.patient_item_name));
        assertEquals("2024-03-08 10:05:00", text(first, R.id.patient_item_time));
        assertEquals("女/28岁  US", text(first, R.id.patient_item_sex_age_type));
        assertEquals("示例第一医院", text(first, R.id.patient_item_hospital));
        // The report marker is INVISIBLE, keeping its space, on a study whose report is not
        // audited, and VISIBLE on the audited one.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.patient_item_is_report).getVisibility());
        View fourth = row(list, 3);
        assertEquals("李四", text(fourth, R.id.patient_item_name));
        assertEquals(View.VISIBLE, fourth.findViewById(R.id.patient_item_is_report).getVisibility());
        assertEquals(View.VISIBLE, fourth.findViewById(R.id.patient_item_is_attention).getVisibility());

        RecyclerView rows = rows(list);
        // Scrolling far past the end reaches the load-more row, which asks for the next page: 20
        // rows plus 4 gives 24.
        rows.scrollBy(0, 100000);
        waitForCount(list, 24);

        // Back at the top and after 500 ms have passed, a slow 600-pixel drag down from y 20 pulls
        // the refresh frame, and the refresh replaces the 24 rows with the first page of 20.
        rows.scrollToPosition(0);
        pass(500);
        drag(list.getView().findViewById(R.id.fragment_list_frame), 100, 20, 600);
        waitForCount(list, 20);

        // After a further second has passed, tapping row 0 must start PatientInfoActivity with
        // that row's study id in extra_study_id.
        pass(1000);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("ST003", startedIntent(main, PatientInfoActivity.class).getStringExtra("extra_study_id"));
    }

    @Test
    public void pagingEndsOnTheLastPage() {
        MainActivity main = AppDriver.logIn(AppDriver.DOCTOR, AppDriver.DOCTOR_PASSWORD);
        PatientFragment list = patientList(main);
        waitForCount(list, 20);
        rows(list).scrollBy(0, 100000);
        waitForCount(list, 24);
        // past the last page the server has no rows: the list stays as it is
        final ListStudyAdapter adapter = (ListStudyAdapter) rows(list).getAdapter();
        // The scroll asks for page 3; canLoadMore is false while that request runs and true again
        // once the empty answer arrives, with the list still at 24 and its last name unchanged.
        rows(list).scrollBy(0, 100000);
        assertFalse(adapter.canLoadMore());
        AppDriver.waitUntil("the answer for page 3", adapter::canLoadMore);
        assertEquals(24, names(list).size());
        assertEquals("严十", names(list).get(23));
    }

    @Test
    public void aPageThatFailsLoadsOnTheNextScroll() throws Exception {
        MainActivity main = AppDriver.logIn(AppDriver.DOCTOR, AppDriver.DOCTOR_PASSWORD);
        PatientFragment list = patientList(main);
        waitForCount(list, 20);
        // The call to the server's fail endpoint for the study list path makes the next page
        // request fail.
        AppDriver.serverBytes("/stub/fail?path=/api/study/list");
        final ListStudyAdapter adapter = (ListStudyAdapter) rows(list).getAdapter();
        rows(list).scrollBy(0, 100000);
        // Loading is blocked while the failing request runs and allowed again once its answer has
        // come back.
        assertFalse(adapter.canLoadMore());
        AppDriver.waitUntil("the failed page answered", adapter::canLoadMore);
        // A small scroll up and then a long one down bring the load-more row into view again, so
        // the page is asked for again and now arrives, giving 24 rows.
        rows(list).scrollBy(0, -100);
        rows(list).scrollBy(0, 100000);
        waitForCount(list, 24);
    }

    @Test
    public void anUnverifiedDoctorGetsTheRealNameDialogueInsteadOfTheList() {
        MainActivity main = AppDriver.logIn(AppDriver.UNVERIFIED, AppDriver.UNVERIFIED_PASSWORD);
        PatientFragment list = patientList(main);
        // Each poll advances the looper by 100 ms so the delayed check can show its dialogue; the
        // list must have no patient rows.
        AppDriver.waitUntil("the real-name dialogue", () -> {
            pass(100);
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof RealNameDialogue && d.isShowing();
        });
        assertTrue(names(list).isEmpty());
    }
}
