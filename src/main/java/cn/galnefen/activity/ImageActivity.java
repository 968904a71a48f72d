/*
 * Shows one image series full-screen. The intent supplies the series and study as JSON plus a
 * token, and one of two presenters, chosen by ProjectConfig.isJuDian, returns the image list to
 * getImages. Paging by buttons, seek bar or the PlayHandler timer changes the static
 * DcmDecodeBit.index, and the seek-bar listener then loads that image into dcmViewer from a local
 * zip or through the presenter. The viewer's decodeFinish enables the controls and, while playing,
 * schedules the next frame. State is shared through statics in DcmDecodeBit, DcmViewUtils,
 * Constant and DrawCache, which onDestroy and photo_reset partly clear or restore.
 */
package cn.galnefen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.galnefen.base.AppController;
import cn.galnefen.base.BaseActivity;
import cn.galnefen.commonlib.R;
import cn.galnefen.datebase.DcmDatabaseManager;
import cn.galnefen.download.SeriesDownloadUtils;
import cn.galnefen.download.utils.DownloadUtils;
import cn.galnefen.entity.Dcm;
import cn.galnefen.entity.DcmImageEntity;
import cn.galnefen.entity.Image;
import cn.galnefen.image.DcmDecodeBit;
import cn.galnefen.image.DcmViewUtils;
import cn.galnefen.image.DcmViewer;
import cn.galnefen.image.ImageReportUtils;
import cn.galnefen.image.ImageSyncUtils;
import cn.galnefen.image.ImageUtils;
import cn.galnefen.image.entity.OssUrlResponse;
import cn.galnefen.image.entity.SeriesList;
import cn.galnefen.image.entity.StudyInfo;
import cn.galnefen.image.http.utils.EntityUtils;
import cn.galnefen.library.CommonUtil;
import cn.galnefen.library.Configs;
import cn.galnefen.library.DcmDetailUtils;
import cn.galnefen.library.FormatUtils;
import cn.galnefen.library.LogUtils;
import cn.galnefen.library.MathCaculateUtils;
import cn.galnefen.library.ProjectConfig;
import cn.galnefen.library.ReportDataUtils;
import cn.galnefen.library.ShowOrientation;
import cn.galnefen.listener.DownloadProgressListener;
import cn.galnefen.listener.OnRefreshDialogueListener;
import cn.galnefen.listener.OnScaleRatioChangeListener;
import cn.galnefen.listener.RefreshHtmlListener;
import cn.galnefen.okhttp.CallCacheUtils;
import cn.galnefen.photolib.judian.Constant;
import cn.galnefen.photolib.judian.listener.OnDecodeListener;
import cn.galnefen.photolib.judian.listener.OnSingleTapListener;
import cn.galnefen.photolib.judian.utils.DrawCache;
import cn.galnefen.photolib.judian.utils.FormatRealUtils;
import cn.galnefen.photolib.photoview.OnSingleScrollListener;
import cn.galnefen.presenter.contract.ImagePresenter;
import cn.galnefen.presenter.implement.IImagePresenter;
import cn.galnefen.presenter.view.DcmImageView;
import cn.galnefen.sdjudian.SdIImagePresenter;
import cn.galnefen.sdjudian.SdImagePresenter;
import cn.galnefen.utils.SystemAPIUtils;
import cn.galnefen.utils.ToastUtils;
import cn.galnefen.utils.unzip.UnZip;
import cn.galnefen.view.HorizontalScrollViewMenu;
import cn.galnefen.view.ScaleView;
import cn.galnefen.webview.WebViewMainActivity;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 图片显示界面
 */
public class ImageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        SeekBar.OnSeekBarChangeListener, DcmViewer.CallBack, DownloadProgressListener, OnRefreshDialogueListener,
        OnScaleRatioChangeListener, RefreshHtmlListener, OnDecodeListener,
        OnSingleTapListener, OnSingleScrollListener, DcmImageView {
    /**
     * Bottom-left label showing the current window width and level, written by refreshText and
     * windowsCallBack.
     */
    protected TextView bottomLeftTwo;
    private TextView downPercent, showSpeedTv;
    protected ImageView ivPre, ivNext, iconText, iconDefault, iconWindow, imFuction;
    private ImageView playImageIv, stopImageIv, speedImageIv;
    protected SeekBar sbPhoto, speedSeekBar;
    protected ProgressBar pbLoading;
    /**
     * Set to null in onDestroy; refreshImage and setResetMatrix check for null so that late
     * callbacks after destruction do nothing.
     */
    public DcmViewer dcmViewer;

    // 界面的变化类 包含标注 旋转等
    private DcmViewUtils dcmViewUtils;

    // 用于纠正页面显示的Dcm实体类
    private Image showInfoImage;

    // 记录当前显示的images
    private List<Image> mImages;

    private static String TAG = ImageActivity.class.getSimpleName();

    // 接收对象改变列表序号的 handler
    private PlayHandler playHandler = new PlayHandler();

    // 标注层
    protected HorizontalScrollViewMenu fuctionLayout;

    protected RelativeLayout imageLayout;

    private SeriesList series;

    private StudyInfo studyInfo;

    /**
     * Access token from the intent, passed to every presenter request and to the report, sync and
     * web-view calls.
     */
    private String sessionToken;

    /**
     * Only one of these two presenters is created in initData, depending on
     * ProjectConfig.isJuDian; the other stays null.
     */
    private IImagePresenter presenter;
    private SdIImagePresenter sdPresenter;

    // 检查报告界面
    private ImageReportUtils reportUtils;

    // 协同标注类
    private ImageSyncUtils syncUtils;

    /**
     * Entity for the latest OSS download, built in getImageOssUrl and handed to pauseDownload in
     * onStop.
     */
    private DcmImageEntity dcmImageEntity;
    /**
     * Series uuid, used for the initial image-list request.
     */
    private String uuid;
    private Context mContext;

    /**
     * REQUEST_CODE tags both sub-activity launches; RESULT_CODE marks a body-position reply, as
     * opposed to RESULT_OK for a model reply, in onActivityResult.
     */
    private final int REQUEST_CODE = 1, RESULT_CODE = 2;

    // 当前显示的图片，用于显示CT值
    private Image showCtValueImage;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen is requested before setContentView so that the layout is inflated without
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Phones and tablets inflate different layouts, so every view id looked up later must
        // exist in both.
        if (AppController.isPhone) {
            setContentView(R.layout.activity_image);
        } else {
            setContentView(R.layout.activity_image_pad);
        }

        mContext = this;
        // initView must run before initData, because initData passes dcmViewer to ImageSyncUtils
        // and calls setResetMatrix, which uses dcmViewUtils.
        initView();
        initData();
    }

    private void initView() {
        dcmViewer = (DcmViewer) findViewById(R.id.dcm_viewer);
        bottomLeftTwo = (TextView) findViewById(R.id.photo_bottom_left_two);
        ivPre = (ImageView) findViewById(R.id.photo_pre);
        ivNext = (ImageView) findViewById(R.id.photo_next);
        sbPhoto = (SeekBar) findViewById(R.id.photo_seekBar);
        pbLoading = (ProgressBar) findViewById(R.id.photo_loading);
        downPercent = (TextView) findViewById(R.id.show_precent);
        imFuction = (ImageView) findViewById(R.id.show_fuction);
        fuctionLayout = (HorizontalScrollViewMenu) findViewById(R.id.fuction_layout);
        imageLayout = (RelativeLayout) findViewById(R.id.image_layout);
        showSpeedTv = (TextView) findViewById(R.id.show_speed_tv);
        speedSeekBar = (SeekBar) findViewById(R.id.speed_seekBar);
        // Speed progress 0..speedMax becomes a play speed of 1..speedMax+1 in onProgressChanged.
        speedSeekBar.setMax(DcmDecodeBit.speedMax);
        speedSeekBar.setOnSeekBarChangeListener(this);

        iconText = (ImageView) findViewById(R.id.icon_text);
        iconDefault = (ImageView) findViewById(R.id.photo_set);
        iconWindow = (ImageView) findViewById(R.id.icon_window);
        playImageIv = (ImageView) findViewById(R.id.show_image_play);
        stopImageIv = (ImageView) findViewById(R.id.show_image_stop);
        speedImageIv = (ImageView) findViewById(R.id.show_speed);

        // Back, stop, move, measurement-tool and window/text icons get listeners here; rotate,
        // reset, paging, settings, function, play and speed get theirs only in refresh(), after
        // the first decode.
        findViewById(R.id.photo_back).setOnClickListener(this);
        findViewById(R.id.show_image_stop).setOnClickListener(this);
        findViewById(R.id.icon_move).setOnClickListener(this);

        findViewById(R.id.icon_mes_long).setOnClickListener(this);
        findViewById(R.id.icon_mes_anglie).setOnClickListener(this);
        findViewById(R.id.icon_shape).setOnClickListener(this);
        findViewById(R.id.icon_circle_scope).setOnClickListener(this);
        findViewById(R.id.icon_circle_point).setOnClickListener(this);
        findViewById(R.id.icon_oval_circle).setOnClickListener(this);

        findViewById(R.id.web_view_report).setOnClickListener(this);
        iconWindow.setOnClickListener(this);
        iconText.setOnClickListener(this);

        // The helper that holds annotation and window state is wired to the viewer before any
        // image data arrives.
        dcmViewUtils = new DcmViewUtils(this, dcmViewer);
        dcmViewUtils.initdefault(this);
        dcmViewUtils.initListener(this);
        dcmViewUtils.drawTextListener();
        dcmViewUtils.initEditDialogListener();
        ((ImageView) findViewById(R.id.icon_window))
                .setImageResource(R.mipmap.icon_window_width_selected);
        ImageUtils.initSelectMenu(this);
    }

    private void initData() {
        String json = getIntent().getStringExtra("series");
        // The series and study objects are parsed from the JSON extras; a missing "series" extra
        // would leave series null and fail at getUuid below.
        series = EntityUtils.gson.fromJson(json, SeriesList.class);
        String studyInfoJson = getIntent().getStringExtra("studyInfo");
        studyInfo = EntityUtils.gson.fromJson(studyInfoJson, StudyInfo.class);

        sessionToken = getIntent().getStringExtra("access_token");
        uuid = series.getUuid();
        // The report flag and modality are stored in DcmDecodeBit statics, which other classes
        // read.
        DcmDecodeBit.isReport = getIntent().getBooleanExtra("report", false);
        DcmDecodeBit.modality = series.getModality();
        String projectType = getIntent().getStringExtra("PROJECT_NAME");
        ProjectConfig.getProject(projectType);

        reportUtils = new ImageReportUtils(this, studyInfo, sessionToken);
        syncUtils = new ImageSyncUtils(this, dcmViewer, sessionToken);
        // With no modality, no presenter is created, so no image list is requested and the screen
        // stays empty.
        if (DcmDecodeBit.modality != null) {
            // isJuDian is read after ProjectConfig.getProject has been given the project name.
            if (ProjectConfig.isJuDian) {
                presenter = new ImagePresenter(this, this, this);
                presenter.getImages(sessionToken, uuid);
            } else {
                sdPresenter = new SdImagePresenter(this, this, this);
                sdPresenter.getImages(sessionToken, uuid);
            }

            // The report button is only shown when the caller passed report=true.
            if (DcmDecodeBit.isReport) {
                findViewById(R.id.web_view_report).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.web_view_report).setVisibility(View.GONE);
            }


            setResetMatrix(true);
            ImageUtils.resetSelectMenu(this, DcmDecodeBit.modality, true);

        }
    }

    @Override
    public void getImages(List<Image> images) {
        // The list is stored before the empty check, so mImages may be null or empty when nothing
        // is shown.
        mImages = images;
        LogUtils.d(TAG, "getImages RawFile" + mImages);
        if (images == null || images.size() == 0) {
            return;
        }
        // The screen size is cached in statics here; decodeFinish later passes it to
        // FormatRealUtils.
        DcmDecodeBit.screenWidth = CommonUtil.getScreenWidth(this);
        DcmDecodeBit.screenHeigh = CommonUtil.getScreenHeight(this);
        LogUtils.d(TAG, "getImages RawFile" + mImages.get(0));
        LogUtils.d(TAG, "getImages RawFile" + mImages.get(0).getRawFile());
        if (DcmDecodeBit.isReport) {
            reportUtils.getReportStatus();
        }
        // When the first image has no raw file, the series is shown in a web page instead: a
        // CommonWebViewActivity on API 19 and above, otherwise a WebViewMainActivity. The URL
        // carries the series uuid and token, and this activity finishes.
        if (mImages.get(0).getRawFile() == null) {
            Intent intent = new Intent();
            if (SystemAPIUtils.getApiLev() >= 19) {
                intent.setClass(this, CommonWebViewActivity.class);
            } else {
                intent.setClass(this, WebViewMainActivity.class);
            }

            String url = String.format(Configs.BASE_URL + "/viewImage/index.html?uuid=%s&token=%s",
                            series.getUuid(), sessionToken);
            LogUtils.d(TAG, "getImages uuid=" + series.getUuid());
            intent.putExtra("web_view_extra_url", url);
            startActivity(intent);
            finish();
        } else {
            initImagesView(images);
        }
    }

    // 此方法用于判断报告
    public void refreshReportData() {
        if (ProjectConfig.isJuDian) {
            reportUtils.getReportStatus();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // presenter is non-null only in the JuDian project type, so the other type has nothing
        // paused here.
        if (presenter != null) {
            presenter.pauseDownload(dcmImageEntity);
        }
    }

    /**
     * @description 全屏图片显示
     */
    private void initImagesView(List<Image> images) {
        // 设置全局窗宽窗位
        Image image = images.get(0);
        // The first image's window width and center become both the reset values and the current
        // drag baseline for every image in the series.
        DcmViewUtils.initWindowWidth = image.getWindow_width();
        DcmViewUtils.resetDistanceX = image.getWindow_width();
        DcmViewUtils.initWindowCenter = image.getWindow_center();
        DcmViewUtils.resetDistanceY = image.getWindow_center();
        LogUtils.d(TAG, "rgb test decode dex " + image.getBitStored());
        LogUtils.d(TAG, "rgb test decode dex type" + image.getImageType());
        // 格式化窗宽
        showInfoImage = image;
        // The first image also becomes showInfoImage, which sets the orientation labels and the
        // drag sensitivity in onScroll.
        DcmViewer.formatDcmDecodeBit(image);

        // 设置下载和显示图片的最大位置
        DcmDecodeBit.indexSize = images.size() - 1;
        LogUtils.d(TAG, "initImagesView indexSize" + DcmDecodeBit.indexSize);
        sbPhoto.setMax(DcmDecodeBit.indexSize);
        sbPhoto.setOnSeekBarChangeListener(this);
        // 设置初始position
        sbPhoto.setProgress(DcmDecodeBit.index);
        // 下载图片数据
        downloadFile(mImages.get(DcmDecodeBit.index));
        // A single-image series (indexSize 0) hides paging and disables playback.
        if (DcmDecodeBit.indexSize == 0) {
            sbPhoto.setVisibility(View.INVISIBLE);
            ivNext.setVisibility(View.INVISIBLE);
            ivPre.setVisibility(View.INVISIBLE);
            playImageIv.setEnabled(false);
            speedImageIv.setEnabled(false);
        }

        changeMenuType(this, Constant.SHOW_LIST_MENU);
    }

    @Override
    public void getImageData(Image image, byte[] data) {
        refreshImage(image, data);
    }

    @Override
    public void getImageOssUrl(Image image, String sessionToken, String uuid,
            OssUrlResponse response) {
        // With a successful OSS answer, a DOWN-state entity is built and the data is fetched from
        // the returned URL; otherwise DcmViewUtils handles the missing data.
        if (response != null && response.isFlag()) {
            dcmImageEntity = new DcmImageEntity(image, studyInfo.getUuid(), series.getUuid(),
                    image.getUuid(), DownloadUtils.DownloadState.DOWN, 0, 0, image.getImageType());
            presenter.downloadOssImageData(dcmImageEntity, sessionToken, uuid, response.getUrl());
        } else {
            dcmViewUtils.handleMissingImageData(this, series, image, sessionToken, uuid);
        }
    }

    // 图片数据重复
    @Override
    public void getImageDataAgain(Image image, String uuid) {
        presenter.downloadImageData(image, sessionToken, uuid);
    }

    @Override
    public void getImageTempData(DcmImageEntity entity) {
        // The bytes for the entity's image are read back from the presenter and shown like a
        // normal download.
        byte[] data = presenter.getDownloadImageData(entity.getImage());
        LogUtils.d(TAG, "getImageTempData data" + data.length);
        refreshImage(entity.getImage(), data);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Configs.UPLOADDEBUG) {
            // The image list and the requested-map are copied because mImages and
            // DrawCache.isRequestedMap are cleared further down in this method.
            if (mImages != null && mImages.size() > 0) {
                List<Image> imageList = new ArrayList<Image>();
                imageList.addAll(mImages);

                Map<String, Boolean> isRequestedMap = new HashMap<String, Boolean>();
                isRequestedMap.putAll(DrawCache.isRequestedMap);
                syncUtils.upLoadDrawData(this, imageList, isRequestedMap);
            }

        }
        // The draw caches and report cache are static, so they are emptied here to keep them from
        // carrying over to the next series.
        DrawCache.isRequestedMap.clear();
        DrawCache.isDrawOverMap.clear();
        DrawCache.clearCurrentDrawCache();
        DrawCache.clearDrawCacheAll();
        ReportDataUtils.clearReportCacheData();
        // Pending play messages are removed before playHandler is set to null, so that no queued
        // START message advances the index after destruction.
        stopPlay();
        if (playHandler != null) {
            playHandler = null;
        }
        if (dcmViewer != null) {
            dcmViewer.destoryImage();
            dcmViewer = null;
        }

        if (mImages != null) {
            mImages.clear();
        }
        reportUtils.closeDialogue();
        dcmViewUtils.closeDialogue();
        CallCacheUtils.clearCallCache();
        System.gc();
    }


    /**
     * @param image 图片信息
     * @param data  图片数据
     * @description 刷新图片数据
     */
    private void refreshImage(Image image, byte[] data) {
        // The call is ignored after onDestroy (viewer null) or without an image. An IOException
        // from decoding is shown to the user, while an SQLException is only printed.
        if (dcmViewer == null || image == null) {
            return;
        }
        try {
            // The image count is passed along with the study and series uuids so the viewer can
            // associate the data with this series.
            dcmViewer.setData(image, data, studyInfo.getUuid(), series.getUuid(),
                    mImages.size());
        } catch (IOException e) {
            showAlertDialog(e.getMessage());
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param image 图片信息
     * @description 判断图片数据是否在本地，不在则下载
     */
    private void downloadFile(Image image) {
        // The image is remembered so that decodeFinish can request CT values for the image that
        // was last asked for.
        showCtValueImage = image;
        // Any loading indicator left from an earlier request is hidden first; it is shown again
        // only if this image must be fetched.
        if (pbLoading.getVisibility() == View.VISIBLE) {
            pbLoading.setVisibility(View.GONE);
            downPercent.setVisibility(View.GONE);
        }

        // 通过缓存判断图片是否存在
        Dcm dcm = getDcmByCache(studyInfo, series, image);
        byte[] data = null;
        boolean isPathExist = false;
        // A cached Dcm record only counts when its zip file still exists on disk and unzips to
        // non-null data; otherwise the image is requested again.
        if (dcm != null) {
            // 判断路径是否存在
            File zipFile = new File(dcm.getFileSavePath());
            if (zipFile != null && zipFile.exists()) {
                isPathExist = true;
                data = UnZip.getUnzipData(zipFile);
                LogUtils.d(TAG, "downloadFile data" + data);
            }
        }

        if (isPathExist && data != null) {
            refreshImage(image, data);
        } else {
            pbLoading.setVisibility(View.VISIBLE);
            downPercent.setVisibility(View.VISIBLE);
            // JuDian first asks for an OSS URL (answered in getImageOssUrl); the other project
            // type downloads the data directly.
            if (ProjectConfig.isJuDian) {
                presenter.getImageOssUrl(image, sessionToken, image.getUuid(), DcmDecodeBit.ossType);
            } else {
                sdPresenter.downloadImageData(image, sessionToken, image.getUuid());
            }
        }
        // The page and detail labels update at once, even while the image data is still
        // downloading.
        refreshText(image, studyInfo);
    }

    /**
     * @param image 图片信息
     * @return Dcm对象
     * @description 通过缓存判断图片是否存在
     */
    private static Dcm getDcmByCache(StudyInfo studyInfo, SeriesList series, Image image) {
        Dcm dcm = null;
        // The in-memory series download cache is checked first, and the database lookup by image
        // uuid is used only when it has no entry.
        if (getDcmFromSeriesCache(studyInfo, series, image) == null) {
            dcm = DcmDatabaseManager.getDcmByImageUuid(image.getUuid());
        } else {
            dcm = getDcmFromSeriesCache(studyInfo, series, image);
        }
        return dcm;
    }

    private static Dcm getDcmFromSeriesCache(StudyInfo studyInfo, SeriesList series, Image image) {
        // The key combines the study and series uuids. null is returned when the series entity,
        // its Dcm map or the entry for this image is missing.
        String key = SeriesDownloadUtils.getSeriesKey(studyInfo.getUuid(),
                series.getUuid());
        if (SeriesDownloadUtils.getSeriesEntity(key) != null
                && SeriesDownloadUtils.getSeriesEntity(key).getDcmHashMap() != null
                && SeriesDownloadUtils.getSeriesEntity(key).getDcmHashMap()
                .get(image.getUuid()) != null) {
            return (Dcm) SeriesDownloadUtils.getSeriesEntity(SeriesDownloadUtils.getSeriesKey(
                    studyInfo.getUuid(), series.getUuid())).getDcmHashMap()
                    .get(image.getUuid());
        }
        return null;
    }

    /**
     * @param image 图片信息
     * @description 刷新详情信息
     */
    private void refreshText(Image image, StudyInfo studyInfo) {
        ((TextView) findViewById(R.id.show_image_page)).setText((DcmDecodeBit.index + 1) + "/"
                + series.getTotalImage());
        // Detail text uses a 1-based position: index 0 is shown as "1/" followed by the series
        // total.
        DcmDetailUtils.showDetails(this, studyInfo, image, DcmDecodeBit.index + 1, series);
        ShowOrientation.getOrientation(ShowOrientation.getContentView(this), showInfoImage,
                DcmDecodeBit.rotate);
        // Shows width first and level second, formatted with FormatUtils.formatFloat.
        bottomLeftTwo
                .setText(String.format("w:%s\nl:%s", FormatUtils.formatFloat(image.getWindow_width()),
                        FormatUtils.formatFloat(image.getWindow_center())));
    }

    /**
     * @description 方向旋转
     */
    protected void photo_rotate() {
        // 默认顺时针旋转90度
        if (DcmDecodeBit.rotate == 270f) {
            DcmDecodeBit.rotate = 0f;
        } else {
            DcmDecodeBit.rotate += 90;
        }
        dcmViewer.setRotation(DcmDecodeBit.rotate);
        // The orientation labels are recomputed for the new angle.
        refreshIconText();
    }

    // 刷新方向值 左右上下
    private void refreshIconText() {
        ShowOrientation.getOrientation(ShowOrientation.getContentView(this), showInfoImage,
                DcmDecodeBit.rotate);
    }

    /**
     * @description 重置方向，窗宽窗位等
     */
    protected void photo_reset() {
        if (DcmDecodeBit.rotate != 0) {
            DcmDecodeBit.rotate = 0;
            dcmViewer.setRotation(DcmDecodeBit.rotate);
        }
        // 恢复窗宽窗位
        DcmDecodeBit.isNegative = DcmDecodeBit.initNegative;
        DcmDecodeBit.defaultWidowIndex = -1;
        dcmViewer.resetWl(DcmViewUtils.initWindowWidth, DcmViewUtils.initWindowCenter);
        Constant.PhotoStatus = Constant.PHOTO_WINDOW;
        changeMenuType(this, Constant.SHOW_LIST_MENU);
        refreshIconText();
        dcmViewUtils.clearEditCache();
        // Annotations and edit text for the current view are dropped as part of the reset.
        DrawCache.clearDrawCache();
        this.findViewById(R.id.bottom_menu_delete).setVisibility(View.GONE);
        ImageUtils.resetSelectMenu(this, DcmDecodeBit.modality, true);
    }


    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        LogUtils.d(TAG, "onScroll  onScroll mDistanceX= " + distanceX + " mDistanceY= "
                + distanceY);
        // A drag changes window width and level only when WindowChangeType is 0.
        if (DcmDecodeBit.WindowChangeType == 0) {
            // For small initial window widths, the raw drag distance is used; otherwise it is
            // multiplied by a sensitivity derived from the first image's width, so wide-range
            // images change faster.
            if (DcmViewUtils.initWindowWidth <= DcmDecodeBit.SENSITIVITYSMALL
                    ) {
                dcmViewer.setWl(distanceX, distanceY);
            } else {
                int sensitivity = MathCaculateUtils
                        .getScaleSensitivity(showInfoImage.getWidth());
                dcmViewer.setWl(distanceX * sensitivity, distanceY * sensitivity);
            }
            // The new values become the baseline that the reset logic reads.
            DcmViewUtils.resetDistanceX = dcmViewer.getWindowWidth();
            DcmViewUtils.resetDistanceY = dcmViewer.getWindowCenter();
        }
        return true;
    }

    /**
     * @description 上一张
     */
    protected void pre() {
        // Decrementing and setting the progress triggers onProgressChanged, which loads the image;
        // at index 0 a toast is shown instead.
        if (DcmDecodeBit.index > 0) {
            resetHighLight();
            DcmDecodeBit.index--;
            sbPhoto.setProgress(DcmDecodeBit.index);
        } else {
            ToastUtils.show(this, "已经是第一张");
        }
    }


    private void resetHighLight() {
        // Highlighted annotations and the delete button belong to the image being left, so they
        // are cleared before paging.
        DrawCache.clearCurrentDrawCache();
        DrawCache.initHighLight();
        this.findViewById(R.id.bottom_menu_delete).setVisibility(View.GONE);
    }

    /**
     * @description 下一张
     */
    protected void next() {
        // Stops at indexSize, the last valid index; beyond that only a toast is shown.
        if (DcmDecodeBit.index < DcmDecodeBit.indexSize) {
            resetHighLight();
            DcmDecodeBit.index++;
            sbPhoto.setProgress(DcmDecodeBit.index);
        } else {
            ToastUtils.show(this, "已经是最后一张");
        }
    }


    /**
     * The flag is passed to the viewer when it exists; the edit text is reinitialised in either
     * case.
     */
    protected void setResetMatrix(Boolean isResetMatrix) {
        if (dcmViewer != null) {
            dcmViewer.setResetMatrix(isResetMatrix);
        }
        dcmViewUtils.initEditText();
    }

    // 选择框变化
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        LogUtils.d(TAG, "onProgressChanged progress" + progress + " index="
                + DcmDecodeBit.index);
        // The photo seek bar drives paging and the speed seek bar drives playback speed.
        if (seekBar.getId() == findViewById(R.id.photo_seekBar).getId()) {// 翻页
            resetHighLight();
            DcmDecodeBit.index = progress;
            // The range check guards the list lookup, for example while the index is -1 during
            // playback wrap-around.
            if (DcmDecodeBit.index >= 0 && DcmDecodeBit.index <= DcmDecodeBit.indexSize) {
                downloadFile(mImages.get(DcmDecodeBit.index));
            }
            // When the last image is reached during playback, index is set to -1 so the next
            // autoPlayNext increment wraps to 0. When not playing, the index stays on the last
            // image.
            if (DcmDecodeBit.index == DcmDecodeBit.indexSize) {
                if (isPlaying()) {
                    DcmDecodeBit.index = -1;
                }
            }
        } else if (seekBar.getId() == findViewById(R.id.speed_seekBar).getId()) {// 改变速度
            // Progress 4 gives speed 5 and an interval of 1000 / 5 = 200 ms between frames; the
            // label shows the speed.
            DcmDecodeBit.playSpeed = progress + 1;
            DcmDecodeBit.playInterval = 1000 / DcmDecodeBit.playSpeed;
            showSpeedTv.setText(DcmDecodeBit.playSpeed + " lms");
        }
    }

    private void cancelBeforeRequest() {
        CallCacheUtils.clearCallCache();
    }

    @Override
    public void windowsCallBack(float ww, float wl) {
        // Unlike refreshText, this shows level first and width second.
        bottomLeftTwo
                .setText(String.format("l:%s\nw:%s", FormatUtils.formatFloat(wl), FormatUtils.formatFloat(ww)));
    }

    /**
     * @description 图片处理完成
     */
    public void refresh() {
        // Called from decodeFinish, so loading indicators hide and most buttons start working only
        // after an image has been decoded.
        pbLoading.setVisibility(View.GONE);
        downPercent.setVisibility(View.GONE);
        findViewById(R.id.photo_rotate).setOnClickListener(this);
        findViewById(R.id.photo_reset).setOnClickListener(this);
        findViewById(R.id.photo_pre).setOnClickListener(this);
        findViewById(R.id.photo_next).setOnClickListener(this);
        findViewById(R.id.photo_set).setOnClickListener(this);
        imFuction.setOnClickListener(this);
        playImageIv.setOnClickListener(this);
        speedImageIv.setOnClickListener(this);
        // Window-related buttons are enabled for WindowChangeType 0 and disabled for 1; other
        // values leave them as they are.
        if (DcmDecodeBit.WindowChangeType == 0) {
            iconDefault.setEnabled(true);
            iconWindow.setEnabled(true);
        } else if (DcmDecodeBit.WindowChangeType == 1) {
            iconDefault.setEnabled(false);
            iconWindow.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Rotate, reset, settings, the function menu and the report are ignored while playback
        // runs; paging and the measurement tools are not.
        if (v.getId() == R.id.photo_rotate && !isPlaying()) {// 旋转
            setResetMatrix(false);
            photo_rotate();
        } else if (v.getId() == R.id.photo_reset && !isPlaying()) {// 重置
            setResetMatrix(true);
            photo_reset();
        } else if (v.getId() == R.id.photo_pre) {// 上一张
            setResetMatrix(false);
            pre();
        } else if (v.getId() == R.id.photo_next) {// 下一张
            setResetMatrix(false);
            next();
        } else if (v.getId() == R.id.photo_set && !isPlaying()) {// 打开菜单
            setResetMatrix(false);
            dcmViewUtils.photoDefultSet(this);
        } else if (v.getId() == R.id.show_fuction && !isPlaying()) {
            setResetMatrix(false);
            changeMenuType(this, Constant.SHOW_DRAW_MENU);
        } else if (v.getId() == R.id.photo_back) {// 返回上一页面
            this.onBackPressed();
        } else if (v.getId() == R.id.icon_mes_long) {// 测量值
            operateFunction(Constant.PHOTO_LONG);
        } else if (v.getId() == R.id.icon_mes_anglie) {// 测量角度
            operateFunction(Constant.PHOTO_ANGLE);
        } else if (v.getId() == R.id.icon_window) {// 窗宽
            operateFunction(Constant.PHOTO_WINDOW);
        } else if (v.getId() == R.id.icon_shape) {// 方形兴趣区
            operateFunction(Constant.PHOTO_RECTANGULAR);
        } else if (v.getId() == R.id.icon_circle_scope) {// 园形兴趣区
            operateFunction(Constant.PHOTO_CIRCLE_SCOPE);
        } else if (v.getId() == R.id.icon_oval_circle) {
            operateFunction(Constant.PHOTO_OVAL_CIRCLE);
        } else if (v.getId() == R.id.icon_circle_point) {// 园的密度
            operateFunction(Constant.PHOTO_CIRCLE_POINT);
        } else if (v.getId() == R.id.icon_text) {// 文字
            operateFunction(Constant.PHOTO_TEXT);
        } else if (v.getId() == R.id.web_view_report && !isPlaying()) {// 打开报告
            reportUtils.openReportView();
        } else if (v.getId() == R.id.show_image_play) {// 开始播放
            playButton();
        } else if (v.getId() == R.id.show_image_stop) {// 暂停播放
            stopButton();
        } else if (v.getId() == R.id.show_speed) {// 打开播放速度菜单
            changeMenuType(this, Constant.SHOW_SPEED_MENU);
        } else if (v.getId() == R.id.save_photo_btn) {
            dcmViewUtils.saveBitmapToFile(mImages);
        }
    }


    // 暂停播放
    private void stopButton() {
        // The STOP message is sent immediately; its handler re-enables paging and removes pending
        // START messages.
        updatePageTurn(false);
        Constant.PHOTO_PLAYING = false;
        // playSpeed is zeroed; playInterval keeps its last value.
        DcmDecodeBit.playSpeed = 0;
        changeMenuType(this, Constant.SHOW_LIST_MENU);
        Constant.PLAY_STATE = Constant.STOP_STATE;
        playHandler.sendEmptyMessage(Constant.PLAY_STATE);
        stopImageIv.setVisibility(View.GONE);
        playImageIv.setVisibility(View.VISIBLE);
    }

    // 开始播放
    private void playButton() {
        // Playback starts after one interval, and each further frame is scheduled by decodeFinish
        // once that frame has decoded.
        updatePageTurn(true);
        Constant.PHOTO_PLAYING = true;
        // Any drawing in progress is reset when playback starts.
        dcmViewUtils.resetDrawState();

        changeMenuType(this, Constant.SHOW_LIST_MENU);
        Constant.PLAY_STATE = Constant.START_STATE;
        sendDelayedMessage(Constant.PLAY_STATE);

        playImageIv.setVisibility(View.GONE);
        stopImageIv.setVisibility(View.VISIBLE);
    }

    // 上下翻页控件的隐藏和显示
    private void updatePageTurn(Boolean isPlaying) {
        // While playing, the paging arrows are hidden and the page counter is shown; when stopped,
        // it is the other way round.
        if (isPlaying) {
            ivPre.setVisibility(View.INVISIBLE);
            ivNext.setVisibility(View.INVISIBLE);
            findViewById(R.id.show_image_page).setVisibility(View.VISIBLE);
        } else {
            ivPre.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.VISIBLE);
            findViewById(R.id.show_image_page).setVisibility(View.INVISIBLE);
        }
    }

    // 跳转体位界面
    public void jumpToBodyPositionActivity() {
        // The reply comes back through onActivityResult with RESULT_CODE and a "bodyPosition"
        // extra.
        Intent intent = new Intent(activity, BodyPositionActivity.class);
        intent.putExtra("token", sessionToken);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    // 跳转体征界面
    public void jumpToAddModelActivity() {
        // The reply comes back with RESULT_OK and the image_show and diagnostic_hint extras.
        Intent intent = new Intent(mContext, AddModelActivity.class);
        intent.putExtra("token", sessionToken);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both replies use REQUEST_CODE; the result code decides whether the report gets a body
        // position or model text.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            String bodyPosition = data.getStringExtra("bodyPosition");
            reportUtils.setBodyPosition(bodyPosition);
        } else if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String imageShow = data.getStringExtra("image_show");
            String diagnosticHint = data.getStringExtra("diagnostic_hint");
            reportUtils.setModel(imageShow, diagnosticHint);
        }
    }

    /**
     * Every menu group is hidden first, then at most one is shown. The list menu needs more than
     * one image, the draw menu needs a successful decode, and other types leave everything hidden.
     */
    public static void changeMenuType(Activity mActivity, int type) {
        resetMenu(mActivity);
        if (type == Constant.SHOW_LIST_MENU && DcmDecodeBit.indexSize > 0) {
            mActivity.findViewById(R.id.bottom_menu_list).setVisibility(View.VISIBLE);
        } else if (type == Constant.SHOW_DRAW_MENU && DcmDecodeBit.decodeSuccess) {
            mActivity.findViewById(R.id.fuction_layout).setVisibility(View.VISIBLE);
        } else if (type == Constant.SHOW_SPEED_MENU) {
            mActivity.findViewById(R.id.show_speed_tv).setVisibility(View.VISIBLE);
            mActivity.findViewById(R.id.bottom_menu_speed).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static so that helper classes can reset the menus on any activity that uses these ids.
     */
    public static void resetMenu(Activity mActivity) {
        mActivity.findViewById(R.id.bottom_menu_list).setVisibility(View.GONE);
        mActivity.findViewById(R.id.bottom_menu_speed).setVisibility(View.GONE);
        mActivity.findViewById(R.id.show_speed_tv).setVisibility(View.GONE);
        mActivity.findViewById(R.id.fuction_layout).setVisibility(View.GONE);
        mActivity.findViewById(R.id.bottom_menu_delete).setVisibility(View.GONE);
    }


    @Override
    public void refreshDialogue(Boolean isRefresh) {
        reportUtils.refreshDialogue();
    }


    @Override
    public void decodeFinish() {
        // Reached after each decode, so it is the point where paging controls come alive and
        // playback moves on.
        LogUtils.d(TAG, "decodeFinish decodeFinish");
        setResetMatrix(false);
        refresh();

        // 远程协同显示CT值
        if (Configs.UPLOADDEBUG) {
            // CT values from remote collaboration are requested at most once per image, until the
            // image's uuid appears in DrawCache.isRequestedMap.
            FormatRealUtils.initFormatUtils(DcmDecodeBit.screenHeigh,
                    DcmDecodeBit.screenWidth, showCtValueImage.getHeight(),
                    showCtValueImage.getWidth());
            if (showCtValueImage != null && showCtValueImage.getUuid() != null
                    && DrawCache.isRequestedMap.get(showCtValueImage.getUuid()) == null) {
                syncUtils.showCtValue(showCtValueImage.getUuid());
            }
        }

        // While playing, the next frame is scheduled playInterval after this decode, so each
        // frame's decode time adds to the step between frames.
        if (Constant.PHOTO_PLAYING
                && Constant.PLAY_STATE == Constant.START_STATE) {
            sendDelayedMessage(Constant.PLAY_STATE);
        } else if (Constant.PHOTO_PLAYING
                && Constant.PLAY_STATE == Constant.STOP_STATE) {
            sendDelayedMessage(Constant.PLAY_STATE);
        }
    }

    // 改变标注menu值
    private void operateFunction(int type) {
        // A chosen tool switches PhotoStatus and shows the draw menu with that tool highlighted.
        fuctionLayout.setVisibility(View.GONE);
        Constant.PhotoStatus = type;
        changeMenuType(this, Constant.SHOW_DRAW_MENU);
        ImageUtils.resetSelectMenu(this, DcmDecodeBit.modality, false);
        ImageUtils.refreshSelectMenu(this, type);// 设置成绘图模式
    }

    @Override
    public void refresh(String htmlPath) {
        dcmViewUtils.refresh(this, htmlPath);
    }


    @Override
    public void updatePercent(final long percent) {
        // The download listener may report progress off the main thread, so the label update is
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                downPercent.setText(percent + "%");
            }
        });
    }

    @Override
    public void scaleChange(float scaleRatio, float zoom) {
        ((ScaleView) findViewById(R.id.scaleView)).setScaleRatio(scaleRatio);
        ((TextView) findViewById(R.id.photo_top_right_two)).setText("Zoom " + (int) (zoom * 100) + "%");
    }

    @Override
    public void onSingleTap() {

        // The delete button stays visible while an annotation is highlighted; a tap always brings
        // back the list menu.
        if (!Constant.IS_HIGH_LIGHT) {
            this.findViewById(R.id.bottom_menu_delete).setVisibility(View.GONE);
        }
        changeMenuType(this, Constant.SHOW_LIST_MENU);

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions 0 to 6 select tools; any other position is ignored.
        if (position == 0) {// 测量
            operateFunction(Constant.PHOTO_LONG);
        } else if (position == 1) {// 角度
            operateFunction(Constant.PHOTO_ANGLE);
        } else if (position == 2) {// 窗宽窗位
            operateFunction(Constant.PHOTO_WINDOW);
        } else if (position == 3) {// 兴趣区
            operateFunction(Constant.PHOTO_RECTANGULAR);
        } else if (position == 4) {// 文字
            operateFunction(Constant.PHOTO_TEXT);
        } else if (position == 5) {// 密度
            operateFunction(Constant.PHOTO_CIRCLE_POINT);
        } else if (position == 6) {// 园
            operateFunction(Constant.PHOTO_CIRCLE_SCOPE);
        }
    }


    /**
     * Reflects the static flag set by playButton and cleared by stopButton.
     */
    private boolean isPlaying() {
        if (Constant.PHOTO_PLAYING) {
            return true;
        }
        return false;
    }

    /**
     * START steps one frame and STOP ends playback; other message codes are ignored.
     */
    private class PlayHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            // Paging arrows are disabled during playback so that manual steps do not race the
            // timer.
            if (message.what == Constant.START_STATE) {
                changePageTurn(false);
                autoPlayNext();
            } else if (message.what == Constant.STOP_STATE) {
                changePageTurn(true);
                stopPlay();
            }
        }
    }

    private void changePageTurn(Boolean isOpen) {
        ivPre.setEnabled(isOpen);
        ivNext.setEnabled(isOpen);
    }

    // 自动翻页
    private void autoPlayNext() {
        // At the last index the counter wraps: with indexSize 9, index 9 becomes -1 and then 0.
        if (DcmDecodeBit.index == DcmDecodeBit.indexSize) {
            DcmDecodeBit.index = -1;
        }
        DcmDecodeBit.index++;
        // The progress change triggers onProgressChanged, which loads the frame; its decodeFinish
        // schedules the next step.
        sbPhoto.setProgress(DcmDecodeBit.index);
    }

    private void stopPlay() {
        // Every pending message and callback is removed, not just play-state messages.
        playHandler.removeMessages(Constant.PLAY_STATE);
        playHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Skipped once onDestroy has cleared playHandler.
     */
    private void sendDelayedMessage(int sign) {
        if (playHandler != null) {
            playHandler.sendEmptyMessageDelayed(sign, (long) DcmDecodeBit.playInterval);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == findViewById(R.id.photo_seekBar).getId()) {

        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == findViewById(R.id.photo_seekBar).getId()) {
            // Cached calls are cleared before the final position is loaded, once the user lets go
            // of the seek bar.
            CallCacheUtils.clearCallCache();
            resetHighLight();
            DcmDecodeBit.index = seekBar.getProgress();
            if (DcmDecodeBit.index >= 0 && DcmDecodeBit.index <= DcmDecodeBit.indexSize) {
                downloadFile(mImages.get(DcmDecodeBit.index));
            }
            // Applies the same wrap-to-minus-one rule as onProgressChanged, so playback goes on
            // from the first image.
            if (DcmDecodeBit.index == DcmDecodeBit.indexSize) {
                if (isPlaying()) {
                    DcmDecodeBit.index = -1;
                }
            }
        }
    }


}
