/*
 * Drives the report dialogue end to end. Each test opens the viewer on a series as a given user,
 * taps the report button and reads the dialogue's laid-out fields. Where a test submits, it reads
 * the stored report back through the server replacement's JSON API. The study uuid is the series
 * uuid up to its first dot, so ST005.1 is queried as ST005. tearDown restores the studies and
 * clears the viewer's and driver's static state after every test, whether it passed or failed.
 */
package cn.galnefen.view;

import static cn.galnefen.testing.AppDriver.text;
import static cn.galnefen.testing.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import cn.galnefen.activity.ImageActivity;
import cn.galnefen.commonlib.R;
import cn.galnefen.library.ReportDataUtils;
import cn.galnefen.testing.AppDriver;
import cn.galnefen.testing.Viewer;
import cn.galnefen.userinfo.LoginShared;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Writing and auditing a study's report from the viewer's report button, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportDialogueTest {

    /**
     * A second login: these tests show it can write a report but lacks the audit right on a
     * written one; the other tests use the viewer's default doctor.
     */
    static final String WRITER = "13800000003";
    static final String WRITER_PASSWORD = "writer123";

    @After
    public void tearDown() throws Exception {
        // the studies these tests write or audit, as the other tests expect them
        AppDriver.server();
        AppDriver.serverBytes("/stub/restore?uuid=ST005");
        AppDriver.serverBytes("/stub/restore?uuid=ST003");
        // Static state is cleared after the server restore, so no cached report data from this
        // test reaches the next test's viewer.
        Viewer.reset();
        AppDriver.reset();
    }

    /**
     * Reads a server path as UTF-8 text and parses it as one JSON object; a response that is not
     * an object throws instead of returning.
     */
    private static JsonObject server(String path) throws IOException {
        return new JsonParser().parse(new String(AppDriver.serverBytes(path), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Sets the text directly, without key events; the cast fails if the id is not an EditText.
     */
    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    /** Taps the dialogue's submit and returns the message of the result dialogue that follows. */
    private static ReportResutDialog submit(ReportDialogue d) {
        d.findViewById(R.id.right_btn).performClick();
        // The report dialogue stays the latest dialogue until the submit's answer arrives, so the
        // wait ends only once a result dialogue has replaced it.
        waitUntil("the result of the submit", () -> ShadowDialog.getLatestDialog() instanceof ReportResutDialog);
        return (ReportResutDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aWriterWritesTheReportOfAStudyToWriteAndItsStatusMovesOn() throws Exception {
        ImageActivity viewer = Viewer.open("ST005.1", WRITER, WRITER_PASSWORD);
        Viewer.tapReport(viewer);
        ReportDialogue d = Viewer.reportDialogue();
        // The dialogue's rows and headers attach only in a layout pass, so the root is laid out
        // before any text is read; the same root is read again after the reload.
        View page = Viewer.layOut(d.getWindow().getDecorView());
        assertEquals("写报告", text(page, R.id.title_tv));
        // In this flow the status is 3 while this user holds the write lock, 4 after the submit
        // and 5 after an audit.
        assertEquals("the write lock is the writer's", 3, server("/api/study/view?token="
                + LoginShared.getAccessToken(viewer) + "&uuid=ST005").get("status").getAsInt());
        assertEquals("周五", text(page, R.id.base_info_name_text));
        assertEquals("45岁", text(page, R.id.base_info_age_text));
        assertEquals("ZY0005", text(page, R.id.spinner_text));
        // Each add appends the typed body part, and the server stores the parts comma-joined in
        // add order, which gives the two-part body checked below.
        type(d, R.id.hand_write_et, "腹部");
        d.findViewById(R.id.hand_add_bt).performClick();
        type(d, R.id.hand_write_et, "胰腺");
        d.findViewById(R.id.hand_add_bt).performClick();
        d.findViewById(R.id.image_see_tab).performClick();
        type(d, R.id.image_see_et, "胰腺形态正常。");
        d.findViewById(R.id.diagnostic_hint_tab).performClick();
        type(d, R.id.diagnostic_hint_et, "腹部CT未见异常。");

        ReportResutDialog result = submit(d);
        assertEquals("提交报告成功", text(result.getWindow().getDecorView(), R.id.content));
        // Once written, the report is read from report/view rather than study/view, which is the
        // data tapReport waits for at status 4 or 5.
        JsonObject report = server("/api/report/view?token=" + LoginShared.getAccessToken(viewer) + "&uuid=ST005");
        assertEquals(4, report.get("status").getAsInt());
        assertEquals("李华", report.get("reportDoctorName").getAsString());
        assertEquals("腹部,胰腺", report.get("reportBody").getAsString());
        assertEquals("胰腺形态正常。", report.get("imageShow").getAsString());
        assertEquals("腹部CT未见异常。", report.get("diagnosis").getAsString());
        assertEquals("2024-03-10 16:20:00", report.get("studyDate").getAsString());

        // its confirm reloads the study: now written, the dialogue shows the saved report
        result.findViewById(R.id.confirm_button).performClick();
        // The confirm's reload is asynchronous, so the wait needs the new status, the report data
        // and the reloaded text before the title is checked.
        waitUntil("the written report", () -> ReportDataUtils.status == 4 && ReportDataUtils.reportInfoResponse != null
                && "胰腺形态正常。".equals(d.imageSeeLayout.getImageSeeText()));
        assertEquals("审核报告", text(page, R.id.title_tv));
        assertEquals("腹部CT未见异常。", d.diagnosticHintLinearLayout.getDidiagnosticHintText());
    }

    @Test
    public void aDoctorWithTheAuditRightAuditsAWrittenReport() throws Exception {
        // The default doctor holds the audit right, so this already written study opens for audit
        // rather than read-only.
        ImageActivity viewer = Viewer.open("ST003.1");
        Viewer.tapReport(viewer);
        ReportDialogue d = Viewer.reportDialogue();
        View page = Viewer.layOut(d.getWindow().getDecorView());
        assertEquals("审核报告", text(page, R.id.title_tv));
        assertEquals("孙三", text(page, R.id.base_info_name_text));
        assertEquals("李华", text(page, R.id.base_info_doctor_of_write_text));
        assertEquals("2024-03-08 11:00:00", text(page, R.id.base_info_report_of_time_text));
        assertEquals("体检号", ((android.widget.Spinner) d.findViewById(R.id.base_info_spinner)).getSelectedItem());
        assertEquals("肝脏形态大小正常，实质回声均匀，胆囊未见明显异常。", d.imageSeeLayout.getImageSeeText());
        // The auditor may still change the diagnosis; the stored diagnosis below is this edited
        // text, while the body stays as written.
        assertTrue(d.findViewById(R.id.diagnostic_hint_et).isEnabled());
        type(d, R.id.diagnostic_hint_et, "肝胆未见异常。");

        ReportResutDialog result = submit(d);
        assertEquals("审核报告成功", text(result.getWindow().getDecorView(), R.id.content));
        JsonObject report = server("/api/report/view?token=" + LoginShared.getAccessToken(viewer) + "&uuid=ST003");
        assertEquals(5, report.get("status").getAsInt());
        assertEquals("张明", report.get("auditDoctorName").getAsString());
        assertEquals("李华", report.get("reportDoctorName").getAsString());
        assertEquals("腹部,肝脏", report.get("reportBody").getAsString());
        assertEquals("肝胆未见异常。", report.get("diagnosis").getAsString());
    }

    @Test
    public void withoutTheAuditRightAWrittenReportIsReadOnly() throws Exception {
        ImageActivity viewer = Viewer.open("ST003.1", WRITER, WRITER_PASSWORD);
        Viewer.tapReport(viewer);
        ReportDialogue d = Viewer.reportDialogue();
        Viewer.layOut(d.getWindow().getDecorView());
        assertEquals("肝脏形态大小正常，实质回声均匀，胆囊未见明显异常。", d.imageSeeLayout.getImageSeeText());
        for (int id : new int[]{R.id.right_btn, R.id.base_info_name_text, R.id.image_see_et, R.id.diagnostic_hint_et}) {
            // The resource entry name is the failure message, so a view that is still enabled is
            // named in the failure.
            assertFalse(d.getContext().getResources().getResourceEntryName(id), d.findViewById(id).isEnabled());
        }
        // Both layouts hold a view with the apply_model id, so each is looked up inside its own
        // layout; a lookup on the whole dialogue would return only the first match.
        assertFalse(d.imageSeeLayout.findViewById(R.id.apply_model).isEnabled());
        assertFalse(d.diagnosticHintLinearLayout.findViewById(R.id.apply_model).isEnabled());
    }

    @Test
    public void anotherDoctorsWriteLockRefusesTheWrite() {
        // ST002 is being written by 李华: the doctor gets the server's refusal instead of the dialogue
        ImageActivity viewer = Viewer.open("ST002.1");
        // No ReportDialogue is awaited here; the test passes once the refusal text has been shown.
        Viewer.tapReport(viewer);
        AppDriver.waitForMessage("李华医生正在书写该报告");
    }
}
