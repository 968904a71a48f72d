/*
 * Shows one examination report. show() starts this activity with the report uuid stored as an
 * intent extra. onCreate binds the text views, then asks a ReportPresenter for that report using
 * the stored access token. The presenter answers through one of the two ReportView callbacks:
 * getReport fills every view through refreshView, and error shows the message in a dialog.
 */
package cn.galnefen.judian.modular.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import cn.galnefen.base.BaseActivity;
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.view.ReportView;
import cn.galnefen.judian.model.entity.Report;
import cn.galnefen.judian.presenter.contract.IReportPresenter;
import cn.galnefen.judian.presenter.implement.ReportPresenter;
import cn.galnefen.userinfo.LoginShared;

public class CheckReportActivity extends BaseActivity implements ReportView {

    private static final String TAG = CheckReportActivity.class.getSimpleName();

    /**
     * Intent extra key, written by show() and read back in onCreate; both sides must use this same
     * constant.
     */
    private static final String UUID = "CheckReportActivity.uuid";

    protected TextView nameTv, sexAndAgeTv, reportDetailTv, reportBodyTv, imageShowTv,
            diagnosisTv, reportAboutTv;

    public static void show(Activity activity, String uuid) {

        Intent intent = new Intent(activity, CheckReportActivity.class);

        intent.putExtra(UUID, uuid);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_check_report);

        initBackBtn();

        initTitle();
        // Views are bound before the request is sent because the getReport callback writes
        // straight into these fields.
        initView();

        String uuid = getIntent().getStringExtra(UUID);

        IReportPresenter presenter = new ReportPresenter(this);
        presenter.getReport(LoginShared.getAccessToken(this), uuid);
    }

    private void initView() {

        nameTv = (TextView) findViewById(R.id.patient_info_name);
        sexAndAgeTv = (TextView) findViewById(R.id.patient_info_sex_and_birthday);
        reportDetailTv = (TextView) findViewById(R.id.patient_info_check_detail);
        reportBodyTv = (TextView) findViewById(R.id.patient_info_report_body);
        imageShowTv = (TextView) findViewById(R.id.patient_info_image_show);
        diagnosisTv = (TextView) findViewById(R.id.patient_info_diagnosis);
        reportAboutTv = (TextView) findViewById(R.id.patient_info_report_about);
    }

    @Override
    public void error(String error) {

        showDialog(error);
    }

    @Override
    public void getReport(@NonNull Report report) {

        refreshView(report);
    }

    private void refreshView(Report report) {

        nameTv.setText(report.getPatientName());
        sexAndAgeTv.setText(String.format("%s/%s", report.getPatientSex(), report.getPatientAge()));
        // An empty clinic id drops the first line that pairs the type name with that id; otherwise
        // the detail text gains that extra line above the hospital, modality, patient id and study
        // date. length() is called directly, so the clinic id must be non-null.
        if (report.getClinicId().length() == 0) {
            reportDetailTv.setText(String.format("检查医院 :  %s\n检查方式 :  %s\n检查号 :  %s\n检查时间 :  %s",
                    report.getHospitalName(),
                    report.getModality(),
                    report.getPatientId(),
                    report.getStudyDate()));
        } else {
            reportDetailTv.setText(String.format("%s :  %s\n检查医院 :  %s\n检查方式 :  %s\n检查号 :  %s\n检查时间 :  %s",
                    report.getTypeName(),
                    report.getClinicId(),
                    report.getHospitalName(),
                    report.getModality(),
                    report.getPatientId(),
                    report.getStudyDate()));
        }
        reportBodyTv.setText(report.getReportBody());
        imageShowTv.setText(report.getImageShow());
        diagnosisTv.setText(report.getDiagnosis());
        // Both doctor objects are dereferenced without checks, so the report must carry a report
        // doctor and an audit doctor.
        reportAboutTv.setText(String.format("报告医生 :  %s\n审核医生 :  %s\n审核时间 :  %s",
                report.getReportDoctor().getName(),
                report.getAuditDoctor().getName(),
                report.getAuditDate()));
    }
}
