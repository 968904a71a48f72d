/*
 * Tests the filter form opened from the patient list. The first test picks a hospital, a report
 * status and dates, submits, returns the result to the main screen and waits for the list to show
 * only the matching patient. It then starts a fresh main screen, runs its SearchSdkActitvity, and
 * checks that the list and a reopened form still carry the chosen hospital. The second test checks
 * that a single date is refused with a toast and that a start date later than the stop date is
 * swapped in the result. The helpers drive list dialogs and the wheel date picker by tapping and
 * dragging.
 */
package cn.galnefen.judian.display.activity;

import static cn.galnefen.judian.display.fragment.StudyLists.drag;
import static cn.galnefen.judian.display.fragment.StudyLists.pass;
import static cn.galnefen.judian.display.fragment.StudyLists.patientList;
import static cn.galnefen.judian.display.fragment.StudyLists.waitForCount;
import static cn.galnefen.judian.display.fragment.StudyLists.waitForNames;
import static cn.galnefen.testing.AppDriver.click;
import static cn.galnefen.testing.AppDriver.startedIntent;
import static cn.galnefen.testing.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.galnefen.image.http.utils.EntityUtils;
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.fragment.PatientFragment;
import cn.galnefen.judian.model.entity.Search;
import cn.galnefen.testing.AppDriver;
import cn.galnefen.timerpicker.wheel.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
    }

    @Test
    public void theFilterGoesBackToTheListThatAskedAndIsKeptForTheNextStart() {
        MainActivity main = AppDriver.logIn(AppDriver.DOCTOR, AppDriver.DOCTOR_PASSWORD);
        PatientFragment list = patientList(main);
        // Waits for the list to hold 20 rows before the filter is opened.
        waitForCount(list, 20);
        list.getView().findViewById(R.id.right_btn).performClick();
        Intent asked = startedIntent(main, SearchActivity.class);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, asked).setup().get();
        // The start date is turned to 2024-3-5, and the stop date is confirmed as the picker opens
        // it.
        choose(search, R.id.search_hospital, "示例第二医院");
        choose(search, R.id.search_report_status, "书写中");
        pickDate(search, R.id.search_start_date, 2024, 3, 5);
        pickDate(search, R.id.search_stop_date);
        click(search, R.id.search_search_bt);
        // The search button finishes the form at once; the list only gets the filter through
        // returnResult.
        assertTrue(search.isFinishing());
        AppDriver.returnResult(main, asked, search);
        // After filtering, only the one expected patient may remain.
        waitForNames(list, "陈二");

        // the next start hands the cached hospital to the list, and the form shows it again
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        PatientFragment nextList = patientList(next);
        // The new main screen's SearchSdkActitvity must be run for the cached filter to reach the
        // list.
        Robolectric.buildActivity(SearchSdkActitvity.class, startedIntent(next, SearchSdkActitvity.class)).setup();
        waitForNames(nextList, "陈二");
        // Reopened with the first intent, the form fills its hospital field from the cache.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class, asked).setup().get();
        assertEquals("示例第二医院", text(again.getWindow().getDecorView(), R.id.search_hospital));
    }

    @Test
    public void datesComeInPairsAndAReversedPairIsSwapped() {
        // Built straight from an intent with a requestCode extra of 2, with no list behind it.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("requestCode", 2)).setup().get();
        // Only a start date is picked, so the form must stay open and show a toast.
        pickDate(search, R.id.search_start_date);
        String today = text(search.getWindow().getDecorView(), R.id.search_start_date_tv);
        click(search, R.id.search_search_bt);
        assertFalse(search.isFinishing());
        assertEquals("请先选择查询日期", ShadowToast.getTextOfLatestToast());

        pickDate(search, R.id.search_stop_date, 2024, 3, 5);
        click(search, R.id.search_search_bt);
        // The result carries the filter as JSON in the "search" extra, parsed with the app's Gson.
        Search sent = EntityUtils.gson.fromJson(shadowOf(search).getResultIntent().getStringExtra("search"), Search.class);
        // Today was picked as the start and 2024-3-5 as the stop, and the result holds them
        // swapped; month and day carry no zero padding.
        assertEquals("2024-3-5", sent.getStudyDateFrom());
        assertEquals(today, sent.getStudyDateTo());
    }

    /** Taps a choice field and the entry of the list dialog it opens. */
    private static void choose(Activity activity, int field, String entry) {
        click(activity, field);
        // The field is expected to have opened an AlertDialog, which is the latest dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        ListAdapter adapter = items.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows come from the adapter, not from the ListView's children; a row is either a
            // TextView itself or a layout that holds the hospital item text.
            View item = adapter.getView(i, null, items);
            TextView label = item instanceof TextView ? (TextView) item : (TextView) item.findViewById(R.id.select_hospital_item_text);
            if (entry.equals(label.getText().toString())) {
                // performItemClick runs the dialog's item listener as a tap would, with the row,
                // position and id.
                items.performItemClick(item, i, adapter.getItemId(i));
                // The field must then show the chosen entry.
                assertEquals(entry, text(activity.getWindow().getDecorView(), field));
                return;
            }
        }
        // Reached only when no row matches.
        throw new AssertionError("no " + entry + " to choose");
    }

    /** Taps a date field, turns the picker's wheels to the date (none: as it opens) and confirms. */
    private static void pickDate(Activity activity, int field, int... date) {
        click(activity, field);
        // Time is let pass before the popup is fetched.
        pass(100);
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View view = picker.getContentView();
        // With no date given, the wheels stay where the picker opens them.
        if (date.length == 3) {
            // Wheel indexes count from 1900 for the year and from 1 for month and day, so 2024-3-5
            // becomes indexes 124, 2 and 4.
            turn((WheelView) view.findViewById(R.id.year), date[0] - 1900);
            turn((WheelView) view.findViewById(R.id.month), date[1] - 1);
            turn((WheelView) view.findViewById(R.id.day), date[2] - 1);
        }
        view.findViewById(R.id.submit).performClick();
    }

    /** Drags a wheel until the item of the index is in the middle. */
    private static void turn(WheelView wheel, int index) {
        // A fifth of the wheel's height per item; a 200 px wheel gives 40 px items.
        int itemHeight = wheel.getHeight() / 5;
        // The drag starts at the wheel's centre and covers (current − index) item heights; moving
        // from index 126 to 124 with 40 px items drags 80 px.
        drag(wheel, wheel.getWidth() / 2, wheel.getHeight() / 2, (wheel.getCurrentItem() - index) * itemHeight);
        pass(100);
        // After time passes for the wheel to settle, it must stand exactly on the target.
        assertEquals(index, wheel.getCurrentItem());
    }
}
