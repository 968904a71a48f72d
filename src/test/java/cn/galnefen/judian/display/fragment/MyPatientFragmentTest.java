/*
 * Drives the "my patient" tab of the main screen under Robolectric after a doctor logs in, and
 * checks that its view pager holds the reports page first and the followed-studies page second.
 * The pages are read straight from the pager's adapter, and StudyLists turns off their
 * pull-to-refresh animations and reads their rows. The test sends a search filter through
 * SearchActivity and hands the result back to the main activity, then moves the pager to the
 * followed page. Every wait advances the main looper in steps until the rows match.
 */
package cn.galnefen.judian.display.fragment;

import static cn.galnefen.judian.display.fragment.StudyLists.names;
import static cn.galnefen.judian.display.fragment.StudyLists.pass;
import static cn.galnefen.judian.display.fragment.StudyLists.waitForNames;
import static cn.galnefen.testing.AppDriver.startedIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.galnefen.judian.R;
import cn.galnefen.judian.display.activity.MainActivity;
import cn.galnefen.judian.display.activity.SearchActivity;
import cn.galnefen.judian.display.widget.MyFragmentTabHost;
import cn.galnefen.testing.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyPatientFragmentTest {

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
    }

    @Test
    public void myReportsAndMyFollowedStudiesAreTheTwoPages() {
        MainActivity main = AppDriver.logIn(AppDriver.DOCTOR, AppDriver.DOCTOR_PASSWORD);
        MyFragmentTabHost tabs = (MyFragmentTabHost) main.findViewById(R.id.tabhost);
        tabs.setCurrentTabByTag(main.getString(R.string.my_patient));
        // Idling the main looper lets the tab switch finish before the fragment is looked up by
        // its tag and its view is read.
        shadowOf(Looper.getMainLooper()).idle();
        MyPatientFragment mine = (MyPatientFragment) main.getSupportFragmentManager()
                .findFragmentByTag(main.getString(R.string.my_patient));
        ViewPager pages = (ViewPager) mine.getView().findViewById(R.id.my_patient_viewpager);
        // Position 0 is the reports page and position 1 the followed page; both are taken from the
        // pager's adapter rather than from the fragment manager.
        ListFragment reports = (ListFragment) ((FragmentPagerAdapter) pages.getAdapter()).getItem(0);
        ListFragment followed = (ListFragment) ((FragmentPagerAdapter) pages.getAdapter()).getItem(1);
        assertTrue(reports instanceof MyReportFragment);
        // calm does nothing when a page has no view yet, so the followed page is calmed again once
        // the pager has moved to it.
        StudyLists.calm(reports);
        StudyLists.calm(followed);
        // the doctor wrote and audited the report of 李四 (ST004)
        waitForNames(reports, "李四");
        // a filter asked for on this page comes back to it
        mine.getView().findViewById(R.id.right_btn).performClick();
        // The intent the right button started also builds the SearchActivity, so returnResult can
        // deliver the search result as the answer to that same request.
        Intent asked = startedIntent(main, SearchActivity.class);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, asked).setup().get();
        AppDriver.type(search, R.id.search_patient_name, "王");
        AppDriver.click(search, R.id.search_search_bt);
        AppDriver.returnResult(main, asked, search);
        // With no names given, waitForNames waits for an empty list that is not refreshing and has
        // no HTTP calls running, so the filter on "王" must match none of this doctor's reports.
        waitForNames(reports);

        pages.setCurrentItem(1);
        StudyLists.calm(followed);
        // Each poll advances the looper by 100 ms so that delayed loads posted by the page get to
        // run before the names are read.
        AppDriver.waitUntil("followed studies", () -> {
            pass(100);
            return names(followed).contains("李四");
        });
        // names skips rows without a name view, such as the load-more row, so every patient row on
        // the followed page must show its followed marker.
        for (int i = 0; i < names(followed).size(); i++) {
            assertEquals(View.VISIBLE,
                    StudyLists.row(followed, i).findViewById(R.id.patient_item_is_attention).getVisibility());
        }
    }
}
