/*
 * Presents a report editor as a dialog over the image activity, with three pages (base info, image
 * findings, diagnostic hint) in a view pager that a row of radio-button tabs drives. Its mode
 * comes from static ReportDataUtils fields: status 1 or 3 means writing a report, 4 or 5 means
 * auditing one, and reportStatus chooses write, rewrite or read-only handling. The submit button
 * gathers the three pages into a parameter bean and hands it to ReportPresenter, which answers
 * through the ReportView callbacks here. Those callbacks open a ReportResutDialog, whose buttons
 * call back into initData to reset the editor or just close.
 */
package cn.galnefen.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.galnefen.activity.ImageActivity;
import cn.galnefen.adapter.LinearLayoutAdapter;
import cn.galnefen.commonlib.R;
import cn.galnefen.image.entity.CommitParamsInfo;
import cn.galnefen.image.entity.SaveReportParameterBean;
import cn.galnefen.library.LogUtils;
import cn.galnefen.library.ReportDataUtils;
import cn.galnefen.photolib.judian.utils.LogLib;
import cn.galnefen.presenter.contract.ReportPresenter;
import cn.galnefen.presenter.view.ReportView;
import cn.galnefen.report.BaseInfoLinearLayout;
import cn.galnefen.report.DiagnosticHintLinearLayout;
import cn.galnefen.report.ImageSeeLayout;
import cn.galnefen.userinfo.LoginShared;

import java.util.ArrayList;
import java.util.List;

public class ReportDialogue extends Dialog implements ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, ReportView {
    private static final String TAG = ReportDialogue.class.getSimpleName();
    private ImageActivity mContext;
    private String token;
    private String uuid;
    private RadioButton baseInfoTab, imageSeeTab, diagnosticTab;
    private ImageView baseInfoLine, imageSeeLine, diagnosticLine;
    private Button reportBack, rightBtn;
    private TextView reportTitleText, lookImage;
    private UnSlideViewPager viewPager;
    private List<LinearLayout> layoutList = new ArrayList<>();
    private LinearLayoutAdapter linearLayoutAdapter;
    private ReportPresenter reportPresenter;
    /**
     * Both beans stay null until getInfo fills the matching one, just before the presenter call in
     * onClick.
     */
    private SaveReportParameterBean saveReportParameterBean;
    private SaveReportParameterBean saveReportAuditParameterBean;
    /**
     * Tab switches jump straight to the page, without the scroll animation.
     */
    private final boolean mSmoothScroll = false;
    public BaseInfoLinearLayout baseInfoLinearLayout;
    public DiagnosticHintLinearLayout diagnosticHintLinearLayout;
    public ImageSeeLayout imageSeeLayout;

    /**
     * Page indices into layoutList and the view pager; onCheckedChanged and onPageSelected both
     * map these to the tab ids.
     */
    private static final int ITEM_BASE_INFO = 0;
    private static final int ITEM_IMAGE_SEE = 1;
    private static final int ITEM_DIAGNOSTIC = 2;

    public ReportDialogue(ImageActivity context, int themeResId, String token, String uuid) {
        super(context, themeResId);
        setContentView(R.layout.report_dialogue_layout);
        // The init steps depend on this order: initTitle creates rightBtn before initList calls
        // setInfoAndRight, which may disable it; initViewPage needs the filled layoutList;
        // initView runs last, so checking the first tab fires onCheckedChanged with viewPager
        // already set.
        initData(token, uuid, context);
        initTitle();
        initList();
        initViewPage();
        initView();
    }

    private void initData(String token, String uuid, ImageActivity context) {
        mContext = context;
        // The presenter gets this dialog as its ReportView, so postReportData, postAuditData and
        // error below are its callbacks.
        reportPresenter = new ReportPresenter(this);
        this.token = token;
        this.uuid = uuid;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.report_base_info_tab) {
            viewPager.setCurrentItem(ITEM_BASE_INFO, mSmoothScroll);
        } else if (checkedId == R.id.image_see_tab) {
            viewPager.setCurrentItem(ITEM_IMAGE_SEE, mSmoothScroll);
        } else if (checkedId == R.id.diagnostic_hint_tab) {
            viewPager.setCurrentItem(ITEM_DIAGNOSTIC, mSmoothScroll);
        }
    }

    private void initView() {
        baseInfoTab = (RadioButton) findViewById(R.id.report_base_info_tab);
        imageSeeTab = (RadioButton) findViewById(R.id.image_see_tab);
        diagnosticTab = (RadioButton) findViewById(R.id.diagnostic_hint_tab);

        baseInfoLine = (ImageView) findViewById(R.id.report_base_info_line);
        imageSeeLine = (ImageView) findViewById(R.id.image_see_line);
        diagnosticLine = (ImageView) findViewById(R.id.diagnostic_hint_line);
        // The base tab starts checked with its underline shown, to match page 0 set in
        // initViewPage; the other underlines keep the layout's visibility until onPageSelected
        // resets them.
        baseInfoLine.setVisibility(View.VISIBLE);
        baseInfoTab.setChecked(true);

        lookImage = (TextView) findViewById(R.id.base_info_look_image);
        lookImage.setOnClickListener(this);
    }

    private void initTitle() {
        reportBack = (Button) findViewById(R.id.back_btn);
        reportBack.setOnClickListener(this);
        reportBack.setVisibility(View.VISIBLE);

        reportTitleText = (TextView) findViewById(R.id.title_tv);
        // Audit wording for status 4 or 5, write wording for any other status.
        reportTitleText.setText(isAdudit() ? "审核报告" : "写报告");

        rightBtn = (Button) findViewById(R.id.right_btn);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("提交");
        rightBtn.setOnClickListener(this);
    }

    /**
     * Returns true only for status 4 or 5; 1, 3 and any other value give false.
     */
    private boolean isAdudit() {
        if ((ReportDataUtils.status == 1) || (ReportDataUtils.status == 3)) {
            return false;
        }

        if ((ReportDataUtils.status == 4) || (ReportDataUtils.status == 5)) {
            return true;
        }
        return false;
    }

    private void initList() {
        baseInfoLinearLayout = new BaseInfoLinearLayout(mContext, token);
        // The diagnostic and image pages get this dialog as a third argument; the base page does
        // not.
        diagnosticHintLinearLayout = new DiagnosticHintLinearLayout(mContext, token, this);
        imageSeeLayout = new ImageSeeLayout(mContext, token, this);

        // Adding order must match the ITEM_ constants, or tabs would open the wrong page.
        layoutList.add(baseInfoLinearLayout);
        layoutList.add(imageSeeLayout);
        layoutList.add(diagnosticHintLinearLayout);
        setInfoAndRight();
    }

    /**
     * First applies read-only mode when reportStatus equals reportCheck: all three pages locked,
     * submit disabled and greyed. Then it fills content by status: 4 or 5 load the saved report,
     * with null findings or diagnosis turned into empty strings; 1 or 3 load only the base info.
     * Nothing here re-enables pages or the button, so a lock from an earlier call stays.
     */
    public void setInfoAndRight() {
        if (ReportDataUtils.reportStatus == ReportDataUtils.reportCheck) {
            baseInfoLinearLayout.setReadAndWrite(false);
            diagnosticHintLinearLayout.setReadAndWrite(false);
            imageSeeLayout.setReadAndWrite(false);
            rightBtn.setEnabled(false);
            rightBtn.setTextColor(mContext.getResources().getColor(R.color.text_dark));
        }

        if ((ReportDataUtils.status == 4) || (ReportDataUtils.status == 5)) {
            if (ReportDataUtils.reportInfoResponse != null) {
                LogUtils.d(TAG, ">>--" + ReportDataUtils.reportInfoResponse.toString());
                baseInfoLinearLayout.setBaseInfo(ReportDataUtils.reportInfoResponse);
                imageSeeLayout.setEditextContent((ReportDataUtils.reportInfoResponse.getImageShow() == null) ? "" : ReportDataUtils.reportInfoResponse.getImageShow());
                diagnosticHintLinearLayout.setEditextContent(ReportDataUtils.reportInfoResponse.getDiagnosis() == null ? "" : ReportDataUtils.reportInfoResponse.getDiagnosis());
            }
        } else if ((ReportDataUtils.status == 1) || (ReportDataUtils.status == 3)) {
            if (ReportDataUtils.baseInfoResponse != null) {
                baseInfoLinearLayout.setBaseInfo(ReportDataUtils.baseInfoResponse);
            }
        }
    }

    private void initViewPage() {
        viewPager = (UnSlideViewPager) findViewById(R.id.report_viewPager);
        linearLayoutAdapter = new LinearLayoutAdapter(mContext, layoutList);
        viewPager.setAdapter(linearLayoutAdapter);
        viewPager.setCurrentItem(ITEM_BASE_INFO);
        // With three pages, a limit of 3 keeps every page attached, so text typed on one page
        // survives a switch to another.
        viewPager.setOffscreenPageLimit(3);
        // The listener is attached after the setCurrentItem above, so onPageSelected cannot run
        // before initView has looked up the tab views it touches.
        viewPager.setOnPageChangeListener(this);
        RadioGroup tabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
        tabGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the look-image link and back hide rather than dismiss, so the dialog and its
        // entered text remain for the next show().
        if (id == R.id.base_info_look_image) {
            hide();
        } else if (id == R.id.back_btn) {
            hide();
        } else if (id == R.id.right_btn) {
            LogLib.d(TAG, "ReportDialogue ReportDataUtils.reportStatus" + ReportDataUtils.reportStatus);
            // In audit statuses, submit first rewrites the static reportStatus from the logged-in
            // user. An auditor gets reportReWrite and reaches the audit post; anyone else gets
            // reportCheck and sees the cannot-edit notice. The new value persists after the click.
            if ((ReportDataUtils.status == 4) || (ReportDataUtils.status == 5)) {
                ReportDataUtils.reportStatus = LoginShared.getUserInfo(mContext).isReportAudit() ? ReportDataUtils.reportReWrite : ReportDataUtils.reportCheck;
            }

            // getInfo must run before each post, because it builds the bean the presenter sends; a
            // reportStatus that matches none of the three branches makes the click do nothing.
            if (ReportDataUtils.reportStatus == ReportDataUtils.reportWrite) {
                getInfo("1");
                reportPresenter.postReportData(saveReportParameterBean);
            } else if (ReportDataUtils.reportStatus == ReportDataUtils.reportReWrite) {
                getInfo("2");
                reportPresenter.postAuditData(saveReportAuditParameterBean);
            } else if (ReportDataUtils.reportStatus == ReportDataUtils.reportCheck) {
                showDialogue("不能编辑报告");
            }
        }
    }

    @Override
    public void postReportData() {
        showDialog(R.mipmap.icon_alert_rep_s, getMsgContent(), LoginShared.getUserInfo(mContext).isReportAudit(), false);
    }

    @Override
    public void postAuditData() {
        showDialog(R.mipmap.icon_alert_rep_audit_s, getMsgContent(), false, false);
    }

    /**
     * A null message becomes an empty string, which happens when getMsgContent meets a status
     * outside 1, 3, 4 and 5.
     */
    private void showDialog(int iconResId, final String msg, boolean isShowCancle, boolean isError) {
        ReportResutDialog reportResutDialog = new ReportResutDialog(mContext, this, iconResId, msg == null ? "" : msg, isShowCancle, isError);
        reportResutDialog.show();
    }

    private String getMsgContent() {
        if ((ReportDataUtils.status == 1) || (ReportDataUtils.status == 3)) {
            return "提交报告成功";
        } else if ((ReportDataUtils.status == 4) || (ReportDataUtils.status == 5)) {
            return "审核报告成功";
        }
        return null;
    }

    /**
     * Called by every button of the result dialog. On success it switches the title to audit
     * wording, empties the findings and diagnosis pages and asks the activity to reload report
     * data. On error it only closes the result dialog and leaves the entered text in place.
     */
    public void initData(ReportResutDialog alertDialog, boolean isError) {
        if (!isError) {
            reportTitleText.setText("审核报告");
            diagnosticHintLinearLayout.clearEditText();
            imageSeeLayout.clearEditText();
            mContext.refreshReportData();
        }
        alertDialog.dismiss();
    }

    @Override
    public void error(String error) {
        showErrorDialogue(error, true);
    }

    @Override
    public void loading(String message) {

    }

    private void showDialogue(String message) {
        // The only button also hides the report dialog, so closing the cannot-edit notice closes
        // the editor too.
        AlertDialog dialog = new AlertDialog.Builder(mContext).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hide();
            }
        }).create();
        dialog.setMessage(message);
        dialog.show();
    }

    private void showErrorDialogue(final String message, boolean isError) {
        // The failure icon depends on mode; for a status outside 1, 3, 4 and 5 no dialog appears
        // at all.
        if ((ReportDataUtils.status == 1) || (ReportDataUtils.status == 3)) {
            showDialog(R.mipmap.icon_alert_rep_f, message, false, isError);
        } else if ((ReportDataUtils.status == 4) || (ReportDataUtils.status == 5)) {
            showDialog(R.mipmap.icon_alert_rep_audit_f, message, false, isError);
        }
    }

    @Override
    public void dismissDialog() {
    }

    /**
     * Reads the current values of all three pages. Type "1" fills the write bean with the check
     * time. Type "2" fills the audit bean with the audit time and adds the audit doctor id, so it
     * uses the longer constructor. Any other type leaves both beans as they were.
     */
    private void getInfo(String type) {
        CommitParamsInfo commitParamsInfo = baseInfoLinearLayout.getReportInfo();
        String imageSeeText = imageSeeLayout.getImageSeeText();
        String diagnosticHintText = diagnosticHintLinearLayout.getDidiagnosticHintText();
        if (type.equals("1")) {
            saveReportParameterBean = new SaveReportParameterBean(
                    token, uuid, commitParamsInfo.getPatientName(), commitParamsInfo.getSex(),
                    commitParamsInfo.getAge(), commitParamsInfo.getTypeName(), commitParamsInfo.getClinicId(),
                    commitParamsInfo.getApplyDoctor(), commitParamsInfo.getOfficeName(), commitParamsInfo.getPatientId(),
                    commitParamsInfo.getCheckTime(), commitParamsInfo.getBodyPosition(), commitParamsInfo.getReportDoctorId(),
                    imageSeeText, diagnosticHintText, commitParamsInfo.getModality(), commitParamsInfo.getHospitalName()
            );
        } else if (type.equals("2")) {
            saveReportAuditParameterBean = new SaveReportParameterBean(
                    token, uuid, commitParamsInfo.getPatientName(), commitParamsInfo.getSex(),
                    commitParamsInfo.getAge(), commitParamsInfo.getTypeName(), commitParamsInfo.getClinicId(),
                    commitParamsInfo.getApplyDoctor(), commitParamsInfo.getOfficeName(), commitParamsInfo.getPatientId(),
                    commitParamsInfo.getAuditTime(), commitParamsInfo.getBodyPosition(), commitParamsInfo.getReportDoctorId(),
                    imageSeeText, diagnosticHintText, commitParamsInfo.getAuditDoctorId(), commitParamsInfo.getModality(),
                    commitParamsInfo.getHospitalName()
            );
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // All underlines are hidden first, so exactly one shows for positions 0 to 2 and none for
        // any other position.
        resetSelected();
        if (position == ITEM_BASE_INFO) {
            baseInfoTab.setChecked(true);
            baseInfoLine.setVisibility(View.VISIBLE);
        } else if (position == ITEM_IMAGE_SEE) {
            imageSeeTab.setChecked(true);
            imageSeeLine.setVisibility(View.VISIBLE);

        } else if (position == ITEM_DIAGNOSTIC) {
            diagnosticTab.setChecked(true);
            diagnosticLine.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void resetSelected() {
        baseInfoLine.setVisibility(View.INVISIBLE);
        imageSeeLine.setVisibility(View.INVISIBLE);
        diagnosticLine.setVisibility(View.INVISIBLE);
    }
}
