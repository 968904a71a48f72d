/*
 * Opens study ST004 through PatientInfoActivityTest.openStudy, taps its report button and checks
 * the fields that CheckReportActivity fills from the report it fetches. The report arrives later,
 * so the test polls until the doctors-and-dates view has text before reading anything. root gives
 * the activity's view tree for AppDriver.text. The expected values are the server's data for that
 * audited study.
 */
package cn.galnefen.judian.modular.image;

import static cn.galnefen.judian.display.activity.PatientInfoActivityTest.openStudy;
import static cn.galnefen.judian.display.activity.PatientInfoActivityTest.root;
import static cn.galnefen.testing.AppDriver.click;
import static cn.galnefen.testing.AppDriver.next;
import static cn.galnefen.testing.AppDriver.text;
import static cn.galnefen.testing.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.galnefen.judian.R;
import cn.galnefen.judian.display.activity.PatientInfoActivity;
import cn.galnefen.testing.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CheckReportActivityTest {

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
    }

    @Test
    public void anAuditedStudyShowsItsReportWithDoctorsAndDates() {
        PatientInfoActivity info = openStudy("ST004");
        click(info, R.id.patient_info_check_report);
        final CheckReportActivity report = next(info, CheckReportActivity.class);
        // The wait keys on the report-about view; the checks below assume the other fields are
        // filled by the time it is.
        waitUntil("report/view", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !text(root(report), R.id.patient_info_report_about).isEmpty();
            }
        });

        assertEquals("李四", text(root(report), R.id.patient_info_name));
        assertEquals("男/61岁", text(root(report), R.id.patient_info_sex_and_birthday));
        String detail = text(root(report), R.id.patient_info_check_detail);
        // Only the start and the end of the detail text are fixed, which leaves the hospital name
        // in the middle unchecked; each line is a label, " :  " and a value, joined by newlines.
        assertTrue(detail, detail.startsWith("门诊号 :  MZ0004\n检查医院 :  "));
        assertTrue(detail, detail.endsWith("\n检查方式 :  DX\n检查号 :  P0004\n检查时间 :  2024-02-26 08:50:00"));
        assertEquals("胸部,胸部正位", text(root(report), R.id.patient_info_report_body));
        assertEquals("两肺纹理清晰，未见实变影，心影大小正常。", text(root(report), R.id.patient_info_image_show));
        assertEquals("心肺未见明显异常。", text(root(report), R.id.patient_info_diagnosis));
        // The report doctor, the audit doctor and the audit time appear as three lines of one
        // view.
        assertEquals("报告医生 :  张明\n审核医生 :  张明\n审核时间 :  2024-02-26 11:30:00",
                text(root(report), R.id.patient_info_report_about));
    }
}
