/*
 * Acts as the view of an image-report presenter: it asks for the report status, chooses whether
 * the report opens for checking, writing or rewriting, and shows the report dialog once the data
 * for that status is cached. State is shared through static ReportDataUtils fields. The status
 * callback stores the base info and status, and for status 4 or 5 it also requests the report
 * data. openReportView reads that status together with the doctor's permissions, and
 * isBeginReportWrite sets the write mode from the server's answer. The status request should
 * therefore finish before openReportView runs, or showReport finds no cached data.
 */
package cn.galnefen.image;

import cn.galnefen.activity.ImageActivity;
import cn.galnefen.commonlib.R;
import cn.galnefen.image.entity.StudyInfo;
import cn.galnefen.image.http.response.BaseInfoResponse;
import cn.galnefen.image.http.response.DoctorInfoResponse;
import cn.galnefen.image.http.response.ReportInfoResponse;
import cn.galnefen.image.http.response.StudyQrcodeResponse;
import cn.galnefen.library.LogUtils;
import cn.galnefen.library.ProjectConfig;
import cn.galnefen.library.ReportDataUtils;
import cn.galnefen.presenter.contract.ImageReportPresenter;
import cn.galnefen.presenter.implement.IImageReportPresenter;
import cn.galnefen.presenter.view.ImageReportView;
import cn.galnefen.userinfo.LoginShared;
import cn.galnefen.utils.ToastUtils;
import cn.galnefen.view.ReportDialogue;

/**
 * 处理图片报告帮助类
 */
public class ImageReportUtils implements ImageReportView{
    private static String TAG = ImageReportUtils.class.getSimpleName();
    private IImageReportPresenter imageReportPresenter;
    private ImageActivity mActivity;
    private String sessionToken;
    private StudyInfo studyInfo;
    private ReportDialogue reportDialogue;
    /**
     * Shown when writing is refused; starts empty and keeps the last non-null server message.
     */
    private String reportMsg="";
    /**
     * The presenter gets this object as its view, and the doctor info is loaded into
     * ReportDataUtils at once.
     */
    public ImageReportUtils(ImageActivity mActivity,StudyInfo studyInfo,String sessionToken){
        imageReportPresenter = new ImageReportPresenter(mActivity,this);
        this.mActivity=mActivity;
        this.sessionToken = sessionToken;
        this.studyInfo = studyInfo;
        ReportDataUtils.doctorInfoResponse = LoginShared.getUserInfo(mActivity);
    }
    /**
     * The answer comes back through getReportStatus(BaseInfoResponse).
     */
    public void getReportStatus(){
        imageReportPresenter.getReportStatus(sessionToken,studyInfo.getUuid());
    }
    /**
     * For status 1 or 3, a doctor allowed to write asks the server to begin writing, with the
     * result arriving in isBeginReportWrite; any other doctor gets check mode. For status 4 or 5,
     * an auditor gets rewrite mode and anyone else check mode. Other statuses do nothing.
     */
    public void openReportView() {
        if(ProjectConfig.isJuDian) {//查看报告
            // refreshDialogue and closeDialogue clear the doctor info; it is read again here.
            ReportDataUtils.doctorInfoResponse = LoginShared.getUserInfo(mActivity);
            if(ReportDataUtils.doctorInfoResponse==null){
                ToastUtils.show(mActivity,"未获取到医生信息，请重新登录");
                return;
            }
            if (ReportDataUtils.status == 1||ReportDataUtils.status ==3) {
                if (ReportDataUtils.doctorInfoResponse.isReportWrite()) {
                    imageReportPresenter.beginReportWrite(sessionToken, studyInfo.getUuid());
                } else {
                    ReportDataUtils.reportStatus = ReportDataUtils.reportCheck;
                    showReportOrAlert();
                }
            } else if (ReportDataUtils.status == 4||ReportDataUtils.status ==5) {
                if (ReportDataUtils.doctorInfoResponse.isReportAudit()) {
                    ReportDataUtils.reportStatus = ReportDataUtils.reportReWrite;
                } else {
                    ReportDataUtils.reportStatus = ReportDataUtils.reportCheck;
                }

                showReportOrAlert();

            }
        }
    }
    private void showReportOrAlert(){
        if(ReportDataUtils.reportStatus == ReportDataUtils.reportUnRead){//不能阅读报告
            mActivity.showAlertDialog(reportMsg);
        }else{
            showReport();
        }
    }
    @Override
    public void getReportData(ReportInfoResponse reportInfoResponse) {//获取报告数据
        ReportDataUtils.reportInfoResponse = reportInfoResponse;
        LogUtils.d(TAG,"showReport getReportData"+ReportDataUtils.status);
        if(reportDialogue!=null) {
            if (reportDialogue.baseInfoLinearLayout != null) {
                reportDialogue.setInfoAndRight();
            }
        }

    }

    @Override
    public void getReportStatus(BaseInfoResponse baseInfoResponse) {//获取图片数据状态
        ReportDataUtils.baseInfoResponse = baseInfoResponse;
        ReportDataUtils.status = baseInfoResponse.getStatus();
        if(ProjectConfig.isJuDian) {//查看报告
            LogUtils.d(TAG, "showReport getReportStatus" + ReportDataUtils.status);
            if(ReportDataUtils.status == 4||ReportDataUtils.status ==5){
                imageReportPresenter.getReportData(sessionToken, studyInfo.getUuid());
            }
        }
    }

    @Override
    public void getDocotorData(DoctorInfoResponse doctorInfoResponse) {
        LogUtils.d(TAG,"showReport getDocotorData"+ReportDataUtils.status);
    }

    @Override
    public void isBeginReportWrite(StudyQrcodeResponse body){
        if(body.isFlag()){
            ReportDataUtils.reportStatus = ReportDataUtils.reportWrite;
        }else{
            ReportDataUtils.reportStatus = ReportDataUtils.reportUnRead;
            if(body.getMsg()!=null){
                reportMsg =  body.getMsg();
            }
        }
        showReportOrAlert();
    }
    /**
     * The error, loading and dismiss callbacks from the presenter have no effect here.
     */
    @Override
    public void error(String error) {
    }

    @Override
    public void loading(String message) {
    }

    @Override
    public void dismissDialog() {
    }
    /**
     * Shows the dialog only when the data for the status is cached. For example, status 4 with no
     * report data shows nothing, while status 2 always shows. The dialog is built once and reused
     * until refreshDialogue drops it.
     */
    private void showReport(){
        LogUtils.d(TAG,"showReport "+ReportDataUtils.reportStatus);
        if(!ReportDataUtils.isShowReport) {
            ToastUtils.showGravity(mActivity,"图片报告已存在");
            return;
        }
        // 状态1/3需要基本信息，状态4/5需要报告数据
        if((ReportDataUtils.status != 1 && ReportDataUtils.status != 3 || ReportDataUtils.baseInfoResponse!=null)
                && (ReportDataUtils.status != 4 && ReportDataUtils.status != 5 || ReportDataUtils.reportInfoResponse!=null)){
            if(reportDialogue==null) {
                reportDialogue = new ReportDialogue(mActivity, R.style.DialogFullScreen, sessionToken, studyInfo.getUuid());
            }
            reportDialogue.show();
        }
    }
    /**
     * Does nothing until the dialog and its base-info layout exist.
     */
    public  void setBodyPosition(String bodyPosition){
        if(reportDialogue!=null&&reportDialogue.baseInfoLinearLayout!=null){
            reportDialogue.baseInfoLinearLayout.addPosition(bodyPosition);
        }
    }
    /**
     * Each text is written only when the dialog and the checked layout exist.
     */
    public  void  setModel(String imageShow,String diagnosticHint ){
        if(reportDialogue!=null&&reportDialogue.baseInfoLinearLayout!=null){
            reportDialogue.imageSeeLayout.setEditextContent(imageShow);
        }
        if(reportDialogue!=null&&reportDialogue.diagnosticHintLinearLayout!=null){
            reportDialogue.diagnosticHintLinearLayout.setEditextContent(diagnosticHint);
        }
    }

    /**
     * The dialog is discarded so that the next showReport builds a fresh one. Cached responses,
     * including doctor info, are cleared; openReportView reads the doctor info again.
     */
    public void refreshDialogue() {
        if(reportDialogue!=null) {
            reportDialogue.dismiss();
            reportDialogue = null;
            ReportDataUtils.baseInfoResponse=null;
            ReportDataUtils.reportInfoResponse=null;
            ReportDataUtils.doctorInfoResponse=null;
        }
    }
    /**
     * Unlike refreshDialogue, this keeps the dialog for reuse and clears the cached responses only
     * when it was showing.
     */
    public void closeDialogue(){
        if(reportDialogue!=null&&reportDialogue.isShowing()) {
            reportDialogue.dismiss();
            ReportDataUtils.baseInfoResponse=null;
            ReportDataUtils.reportInfoResponse=null;
            ReportDataUtils.doctorInfoResponse=null;
        }
    }

}
