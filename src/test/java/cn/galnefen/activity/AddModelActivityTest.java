package cn.galnefen.activity;

import static cn.galnefen.testing.AppDriver.text;
import static cn.galnefen.testing.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import cn.galnefen.commonlib.R;
import cn.galnefen.entity.ModelDataBean;
import cn.galnefen.report.ReportClient;
import cn.galnefen.testing.AppDriver;
import cn.galnefen.testing.Viewer;
import cn.galnefen.userinfo.LoginShared;
import cn.galnefen.view.ReportDialogue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/** Report templates: chosen from the findings or diagnosis page of the report dialogue, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddModelActivityTest {

    @After
    public void tearDown() throws Exception {
        Viewer.reset();
        AppDriver.reset();
    }

    /** The list's row at a flat position, after the layout pass that attaches it. */
    private static View row(Activity screen, ListView list, int position) {
        Viewer.screen(screen);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the row at a flat position of the list, as a finger would. */
    private static void tap(Activity screen, ListView list, int position) {
        list.performItemClick(row(screen, list, position), position, list.getItemIdAtPosition(position));
    }

    /** The intent chooseTemplate's tap started the template screen with. */
    private Intent templateAsked;

    /**
     * On the template screen: taps the modality at {@code modality}, opens the group at
     * {@code group} and its first sub-group unless they are open, and taps the template at {@code leaf} (from 0) in it;
     * returns the template screen it opens, with the template's text loaded.
     */
    private AddModelThreeActivity chooseTemplate(AddModelActivity add, int modality, int group, int leaf) {
        final ListView ways = (ListView) add.findViewById(R.id.model_check_way_listview);
        waitUntil("the template tree", () -> ways.getAdapter().getCount() > 0);
        tap(add, ways, modality);
        ExpandableListView groups = (ExpandableListView) add.findViewById(R.id.model_big_body_position_listview);
        // a group opened before stays open when the modality changes
        if (!groups.isGroupExpanded(group)) {
            tap(add, groups, group);
        }
        ExpandableListView inner = (ExpandableListView) row(add, groups, group + 1).findViewById(R.id.custom_expandablelistview);
        if (!inner.isGroupExpanded(0)) {
            tap(add, inner, 0);
        }
        row(add, inner, 1 + leaf).findViewById(R.id.child_tva).performClick();
        templateAsked = AppDriver.startedIntent(add, AddModelThreeActivity.class);
        final AddModelThreeActivity three = Robolectric.buildActivity(AddModelThreeActivity.class, templateAsked).setup().get();
        waitUntil("the template's text", () -> !text(three.getWindow().getDecorView(), R.id.image_see_edit_text_view).isEmpty());
        return three;
    }

    @Test
    public void aTemplateChosenFromTheFindingsPageFillsTheReport() {
        ImageActivity viewer = Viewer.open("ST002.1", "13800000003", "writer123");
        Viewer.tapReport(viewer);
        ReportDialogue d = Viewer.reportDialogue();
        d.findViewById(R.id.image_see_tab).performClick();
        d.imageSeeLayout.findViewById(R.id.apply_model).performClick();
        Intent asked = AppDriver.startedIntent(viewer, AddModelActivity.class);
        AddModelActivity add = Robolectric.buildActivity(AddModelActivity.class, asked).setup().get();

        // CT, 胸部, 肺, 肺结节
        AddModelThreeActivity three = chooseTemplate(add, 0, 1, 1);
        assertEquals("肺结节", text(three.getWindow().getDecorView(), R.id.position));
        AppDriver.click(three, R.id.confirm_bt);
        AppDriver.returnResult(add, templateAsked, three);
        assertTrue(add.isFinishing());
        AppDriver.returnResult(viewer, asked, add);
        assertEquals("右肺上叶见一枚实性小结节，边界清楚。", d.imageSeeLayout.getImageSeeText());
        assertEquals("右肺上叶小结节，建议随访。", d.diagnosticHintLinearLayout.getDidiagnosticHintText());
    }

    @Test
    public void theConfirmedTextIsAddedToTheFindingsAndDiagnosisPagesWhicheverPageAsked() {
        // the doctor's audit of 李华's report: both pages hold the report's text
        ImageActivity viewer = Viewer.open("ST003.1");
        Viewer.tapReport(viewer);
        ReportDialogue d = Viewer.reportDialogue();
        d.findViewById(R.id.diagnostic_hint_tab).performClick();
        d.diagnosticHintLinearLayout.findViewById(R.id.apply_model).performClick();
        Intent asked = AppDriver.startedIntent(viewer, AddModelActivity.class);
        AddModelActivity add = Robolectric.buildActivity(AddModelActivity.class, asked).setup().get();

        // a cancelled template leaves the template screen open
        AppDriver.click(chooseTemplate(add, 0, 0, 0), R.id.cancel_bt);
        AppDriver.returnResult(add, templateAsked, Activity.RESULT_CANCELED, null);
        assertFalse(add.isFinishing());

        // DX, 胸部, 胸片, 胸片未见异常, its diagnosis edited before it is confirmed
        AddModelThreeActivity three = chooseTemplate(add, 2, 0, 0);
        assertEquals("胸片未见异常", text(three.getWindow().getDecorView(), R.id.position));
        AppDriver.type(three, R.id.diagnostic_hint_edit_text_view, "心肺膈未见异常，建议复查。");
        AppDriver.click(three, R.id.confirm_bt);
        AppDriver.returnResult(add, templateAsked, three);
        AppDriver.returnResult(viewer, asked, add);
        assertEquals("肝脏形态大小正常，实质回声均匀，胆囊未见明显异常。\n两肺纹理清晰，心影大小正常，两膈面光整。",
                d.imageSeeLayout.getImageSeeText());
        assertEquals("肝胆未见明显异常。\n心肺膈未见异常，建议复查。", d.diagnosticHintLinearLayout.getDidiagnosticHintText());
    }

    @Test
    public void theSecondTemplateStepListsItsGroupsAndPassesTheConfirmedTextBack() throws Exception {
        AppDriver.logIn(AppDriver.DOCTOR, AppDriver.DOCTOR_PASSWORD);
        String token = LoginShared.getAccessToken(RuntimeEnvironment.getApplication());
        // CT's 胸部 groups as the template tree gives them, then its 头颈部 groups
        ModelDataBean tree = ReportClient.getReportService().getModelData(token).execute().body();
        ArrayList<ModelDataBean.DataBean.TempListBeanXX.TempListBeanX> data = new ArrayList<>(tree.getData().get(0).getTempList().get(1).getTempList());
        data.addAll(tree.getData().get(0).getTempList().get(0).getTempList());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddModelTwoActivity.class)
                .putExtra("token", token)
                .putExtra("data", data);
        AddModelTwoActivity two = Robolectric.buildActivity(AddModelTwoActivity.class, intent).setup().get();
        ExpandableListView groups = (ExpandableListView) two.findViewById(R.id.model_expandable_list_view);
        assertEquals("肺", text(row(two, groups, 0), R.id.group_tv));
        tap(two, groups, 0);
        // 颅脑 opened after 肺 leaves 肺's templates under 肺
        tap(two, groups, 3);
        assertEquals("胸部平扫未见异常", text(row(two, groups, 1), R.id.child_tva));
        tap(two, groups, 2);
        Intent asked = AppDriver.startedIntent(two, AddModelThreeActivity.class);
        assertEquals(14, asked.getIntExtra("id", -1));
        AddModelThreeActivity three = Robolectric.buildActivity(AddModelThreeActivity.class, asked).setup().get();
        waitUntil("the template's text", () -> !text(three.getWindow().getDecorView(), R.id.image_see_edit_text_view).isEmpty());
        AppDriver.click(three, R.id.confirm_bt);
        AppDriver.returnResult(two, asked, three);
        assertTrue(two.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(two).getResultCode());
        assertEquals("右肺上叶小结节，建议随访。", shadowOf(two).getResultIntent().getStringExtra("diagnostic_hint"));
    }
}
