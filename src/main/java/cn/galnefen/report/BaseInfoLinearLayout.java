/*
 * Builds the report's basic-information panel: patient name, sex, age, applying doctor, ID type
 * and number, body positions, and the report doctor and time rows. The host ImageActivity
 * constructs it with a token. A caller then fills it through one of the two setBaseInfo overloads:
 * base study info for a new report, or an existing report, which also shows the report doctor and
 * time rows. Body positions live in a FlowLayout, fed by addPosition, the hand-entry box and the
 * report body string. getReportInfo reads the widgets back into a CommitParamsInfo and picks extra
 * fields by the shared ReportDataUtils.reportStatus, so that static state must be set before it is
 * called.
 */
package cn.galnefen.report;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import cn.galnefen.activity.ImageActivity;
import cn.galnefen.adapter.CommonAdapter;
import cn.galnefen.commonlib.R;
import cn.galnefen.entity.CheckpositionBean;
import cn.galnefen.image.entity.CommitParamsInfo;
import cn.galnefen.image.http.response.BaseInfoResponse;
import cn.galnefen.image.http.response.ReportInfoResponse;
import cn.galnefen.library.AlertDialogUtils;
import cn.galnefen.library.DateFormatUtils;
import cn.galnefen.library.ReportDataUtils;
import cn.galnefen.photolib.judian.utils.LogLib;
import cn.galnefen.utils.InputFilterUtils;
import cn.galnefen.view.FlowLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements IBaseInfoView so presenters can fill it, and acts as its own click and spinner
 * listener, dispatching by view id.
 */
public class BaseInfoLinearLayout extends LinearLayout implements View.OnClickListener, AdapterView.OnItemSelectedListener, IBaseInfoView {

    private final static String TAG = BaseInfoLinearLayout.class.getSimpleName();

    private Context mContext;
    private String mToken;
    private View header;
    private EditText patientNameText, ageText, doctorOfApplyText, checkNumberText,
            clinicEt, reportDoctorEt, reportTimeEt;
    private RadioButton womenRt, manRt;
    private RadioGroup sexRadioGroup;
    private TextView handAddBt, handWriteHint;
    private TextView clearPosition;
    private EditText hand_write_et;
    private ListView listView;
    private Spinner spinner;
    private FlowLayout flowLayout;
    /**
     * These cached values start as empty strings, so they are non-null until a setBaseInfo call
     * assigns them from a response.
     */
    private String applyDoctorName = "";
    private String studyDate = "";
    private String typeName = "";
    private String officeName = "";
    private LinearLayout applyDoctorLinearLayout, reportDoctorLinearLayout, reportTimeLinearLayout;
    /**
     * Raw list holding one empty string, which gives the ListView's adapter a single row.
     */
    private List emptylist = new ArrayList();
    /**
     * Both doctor ids stay 0 until setBaseInfo(ReportInfoResponse) assigns them; getReportInfo
     * sends auditDoctorId in the rewrite case.
     */
    private int reportDoctorId;
    private int auditDoctorId;
    private String modality = "";
    private String hospitalName = "";
    /**
     * Created here so that initData can hand the FlowLayout non-null lists; clearList is passed
     * alongside it to initEmptyPositionData.
     */
    private List<CheckpositionBean> checkpositionBeanList = new ArrayList<>();
    private List<CheckpositionBean> clearList = new ArrayList<>();
    private ImageActivity imageActivity;

    /**
     * Order matters: initView must run first, because initListener and initData use the widgets it
     * looks up; the inflated tree is attached last, filling this layout.
     */
    public BaseInfoLinearLayout(ImageActivity context, String token) {
        super(context);
        imageActivity = context;
        mToken = token;
        mContext = context;
        LayoutParams ll = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // With a null root the attach flag has no effect, so the inflated view is attached below
        // by addView with explicit match-parent params.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_base_info_layout, null, true);
        initView(view);
        initListener();
        initData();
        addView(view, ll);
    }

    private void initData() {
        emptylist.add("");
        CommonAdapter commonAdapter = new CommonAdapter(mContext, emptylist);
        listView.setAdapter(commonAdapter);
        // Seeds the position list with a single unchecked entry labelled "add" before the
        // FlowLayout receives it.
        checkpositionBeanList.add(new CheckpositionBean("add", false));
        flowLayout.initEmptyPositionData(checkpositionBeanList, clearList, imageActivity);
        // Hand-entered positions are capped at 20 characters and also pass through the project's
        // input filter.
        hand_write_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), InputFilterUtils.getInputFilter(imageActivity)});
        // Rendered as HTML so that the two action names show in green inside the grey hint.
        handWriteHint.setText(Html.fromHtml("<font color='#969696'>提示：点击</font><font color='#20c773'>添加部位</font><font color='#969696'>或</font><font color='#20c773'>手动输入</font><font color='#969696'>添加检查部位</font>"));
    }

    private void initListener() {
        handAddBt.setOnClickListener(this);
        spinner.setOnItemSelectedListener(this);
        clearPosition.setOnClickListener(this);
    }

    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.listView);
        // The header is added here, before initData sets the adapter; older Android releases
        // reject addHeaderView after setAdapter.
        header = LayoutInflater.from(mContext).inflate(R.layout.listview_report_header_layout, null);
        listView.addHeaderView(header);
        flowLayout = (FlowLayout) view.findViewById(R.id.flow_layout);
        handAddBt = (TextView) view.findViewById(R.id.hand_add_bt);
        hand_write_et = (EditText) view.findViewById(R.id.hand_write_et);
        handWriteHint = (TextView) view.findViewById(R.id.hand_write_hint);
        patientNameText = (EditText) view.findViewById(R.id.base_info_name_text);
        womenRt = (RadioButton) view.findViewById(R.id.base_info_women_radio_bt);
        manRt = (RadioButton) view.findViewById(R.id.base_info_man_radio_bt);
        ageText = (EditText) view.findViewById(R.id.base_info_age_text);
        doctorOfApplyText = (EditText) view.findViewById(R.id.base_info_doctor_of_apply_text);
        applyDoctorLinearLayout = (LinearLayout) view.findViewById(R.id.apply_doctor_linearLayout);
        checkNumberText = (EditText) view.findViewById(R.id.base_info_check_number_text);
        sexRadioGroup = (RadioGroup) view.findViewById(R.id.base_info_sex_rg);
        /*spinner*/
        spinner = (Spinner) view.findViewById(R.id.base_info_spinner);
        clinicEt = (EditText) view.findViewById(R.id.spinner_text);
        /*报告医生linearLayout*/
        reportDoctorLinearLayout = (LinearLayout) view.findViewById(R.id.report_doctor_linear_layout);
        reportDoctorEt = (EditText) view.findViewById(R.id.base_info_doctor_of_write_text);
        /*报告时间linearLayout*/
        reportTimeLinearLayout = (LinearLayout) view.findViewById(R.id.report_time_linear_layout);
        reportTimeEt = (EditText) view.findViewById(R.id.base_info_report_of_time_text);
        /*清空检查部位按钮*/
        clearPosition = (TextView) view.findViewById(R.id.clear_all_positon);
    }

    /*获取基本信息*/
    @Override
    public void setBaseInfo(BaseInfoResponse baseInfoResponse) {
        // A null response is ignored and every field keeps its current content.
        if (baseInfoResponse != null) {
            patientNameText.setText(baseInfoResponse.getPatientName());
            // Only the exact strings 男 and 女 select a radio button; any other value keeps the
            // current selection.
            if ("男".equals(baseInfoResponse.getPatientSex())) {
                sexRadioGroup.check(R.id.base_info_man_radio_bt);
            } else if ("女".equals(baseInfoResponse.getPatientSex())) {
                sexRadioGroup.check(R.id.base_info_women_radio_bt);
            }
            ageText.setText(baseInfoResponse.getPatientAge());
            // Read back from whatever the field already shows, because this method writes nothing
            // into the applying-doctor field.
            applyDoctorName = doctorOfApplyText.getText().toString();
            clinicEt.setText(baseInfoResponse.getClinicId());
            checkNumberText.setText(baseInfoResponse.getPatientId());
            // Reset to empty; onItemSelected refills it from the spinner's selection.
            typeName = "";
            // ReportDataUtils.doctorInfoResponse and its office must be set before this call, or
            // the office lookup below throws NullPointerException.
            studyDate = baseInfoResponse.getStudyDate();
            /*直接从本地获取*/
            officeName = ReportDataUtils.doctorInfoResponse.getOffice().getName();
            checkNumberText.setText(baseInfoResponse.getPatientId());
            hospitalName = baseInfoResponse.getInstitution();
        }
    }

    /*获取报告信息*/
    @Override
    public void setBaseInfo(ReportInfoResponse reportInfoResponse) {
        // A null response is ignored, leaving the panel as it was.
        if (reportInfoResponse != null) {

            patientNameText.setText(reportInfoResponse.getPatientName());
            if ("男".equals(reportInfoResponse.getPatientSex())) {
                sexRadioGroup.check(R.id.base_info_man_radio_bt);
            } else if ("女".equals(reportInfoResponse.getPatientSex())) {
                sexRadioGroup.check(R.id.base_info_women_radio_bt);
            }
            ageText.setText(reportInfoResponse.getPatientAge());
            doctorOfApplyText.setText(reportInfoResponse.getApplyDoctorName());
            clinicEt.setText(reportInfoResponse.getClinicId());
            // The report body string goes to the FlowLayout, which adds positions from it.
            setPositionList(reportInfoResponse.getReportBody());
            typeName = reportInfoResponse.getTypeName();
            // Maps the three known ID types to spinner indexes 0, 1 and 2; for example 住院号 selects
            // index 1. An unknown type leaves the selection unchanged, and any resulting
            // onItemSelected call overwrites typeName with the spinner's item text.
            if ("门诊号".equals(typeName)) {
                spinner.setSelection(0);
            } else if ("住院号".equals(typeName)) {
                spinner.setSelection(1);
            } else if ("体检号".equals(typeName)) {
                spinner.setSelection(2);
            }

            checkNumberText.setText(reportInfoResponse.getPatientId());
            // These rows are made visible only for an existing report; getReportDoctor must return
            // non-null or getName throws.
            reportDoctorLinearLayout.setVisibility(View.VISIBLE);
            reportDoctorEt.setText(reportInfoResponse.getReportDoctor().getName());
            reportTimeLinearLayout.setVisibility(View.VISIBLE);
            reportTimeEt.setText(reportInfoResponse.getReportDate());
            officeName = reportInfoResponse.getOfficeName();
            studyDate = reportInfoResponse.getStudyDate();
            // Kept so that getReportInfo can send auditDoctorId when an existing report is
            // rewritten.
            reportDoctorId = reportInfoResponse.getReportDoctorId();
            auditDoctorId = reportInfoResponse.getAuditDoctorId();
            modality = reportInfoResponse.getModality();
            hospitalName = reportInfoResponse.getHospitalName();
        }
    }

    /*上传更新的报告通知信息*/
    public CommitParamsInfo getReportInfo() {
        // Every value comes from the widgets' current text, so the user's edits are what get
        // submitted, not the values last received.
        CommitParamsInfo commitParamsInfo = new CommitParamsInfo();
        commitParamsInfo.setPatientName(patientNameText.getText().toString());
        // If neither radio button is checked, the sex is left unset.
        if (manRt.isChecked()) {
            commitParamsInfo.setSex("男");
        } else if (womenRt.isChecked()) {
            commitParamsInfo.setSex("女");
        }
        commitParamsInfo.setAge(ageText.getText().toString());
        // Takes the spinner's current item directly rather than the typeName field.
        commitParamsInfo.setTypeName(spinner.getSelectedItem().toString());
        commitParamsInfo.setClinicId(clinicEt.getText().toString());
        commitParamsInfo.setApplyDoctor(doctorOfApplyText.getText().toString());
        commitParamsInfo.setOfficeName(ReportDataUtils.doctorInfoResponse.getOffice().getName());  /*直接是获取本地的科室名字*/
        commitParamsInfo.setPatientId(checkNumberText.getText().toString());
        // The FlowLayout supplies all positions as one string.
        commitParamsInfo.setBodyPosition(getCheckPosition());
        /*根据报告状态填写不同字段：写报告取基本信息中的数据，修改报告取原报告中的数据并记录当前审核时间*/
        if (ReportDataUtils.reportStatus == ReportDataUtils.reportWrite) {
            // Relies on ReportDataUtils.baseInfoResponse and doctorInfoResponse being set; any
            // reportStatus other than write or rewrite sets none of these extra fields.
            commitParamsInfo.setCheckTime(ReportDataUtils.baseInfoResponse.getStudyDate());
            commitParamsInfo.setModality(ReportDataUtils.baseInfoResponse.getModality());
            commitParamsInfo.setHospitalName(ReportDataUtils.baseInfoResponse.getInstitution());
            commitParamsInfo.setReportDoctorId(ReportDataUtils.doctorInfoResponse.getDoctorId());
        } else if (ReportDataUtils.reportStatus == ReportDataUtils.reportReWrite) {
            // auditDoctorId is 0 unless setBaseInfo(ReportInfoResponse) ran first, and the audit
            // time is the moment this method is called.
            commitParamsInfo.setAuditDoctorId(auditDoctorId);
            commitParamsInfo.setAuditTime(DateFormatUtils.getStringDate(new Date()));
            commitParamsInfo.setModality(ReportDataUtils.reportInfoResponse.getModality());
            commitParamsInfo.setReportDoctorId(ReportDataUtils.reportInfoResponse.getReportDoctorId());
            commitParamsInfo.setHospitalName(ReportDataUtils.reportInfoResponse.getHospitalName());
        }
        LogLib.d(TAG, "BaseInfoFragment commitParamsInfo" + commitParamsInfo.toString());
        return commitParamsInfo;
    }

    @Override
    public void showDiaglog(String message) {
        // Shows a dialog titled 提示 whose button only dismisses it; mContext must be an Activity
        // for this cast to succeed.
        AlertDialogUtils.dialog((Activity) mContext, "提示", message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    public void setReadAndWrite(boolean isCan) {
        // Only disables; passing true later does not re-enable widgets already turned off.
        if (!isCan) {
            setEditPermisonFalse();
        }
    }

    /**
     * The hand-entry box, add button and clear button are not disabled here, so positions can
     * still be changed after this call.
     */
    private void setEditPermisonFalse() {
        patientNameText.setEnabled(false);
        womenRt.setEnabled(false);
        manRt.setEnabled(false);
        ageText.setEnabled(false);
        doctorOfApplyText.setEnabled(false);
        checkNumberText.setEnabled(false);
        sexRadioGroup.setEnabled(false);
        clinicEt.setEnabled(false);
        spinner.setEnabled(false);
        reportDoctorEt.setEnabled(false);
        reportTimeEt.setEnabled(false);
    }

    public void addPosition(String position) {
        // Null or empty text is dropped before it reaches the FlowLayout.
        if (position == null || TextUtils.isEmpty(position)) {
            return;
        }
        flowLayout.addPosition(position);
    }

    private String getCheckPosition() {
        return flowLayout.getAllCheckPosition();
    }

    private void setPositionList(String str) {
        flowLayout.addPositionList(str);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.hand_add_bt) {
            // The input is cleared only when the FlowLayout accepts it, so rejected text stays in
            // the box for the user to correct.
            boolean isSuccess = flowLayout.addPositionByHand(hand_write_et.getText().toString());
            if (isSuccess) {
                hand_write_et.setText("");
            }
        } else if (id == R.id.clear_all_positon) {
            flowLayout.clearCheckedPositions();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Keeps typeName in step with the spinner, including selections made by setBaseInfo.
        typeName = spinner.getSelectedItem().toString();
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
