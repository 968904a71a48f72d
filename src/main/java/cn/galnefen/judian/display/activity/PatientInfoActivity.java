/*
 * Shows one study's patient details and its series list, and keeps each series' download counts in
 * step with a local database. onCreate reads the study id and QR flag from the intent, asks for
 * storage permission and requests the study through the presenter. onGetStudyFromNet then fills
 * the header, builds the adapter and loads per-series counts from DcmDatabaseManager. EventBus
 * download events and onResume re-read those counts into seriesListMap, which maps each series
 * uuid to the same SeriesList objects held in seriesList, and push display states to the adapter.
 * Following the study and opening its report go through the presenter or start other activities.
 */
package cn.galnefen.judian.display.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galnefen.activity.ImageActivity;
import cn.galnefen.base.BaseActivity;
import cn.galnefen.datebase.DcmDatabaseManager;
import cn.galnefen.download.entity.DownloadSeries;
import cn.galnefen.download.utils.DownloadUtils;
import cn.galnefen.glide.GlideUtils;
import cn.galnefen.image.entity.SeriesList;
import cn.galnefen.image.entity.StudyInfo;
import cn.galnefen.image.http.utils.EntityUtils;
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.adapter.SeriesListViewAdapter;
import cn.galnefen.judian.display.util.Navigator;
import cn.galnefen.judian.display.util.RefreshUtils;
import cn.galnefen.judian.display.view.PatientInfoView;
import cn.galnefen.judian.model.storage.ReportStatus;
import cn.galnefen.judian.modular.image.CheckReportActivity;
import cn.galnefen.judian.presenter.contract.IPatientInfoPresenter;
import cn.galnefen.judian.presenter.implement.PatientInfoPresenter;
import cn.galnefen.judian.util.QrCodeUtils;
import cn.galnefen.judian.view.ImageShareDialog;
import cn.galnefen.library.CommonUtil;
import cn.galnefen.library.Configs;
import cn.galnefen.library.ConstantUtils;
import cn.galnefen.library.LogUtils;
import cn.galnefen.library.ProjectConfig;
import cn.galnefen.library.ReportDataUtils;
import cn.galnefen.listener.OnRefreshDataListener;
import cn.galnefen.photolib.judian.utils.DrawCache;
import cn.galnefen.userinfo.LoginShared;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PatientInfoActivity extends BaseActivity implements View.OnClickListener,
        PatientInfoView, OnRefreshDataListener {
    private static final String TAG = PatientInfoActivity.class.getSimpleName();
    /**
     * Request code passed to startActivityForResult when checkReport opens ImageActivity on the
     * report series.
     */
    private static final int REQUEST_CODE = 911;

    protected TextView patientInfoName;
    protected TextView patientSexAndAge;
    protected TextView patientDetail;
    protected TextView patientDetailData;
    protected TextView patientImageInfo;
    protected TextView patientImageInfoData;
    protected ListView seriesListView;
    protected View view;
    private Button rightButton;
    private ImageView qrCodeImageView;
    private MenuItem item;
    private String studyId;
    private StudyInfo studyInfo;
    private Context mContext;
    private SeriesListViewAdapter adapter;
    /**
     * Final, so refreshView refills this one instance with clear and addAll; the adapter is
     * constructed with this same list.
     */
    private final List<SeriesList> seriesList = new ArrayList<>();
    /**
     * Rebuilt from scratch by initDataBase and keyed by series uuid; refresh and onEvent only
     * update series found here, so a uuid from another study is ignored.
     */
    private HashMap<String, SeriesList> seriesListMap = new HashMap<>();
    private IPatientInfoPresenter presenter;
    /**
     * When true and the loaded study is not yet followed, refreshView follows it without the user
     * pressing the button.
     */
    private boolean isFromQrCode = false;
    /**
     * Must match the check in onRequestPermissionsResult, or a grant or denial would go unhandled
     * here.
     */
    private final int PERMISSION_REQUEST_CODE = 101;
    /**
     * -1 means no report series is known; getReportIndex sets it to the position of a series
     * described as "Report".
     */
    private int reportIndex = -1;
    /**
     * Created on the first QR tap and reused afterwards, so repeated taps never stack a second
     * dialog.
     */
    private ImageShareDialog imageDialog = null;
    private int count = 0;

    /**
     * Starts the screen with only the study id, so isFromQrCode stays false and the study is not
     * followed automatically.
     */
    public static void show(Activity activity, String uuid) {
        Intent intent = new Intent(activity, PatientInfoActivity.class);
        intent.putExtra(Navigator.PatientNavigator.EXTRA_STUDY_ID, uuid);
        activity.startActivity(intent);
    }

    /**
     * Also sets the QR flag, which makes refreshView follow the study once it is loaded.
     */
    public static void fromQrCode(Activity activity, String uuid) {
        Intent intent = new Intent(activity, PatientInfoActivity.class);
        intent.putExtra(Navigator.PatientNavigator.EXTRA_STUDY_ID, uuid);
        intent.putExtra(Navigator.PatientNavigator.EXTRA_FROM_QR_CODE, true);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_info);
        // The @Subscribe(threadMode = ThreadMode.MAIN) onEvent handlers below rely on this call made in onCreate;
        // onDestroy makes the matching unregister call before super.onDestroy().
        EventBus.getDefault().register(this);
        initBackBtn();
        mContext = this;
        reportIndex = -1;
        initView();
        DrawCache.currentImageUuid = "";
        presenter = new PatientInfoPresenter(this);
        // studyId must be read before initData, which sends it to the presenter created just
        // above.
        studyId = getIntent().getStringExtra(Navigator.PatientNavigator.EXTRA_STUDY_ID);
        // getBooleanExtra already falls back to false, so the flag stays false when the extra is
        // absent.
        if (getIntent().hasExtra(Navigator.PatientNavigator.EXTRA_FROM_QR_CODE)) {
            isFromQrCode = getIntent().getBooleanExtra(Navigator.PatientNavigator.EXTRA_FROM_QR_CODE, false);
        }
        // The permission request does not block: initData fires the network request whether or not
        // storage access is granted.
        initDir();
        initData();
    }

    private void initView() {
        seriesListView = (ListView) findViewById(R.id.patient_info_series_list);
        view = findViewById(R.id.patient_info);
        Button checkReport = (Button) findViewById(R.id.patient_info_check_report);
        checkReport.setOnClickListener(this);
    }

    /**
     * Called on every refreshView; the label reflects the current follow state and a tap toggles
     * it through attention().
     */
    public void initRightBtn(String title) {
        rightButton = (Button) findViewById(R.id.right_btn);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(title);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attention();
            }
        });
    }

    @Override
    protected void onResume() {
        // On the first resume after onCreate the study is still loading, so studyInfo is null and
        // nothing is read; later resumes pick up downloads that changed while the screen was
        // hidden.
        super.onResume();
        if (studyInfo != null) {
            initDataBase(studyInfo);
        }
    }

    public void initDir() {
        // Runtime permissions only exist from API 23; on older systems the manifest grant applies,
        // and when already granted nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, PERMISSION_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A grant calls initDir again, which now finds the permission granted and does nothing;
        // any other result shows a toast asking for access to image files.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (permissions.length > 0 && grantResults.length > 0
                    && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initDir();
            } else {
                Toast.makeText(this, "请允许访问影像文件", Toast.LENGTH_SHORT).show();
            }
        }
    }


    private void initData() {
        // With no study id no request is sent and no loading dialog appears.
        if (!TextUtils.isEmpty(studyId)) {
            showLoadingDialog();
            presenter.getStudyFromNet(studyId, LoginShared.getAccessToken(this));
        }
    }

    /**
     * 创建并设置
     */
    private void setHeader() {
        // Binds every header field; refreshView must call this before setting any header text,
        // since those fields are null until now.
        View header = LayoutInflater.from(this).inflate(R.layout.layout_patient_info_header, null);
        patientInfoName = (TextView) header.findViewById(R.id.patient_info_name);
        patientSexAndAge = (TextView) header.findViewById(R.id.patient_info_sex_and_birthday);
        patientDetail = (TextView) header.findViewById(R.id.patient_info_check_detail);
        patientDetailData = (TextView) header.findViewById(R.id.patient_info_check_detail_data);
        patientImageInfo = (TextView) header.findViewById(R.id.patient_info_image_info);
        patientImageInfoData = (TextView) header.findViewById(R.id.patient_info_image_info_data);
        qrCodeImageView = (ImageView) header.findViewById(R.id.qr_code_imgview);
        // The header becomes the list's first row, so list positions are shifted by one relative
        // to seriesList.
        seriesListView.addHeaderView(header);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadSeries event) {
        String studyUid = event.getStudyUuid();
        String seriesUid = event.getSeriesUuid();
        int downloadState = event.getDownloadState();
        LogUtils.d(TAG, "DownloadSeries downloadSeries"
                + studyUid + ":" + seriesUid + "  =" + event.getDownloadState() + "   " + downloadState);
        refresh(studyUid, seriesUid, downloadState);
        SeriesList series = seriesListMap.get(seriesUid);
        if (series != null) {
            // A FINISH that leaves paused images still shows as paused: for example FINISH with
            // pausePage 3 calls updateView with PAUSE, while FINISH with pausePage 0 passes state
            // 0; other states such as START update the counts but not the view.
            if (downloadState == DownloadUtils.DownloadState.PAUSE
                    || (downloadState == DownloadUtils.DownloadState.FINISH && series.getPausePage() > 0)) {
                adapter.updateView(seriesUid, series.getDownloadPage(), series.getAllPage(), DownloadUtils.DownloadState.PAUSE);
            } else if (downloadState == DownloadUtils.DownloadState.FINISH) {
                adapter.updateView(seriesUid, series.getDownloadPage(), series.getAllPage(), 0);
            } else if (downloadState == DownloadUtils.DownloadState.ALL_FINISH) {
                adapter.updateView(seriesUid, series.getDownloadPage(), series.getAllPage(), 0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg) {
        // Any String posted on the bus arrives here; only the series-refresh constant triggers a
        // reload, compared ignoring case.
        if (msg.equalsIgnoreCase(DownloadUtils.DOWNLOAD_REFRESH_SERIES)) {
            initDataBase(studyInfo);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Puts back the report flag that checkReport sets to false before opening ImageActivity.
        ReportDataUtils.isShowReport = true;
    }

    private void initDataBase(StudyInfo studyInfo) {
        // Also stores the study, so refreshView passing its argument here keeps the field in step.
        this.studyInfo = studyInfo;
        LogUtils.d(TAG, "getDownloadStateDcmCount studyUid =   studyInfo" + studyInfo);
        seriesListMap.clear();
        LogUtils.d(TAG, "getDownloadStateDcmCount initDateBase =   seriesList" + seriesList.size());
        for (SeriesList series : seriesList) {
            // Four queries per series: finished, paused and started image counts plus the total;
            // for example 10 rows with 6 finished and 2 paused give downloadPage 6, pausePage 2
            // and allPage 10.
            int downCount = DcmDatabaseManager.getDownloadStateDcmCount(studyInfo.getUuid(), series.getUuid(), Integer.toString(DownloadUtils.DownloadState.FINISH));
            int pauseCount = DcmDatabaseManager.getDownloadStateDcmCount(studyInfo.getUuid(), series.getUuid(), Integer.toString(DownloadUtils.DownloadState.PAUSE));
            int startCount = DcmDatabaseManager.getDownloadStateDcmCount(studyInfo.getUuid(), series.getUuid(), Integer.toString(DownloadUtils.DownloadState.START));
            int allCount = DcmDatabaseManager.getAllDcmCount(studyInfo.getUuid(), series.getUuid());
            LogUtils.d(TAG, "getDownloadStateDcmCount initDateBase =   studyInfo" + downCount);
            LogUtils.d(TAG, "getDownloadStateDcmCount initDateBase =   studyInfo" + startCount);
            LogUtils.d(TAG, "getDownloadStateDcmCount initDateBase =   studyInfo" + allCount);
            series.setDownloadPage(downCount);
            series.setAllPage(allCount);
            series.setPausePage(pauseCount);
            series.setStartPage(startCount);
            seriesListMap.put(series.getUuid(), series);
        }
        // The adapter is only handed the list when it has series, so an empty study leaves the
        // adapter's current data in place.
        if (seriesList != null && seriesList.size() > 0) {
            adapter.setSeriesList(seriesList);
        }
    }

    /**
     * @param study 刷新页面
     */
    @SuppressLint("DefaultLocale")
    private void refreshView(@NonNull StudyInfo study) {
        // Order matters: the adapter is created and the header bound before any text is set, and
        // the series list is filled and its counts loaded before notifyDataSetChanged and
        // getReportIndex.
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setVisibility(View.VISIBLE);
        LogUtils.d(TAG, "refreshView refreshView" + studyId + "  " + study.getUuid());
        if (isFromQrCode && !study.isAttention()) {
            presenter.attention(study.getUuid(), LoginShared.getAccessToken(this));
        }
        // Reads the studyInfo field, which onGetStudyFromNet assigns before calling this method.
        adapter = new SeriesListViewAdapter(this, seriesList, studyInfo, this);
        setHeader();
        seriesListView.setAdapter(adapter);
        // An empty patient name falls back to the "patient details" caption, both for the activity
        // title and for the title bar text.
        setTitle(TextUtils.isEmpty(study.getPatientName()) ? "患者详情" : study.getPatientName());
        initRightBtn(study.isAttention() ? "取消关注" : "关注");
        titleTv.setText(TextUtils.isEmpty(study.getPatientName()) ? "患者详情" : study.getPatientName());
        patientInfoName.setText(study.getPatientName());
        // Shows sex and age joined by a slash, in the form sex/age.
        patientSexAndAge.setText(String.format("%s/%s", study.getPatientSex(), study.getPatientAge()));
        patientDetail.setText(String.format("检查医院 :   \n" +
                "检查类型 :   \n" +
                "检查号 :   \n" +
                "检查时间 :   "));
        patientDetailData.setText(String.format("%s\n" +
                        "%s\n" +
                        "%s\n" +
                        "%s",
                study.getInstitution(),
                study.getModality(),
                study.getPatientId(),
                study.getStudyDate()
        ));
        // Encodes a page address carrying studyId into a QR image; the loader shows it, with the
        // big QR icon drawable as its placeholder resource.
        byte[] bytes = CommonUtil.qrCodeToBytes("http://qrcode.example/mobile/patientInfo.html?usage=study&uuid=" + studyId, this, 60);
        GlideUtils.showStudyQrGlideImage(this, bytes, R.mipmap.icon_qr_code_big, qrCodeImageView);
        qrCodeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing until GlideUtils.studyQrCode has been set; once it exists the
                // share dialog opens unless it is already showing.
                if (GlideUtils.studyQrCode != null) {
                    if (imageDialog == null) {
                        imageDialog = new ImageShareDialog(PatientInfoActivity.this.activity, GlideUtils.studyQrCode);
                    }
                    if (!imageDialog.isShowing()) {
                        imageDialog.show();
                    }
                }
            }
        });
        qrCodeImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press after saving the QR bitmap to the
                // gallery; with no bitmap it returns false so the press is not consumed.
                if (GlideUtils.studyQrCode != null) {
                    QrCodeUtils.saveBitmap2Gallery(activity, GlideUtils.studyQrCode);
                    return true;
                } else {
                    return false;
                }
            }
        });
        patientImageInfo.setText("影像详情 :");
        // Fills in the series count and image count, giving text such as "3系列  共120张".
        patientImageInfoData.setText(String.format("%d系列  共%d张", study.getTotalSeries(), study.getTotalImage()));
        seriesList.clear();
        seriesList.addAll(study.getSeries());
        // Counts must be loaded into the series objects before notifyDataSetChanged, or rows would
        // show stale progress.
        initDataBase(study);
        adapter.notifyDataSetChanged();
        getReportIndex();
    }

    private void getReportIndex() {
        // Scans the whole list and skips series with a null description; the last match wins, so
        // descriptions CT, Report, Report give index 2.
        int i = 0;
        for (SeriesList series : seriesList) {
            if (series.getSeriesDesc() != null && series.getSeriesDesc().equalsIgnoreCase("Report")) {
                reportIndex = i;
            }
            i++;
        }
    }

    /**
     * 关注
     */
    private void attention() {
        // Does nothing before the study loads; otherwise it sends the opposite of the current
        // follow state for the intent's studyId, and the label changes only when onAttention
        // reports back.
        if (studyInfo != null) {
            if (studyInfo.isAttention()) {
                presenter.attentionCancel(studyId, LoginShared.getAccessToken(this));
            } else {
                presenter.attention(studyId, LoginShared.getAccessToken(this));
            }
            RefreshUtils.isFresh = true;
        }
    }

    // *********************Interface

    @Override
    public boolean onGetStudyFromNet(@NonNull StudyInfo study) {
        // The field is set before refreshView because the adapter created there reads it.
        studyInfo = study;
        refreshView(study);
        // Reveals the main content when the layout starts it invisible; the loading dialog from
        // initData is dismissed after the page is filled.
        if (view.getVisibility() == View.INVISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        dismissLoadingDialog();
        return false;
    }

    @Override
    public void onAttention(boolean attention) {
        // Stores the follow state returned by the presenter and relabels the button to match.
        studyInfo.setAttention(attention);
        rightButton.setText(studyInfo.isAttention() ? "取消关注" : "关注");
    }

    protected void checkReport() {
        LogUtils.d(TAG, "checkReport" + studyInfo.getStatus());
        LogUtils.d(TAG, "checkReport reportIndex" + reportIndex);
        // An audited study opens CheckReportActivity; otherwise a report series opens
        // ImageActivity with that series and the study as JSON, the access token and the report
        // flag; with neither, an alert says there is no report.
        if (studyInfo.getStatus() == ReportStatus.AUDITED.getId()) {
            CheckReportActivity.show(this, studyInfo.getUuid());
        } else if (reportIndex > -1) {
            // Cleared before leaving for the image screen; onDestroy sets it back to true.
            ReportDataUtils.isShowReport = false;
            Intent intent = new Intent(this, ImageActivity.class);
            intent.putExtra(ProjectConfig.PROJECT_NAME, ProjectConfig.JUDIAN_PROJECT);
            intent.putExtra(ConstantUtils.SERIES, EntityUtils.gson.toJson(seriesList.get(reportIndex)));
            intent.putExtra(ConstantUtils.STUDYINFO, EntityUtils.gson.toJson(studyInfo));
            intent.putExtra(ConstantUtils.SESSION_TOKEN, LoginShared.getAccessToken(activity));
            intent.putExtra(ConstantUtils.REPORT, Configs.IS_REPORT);
            startActivityForResult(intent, REQUEST_CODE);
        } else {
            LogUtils.d(TAG, "checkReport reportIndex 没有报告");
            showAlertDialog("没有报告");
        }
    }

    @Override
    public void error(String msg) {
        dismissLoadingDialog();
        showDialog(msg);
    }

    /**
     * 点击
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.patient_info_check_report:      //查看报告
                checkReport();
                break;
            default:
                break;
        }
    }

    @Override
    public void refresh(String studyUid, String seriesUuid, int downState) {
        // download events may arrive before the study is loaded
        if (studyInfo == null) {
            return;
        }
        // The same four counts initDataBase reads, but for a single series, so a download event
        // only costs one series' queries.
        int downCount = DcmDatabaseManager.getDownloadStateDcmCount(studyInfo.getUuid(), seriesUuid, Integer.toString(DownloadUtils.DownloadState.FINISH));
        int pauseCount = DcmDatabaseManager.getDownloadStateDcmCount(studyInfo.getUuid(), seriesUuid, Integer.toString(DownloadUtils.DownloadState.PAUSE));
        int startCount = DcmDatabaseManager.getDownloadStateDcmCount(studyInfo.getUuid(), seriesUuid, Integer.toString(DownloadUtils.DownloadState.START));
        int allCount = DcmDatabaseManager.getAllDcmCount(studyInfo.getUuid(), seriesUuid);
        LogUtils.d(TAG, "unpackSuccess downloadStateMap refresh refresh" + pauseCount);
        SeriesList series = seriesListMap.get(seriesUuid);
        // the series may belong to another study
        if (series == null) {
            return;
        }
        series.setDownloadPage(downCount);
        series.setAllPage(allCount);
        series.setPausePage(pauseCount);
        series.setStartPage(startCount);
        // The object from the map is updated in place, so the matching entry in seriesList sees
        // the new counts as well.
        seriesListMap.put(series.getUuid(), series);
    }


}
