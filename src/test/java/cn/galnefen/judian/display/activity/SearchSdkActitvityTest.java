/*
 * Checks that a search link from outside the app reaches the patient list in two ways. The first
 * is a new MainActivity that the package manager resolves for the link; the second is onNewIntent
 * on that running screen. After each main screen starts, the SearchSdkActitvity it launched is
 * built by hand, and the list is polled for the expected patient.
 */
package cn.galnefen.judian.display.activity;

import static cn.galnefen.judian.display.fragment.StudyLists.patientList;
import static cn.galnefen.judian.display.fragment.StudyLists.waitForCount;
import static cn.galnefen.judian.display.fragment.StudyLists.waitForNames;
import static cn.galnefen.testing.AppDriver.startedIntent;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import cn.galnefen.judian.display.fragment.PatientFragment;
import cn.galnefen.testing.AppDriver;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchSdkActitvityTest {

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
    }

    @Test
    public void aSearchLinkFromOutsideFiltersTheList() {
        MainActivity main = AppDriver.logIn(AppDriver.DOCTOR, AppDriver.DOCTOR_PASSWORD);
        // every start hands the cached search on; the link's search comes after it
        PatientFragment first = patientList(main);
        Robolectric.buildActivity(SearchSdkActitvity.class, startedIntent(main, SearchSdkActitvity.class)).setup();
        waitForCount(first, 20);

        // The link's query carries a percent-encoded patientName and a modality.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("judian://search?patientName=%E9%99%88&modality=MR"));
        // Resolving through the package manager proves the manifest routes this link to
        // MainActivity.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(MainActivity.class.getName(), handler.activityInfo.name);
        // The class is set explicitly, so the built activity gets the link as its intent.
        link.setClassName(handler.activityInfo.packageName, handler.activityInfo.name);
        MainActivity linked = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        PatientFragment list = patientList(linked);
        // As on every start, the SearchSdkActitvity that the main screen launched must run for the
        // link's search to reach the list.
        Robolectric.buildActivity(SearchSdkActitvity.class, startedIntent(linked, SearchSdkActitvity.class)).setup();
        waitForNames(list, "陈二");

        // a link that reaches the running main screen comes to its onNewIntent
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(linked,
                new Intent(Intent.ACTION_VIEW, Uri.parse("judian://search?patientName=%E6%9D%8E")));
        // onNewIntent launched another SearchSdkActitvity, which is built here so the new name
        // applies.
        Robolectric.buildActivity(SearchSdkActitvity.class, startedIntent(linked, SearchSdkActitvity.class)).setup();
        waitForNames(list, "李四");
    }
}
