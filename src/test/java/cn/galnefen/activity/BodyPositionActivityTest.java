/*
 * Robolectric test of the report dialogue's body-position chips. It opens study ST002.1 with the
 * given account, taps the add chip to start BodyPositionActivity, switches to DX, expands its
 * second large part, picks a position, and hands the activity's result back to the viewer. It then
 * adds a typed chip and clears the checked one, reading the chip labels through chips after each
 * step. waitUntil guards the lists that fill after the screen opens, and tearDown resets the
 * Viewer and AppDriver helpers after each test.
 */
package cn.galnefen.activity;

import static cn.galnefen.testing.AppDriver.text;
import static cn.galnefen.testing.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import cn.galnefen.commonlib.R;
import cn.galnefen.testing.AppDriver;
import cn.galnefen.testing.Viewer;
import cn.galnefen.view.FlowLayout;
import cn.galnefen.view.ReportDialogue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Body positions of a report: picked on their own screen from the base info's chips, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BodyPositionActivityTest {

    @After
    public void tearDown() throws Exception {
        Viewer.reset();
        AppDriver.reset();
    }

    /** Taps the list's row at a flat position, after the layout pass that attaches it. */
    private static void tap(Activity screen, ListView list, int position) {
        Viewer.screen(screen);
        // getChildAt indexes attached rows only, so the flat position is shifted by the first
        // visible one: position 3 with row 1 at the top is child 2.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
    }

    private static List<String> chips(FlowLayout flow) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            // Labels are read in child order, which is why the add chip comes last in every
            // expected list.
            names.add(text(flow.getChildAt(i), R.id.text_view));
        }
        return names;
    }

    @Test
    public void theChosenPositionBecomesAChipOfTheBaseInfo() {
        ImageActivity viewer = Viewer.open("ST002.1", "13800000003", "writer123");
        Viewer.tapReport(viewer);
        ReportDialogue d = Viewer.reportDialogue();
        Viewer.layOut(d.getWindow().getDecorView());
        final FlowLayout flow = (FlowLayout) d.findViewById(R.id.flow_layout);
        assertEquals(Arrays.asList("添加部位"), chips(flow));
        flow.getChildAt(0).performClick();
        Intent asked = AppDriver.startedIntent(viewer, BodyPositionActivity.class);
        BodyPositionActivity body = Robolectric.buildActivity(BodyPositionActivity.class, asked).setup().get();

        // the first modality's large body parts come first; DX's replace them
        final ExpandableListView parts = (ExpandableListView) body.findViewById(R.id.big_body_position_listview);
        waitUntil("CT's body parts", () -> parts.getExpandableListAdapter().getGroupCount() == 3);
        tap(body, (ListView) body.findViewById(R.id.check_way_listview), 2);
        waitUntil("DX's body parts", () -> parts.getExpandableListAdapter().getGroupCount() == 2);
        tap(body, parts, 1);
        waitUntil("四肢's positions", () -> parts.isGroupExpanded(1));
        // With only group 1 expanded, flat positions run group 0, group 1, then its children at 2
        // and 3, so this taps its second position.
        tap(body, parts, 3);
        AppDriver.returnResult(viewer, asked, body);
        assertEquals(Arrays.asList("踝关节", "添加部位"), chips(flow));

        // a tapped chip is checked, and the clear button removes the checked chips only
        ((EditText) d.findViewById(R.id.hand_write_et)).setText("胸部");
        d.findViewById(R.id.hand_add_bt).performClick();
        // The typed chip goes before the add chip, giving 踝关节, 胸部, 添加部位, so the child 0 checked
        // here is 踝关节 and the clear leaves 胸部.
        flow.getChildAt(0).performClick();
        d.findViewById(R.id.clear_all_positon).performClick();
        assertEquals(Arrays.asList("胸部", "添加部位"), chips(flow));
    }
}
