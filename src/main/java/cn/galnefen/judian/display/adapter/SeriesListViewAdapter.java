/*
 * Shows the series of one study as list rows, each with a thumbnail, description, series number,
 * image count, modality and date, plus a download-status overlay. getView builds each row,
 * registers it under the series uuid through SeriseListVewAdapterUtils, and ViewHolder.refresh
 * sets the status icon and click handlers from the series' page counts. Tapping the icon or the
 * spinner sends a start or pause intent to DownloadService and tells the OnRefreshDataListener.
 * updateView later finds the registered row by uuid and draws the percentage, paused or finished
 * state. Opening a series goes through showInstanceImage, which checks cache and memory before
 * launching ImageActivity.
 */
package cn.galnefen.judian.display.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.galnefen.activity.ImageActivity;
import cn.galnefen.base.BaseActivity;
import cn.galnefen.download.DownloadService;
import cn.galnefen.download.utils.DownloadUtils;
import cn.galnefen.glide.GlideUtils;
import cn.galnefen.image.entity.SeriesList;
import cn.galnefen.image.entity.StudyInfo;
import cn.galnefen.image.http.utils.EntityUtils;
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.util.SeriseListVewAdapterUtils;
import cn.galnefen.judian.view.ClearCacheDialogue;
import cn.galnefen.judian.view.interfaces.OnDialogueClickListener;
import cn.galnefen.library.CacheManager;
import cn.galnefen.library.CacheUtils;
import cn.galnefen.library.Configs;
import cn.galnefen.library.ConstantUtils;
import cn.galnefen.library.ImageTypeUtils;
import cn.galnefen.library.LogUtils;
import cn.galnefen.library.ProjectConfig;
import cn.galnefen.library.ReportDataUtils;
import cn.galnefen.listener.OnRefreshDataListener;
import cn.galnefen.userinfo.LoginShared;
import cn.galnefen.utils.MemoryUtils;
import cn.galnefen.utils.RegExUtils;

import java.util.List;

public class SeriesListViewAdapter extends BaseAdapter {

    private static final String TAG = SeriesListViewAdapter.class.getSimpleName();
    /**
     * Static, like the context, activity, study and memory flag below, so the values from the most
     * recently constructed adapter are shared by every instance and by the static helpers.
     */
    private static OnRefreshDataListener onRefreshDataListener;
    private static Context mContext;
    /**
     * Becomes true once the user has answered the low-cache dialog, so that dialog is not shown
     * again; the constructor clears it.
     */
    private static boolean isCheckMemory = false;
    private static Activity activity;
    private static StudyInfo studyInfo;
    private List<SeriesList> seriesList;
    /**
     * Used only to hide the finished marker two seconds after a download reaches 100%.
     */
    private Handler handler = new Handler();

    /**
     * Overwrites the shared static context, activity and study, so an older adapter's clicks will
     * use the new study.
     */
    public SeriesListViewAdapter(Context context, List<SeriesList> seriesList, StudyInfo studyInfo, Activity activity) {
        SeriesListViewAdapter.mContext = context;
        SeriesListViewAdapter.activity = activity;
        SeriesListViewAdapter.studyInfo = studyInfo;
        this.seriesList = seriesList;
        this.isCheckMemory = false;
        isHaveReport(seriesList);
    }

    public OnRefreshDataListener getOnRefreshDataListener() {
        return onRefreshDataListener;
    }

    public void setOnRefreshDataListener(OnRefreshDataListener onRefreshDataListener) {
        SeriesListViewAdapter.onRefreshDataListener = onRefreshDataListener;
    }

    public void setSeriesList(List<SeriesList> seriesList) {
        this.seriesList = seriesList;
        isHaveReport(seriesList);
        this.notifyDataSetChanged();
    }

    /**
     * Scans for a series whose description is "Report", ignoring case, and if one exists sets
     * ReportDataUtils.isShowReport to false; it never sets it back to true, and a null list is
     * skipped.
     */
    public void isHaveReport(List<SeriesList> seriesList) {
        if (seriesList != null) {
            for (SeriesList sl : seriesList) {
                if (sl.getSeriesDesc() != null && "Report".equalsIgnoreCase(sl.getSeriesDesc())) {
                    ReportDataUtils.isShowReport = false;
                }
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // seriesList must not be null here, unlike in isHaveReport.
        return seriesList.size();
    }

    @Override
    public Object getItem(int position) {
        return seriesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The passed convertView is not reused: every call inflates a new row and builds a new
        // holder.
        final ViewHolder viewHolder = new ViewHolder();
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.layout_item_series, parent,
                false);
        viewHolder.seriesIconImageView = (ImageView) convertView.findViewById(R.id.patient_info_series_list_image);
        viewHolder.descriptionTv = (TextView) convertView.findViewById(R.id.patient_info_series_list_description);
        viewHolder.idAndTypeTv = (TextView) convertView.findViewById(R.id.patient_info_series_list_id_type);
        viewHolder.imagesAndDateTv = (TextView) convertView
                .findViewById(R.id.patient_info_series_list_images_date);
        viewHolder.imagesModalityTv = (TextView) convertView
                .findViewById(R.id.patient_info_series_list_images_modality);
        viewHolder.imagesPageTv = (TextView) convertView
                .findViewById(R.id.patient_info_series_list_id_page);
        viewHolder.downloadState = (ImageView) convertView.findViewById(R.id.download_state);
        viewHolder.downloadPercent = (TextView) convertView.findViewById(R.id.download_percent);
        viewHolder.downloading = (ProgressBar) convertView.findViewById(R.id.download_loading);
        viewHolder.geryView = convertView.findViewById(R.id.gery_bg);
        viewHolder.seriesLayout = (LinearLayout) convertView.findViewById(R.id.patient_info_series_detail);

        convertView.setTag(viewHolder);
        final SeriesList series = seriesList.get(position);
        // Hidden first so that refresh alone decides whether the status icon is shown.
        viewHolder.downloadState.setVisibility(View.GONE);
        // The thumbnail URL is Configs.PHOTO_ICON_IMAGE_URL with the series uuid filled in;
        // group_5_copy is shown until it loads.
        String imageUrl = String.format(Configs.PHOTO_ICON_IMAGE_URL, series.getUuid());
        GlideUtils.showGlideUrlImage(activity, imageUrl, R.mipmap.group_5_copy, viewHolder.seriesIconImageView);
        viewHolder.descriptionTv.setText(String.format("系列描述 :   %s", series.getSeriesDesc()));
        // %d needs getSeriesNo to return an integer type, or String.format throws
        // IllegalFormatConversionException.
        viewHolder.idAndTypeTv.setText(String.format("序列号 :   %d", series.getSeriesNo()));
        viewHolder.imagesPageTv.setText(series.getTotalImage() + "张");
        viewHolder.imagesModalityTv.setText(String.format("检查方式 :   %s", series.getModality()));
        viewHolder.imagesAndDateTv.setText(series.getSeriesDate());

        // The whole detail area opens images in every download state, while refresh gives the
        // thumbnail a click only when the series is fully downloaded.
        viewHolder.seriesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInstanceImage(series);
            }
        });

        // Registering the row under its uuid is what lets updateView find it later from a progress
        // report.
        SeriseListVewAdapterUtils.putSelectTag(seriesList.get(position).getUuid(), convertView);
        viewHolder.refresh(viewHolder, series);
        return convertView;
    }

    /**
     * Pause: hides the spinner, shows the pause icon, asks DownloadService to pause this series of
     * the current study with the user's token, then reports PAUSE to the listener.
     */
    private static void suspendOnClick(final ViewHolder viewHolder, final SeriesList series) {
        viewHolder.downloading.setVisibility(View.GONE);
        viewHolder.downloadState.setImageResource(R.mipmap.icon_suspend);
        Intent intent = new Intent();
        intent.setClass(mContext, DownloadService.class);
        intent.putExtra(DownloadService.STUDY_UUID, studyInfo.getUuid());
        intent.putExtra(DownloadService.SERIES_UUID, series.getUuid());
        intent.putExtra(DownloadUtils.HANDLE_LIST, DownloadUtils.PAUSE_LIST);
        intent.putExtra(DownloadService.TOKEN_TXT, LoginShared.getAccessToken(mContext));
        mContext.startService(intent);
        //刷新
        if (onRefreshDataListener != null) {
            onRefreshDataListener.refresh(studyInfo.getUuid(), series.getUuid(), DownloadUtils.DownloadState.PAUSE);
        }
    }

    /**
     * Start: INVISIBLE keeps the icon's space while the grey overlay and spinner show, then
     * DownloadService gets a START_LIST request and the listener gets START.
     */
    private static void downOnClick(final ViewHolder viewHolder, final SeriesList series) {
        viewHolder.downloadState.setVisibility(View.INVISIBLE);
        viewHolder.geryView.setVisibility(View.VISIBLE);
        viewHolder.downloading.setVisibility(View.VISIBLE);
        Intent intent = new Intent();
        intent.setClass(mContext, DownloadService.class);
        intent.putExtra(DownloadService.STUDY_UUID, studyInfo.getUuid());
        intent.putExtra(DownloadService.SERIES_UUID, series.getUuid());
        intent.putExtra(DownloadUtils.HANDLE_LIST, DownloadUtils.START_LIST);
        intent.putExtra(DownloadService.TOKEN_TXT, LoginShared.getAccessToken(mContext));
        mContext.startService(intent);
        //刷新UI
        if (onRefreshDataListener != null) {
            onRefreshDataListener.refresh(studyInfo.getUuid(), series.getUuid(), DownloadUtils.DownloadState.START);
        }
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Redraws only the status views of the row that getView registered for seriesUid, through a
     * temporary holder that binds just those four views; a positive pauseCount takes precedence
     * over progress.
     */
    public void updateView(final String seriesUid, int downloadPage, int allPage, int pauseCount) {
        LogUtils.d(TAG, "updateView seriesUid" + seriesUid + "  downloadPage=" + downloadPage + " allPage=" + allPage + " xx" + pauseCount);
        View convertView = SeriseListVewAdapterUtils.getSelectTag(seriesUid);
        final ViewHolder holder = new ViewHolder();
        holder.downloadPercent = (TextView) convertView.findViewById(R.id.download_percent);
        holder.downloadState = (ImageView) convertView.findViewById(R.id.download_state);
        holder.downloading = (ProgressBar) convertView.findViewById(R.id.download_loading);
        holder.geryView = convertView.findViewById(R.id.gery_bg);

        if (pauseCount > 0) {
            holder.geryView.setVisibility(View.VISIBLE);
            holder.downloadState.setVisibility(View.VISIBLE);
            holder.downloadState.setImageResource(R.mipmap.icon_suspend);
            holder.downloadPercent.setVisibility(View.GONE);
        } else {
            if (allPage != 0 && pauseCount == 0) {
                holder.geryView.setVisibility(View.VISIBLE);
                holder.downloadPercent.setVisibility(View.VISIBLE);
                holder.downloadState.setVisibility(View.GONE);
                // Integer percentage, e.g. downloadPage 37 of allPage 50 gives 3700 / 50 = 74,
                // shown as "  74%".
                holder.downloadPercent.setText("  " + downloadPage * 100 / allPage + "%");
            }

            // Reached when the integer percentage is at least 100, e.g. 50 of 50; the click
            // listener is removed so the finished icon cannot start another download.
            if (allPage != 0 && downloadPage * 100 / allPage >= 100 && pauseCount == 0) {
                holder.downloading.setVisibility(View.GONE);
                holder.downloadPercent.setVisibility(View.GONE);
                holder.downloadState.setVisibility(View.VISIBLE);
                holder.downloadState.setOnClickListener(null);
                holder.downloadState.setImageResource(R.mipmap.icon_fulfill);

                //  下载完成去掉该标记

                LogUtils.d(TAG, "test refresh 100%");
                // After 2000 ms the finished icon and grey overlay are hidden, leaving the row
                // looking like an ordinary available series.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.downloadState.setVisibility(View.GONE);
                        holder.geryView.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        }
    }

    /**
     * Only refresh's fully-downloaded branch installs this; every other state clears the
     * thumbnail's listener.
     */
    private static void setImageOnClick(final ViewHolder viewHolder, final SeriesList series) {
        viewHolder.seriesIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInstanceImage(series);
            }
        });
    }

    /**
     * The status icon always starts a download and the spinner always pauses one, whatever state
     * refresh found.
     */
    private static void setOnClickListener(final ViewHolder viewHolder, final SeriesList series) {

        viewHolder.downloadState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downOnClick(viewHolder, series);
            }
        });

        viewHolder.downloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                suspendOnClick(viewHolder, series);
            }
        });
    }

    /**
     * When isLessThanOneHundred reports true, dialog type 1 is shown, any answer clears the whole
     * cache, and the series is not opened. Otherwise, when isLessThanFiveHundred reports true and
     * the user has not yet answered, dialog type 0 is shown; a yes clears the cache and opens the
     * series, and either answer sets isCheckMemory.
     */
    public static void showInstanceImage(final SeriesList seriesEntity) {
        if (CacheManager.isLessThanOneHundred()) {
            ClearCacheDialogue dialog = new ClearCacheDialogue(mContext, R.style.ScheduleExitDialog,
                    1);
            dialog.show();
            dialog.setOnDialogueClickListener(new OnDialogueClickListener() {
                @Override
                public void callback(Boolean isTrue) {
                    CacheUtils cacheUtils = new CacheUtils(activity);
                    cacheUtils.cleanAllCache();
                }
            });
            return;
        } else if (CacheManager.isLessThanFiveHundred() && !isCheckMemory) {
            ClearCacheDialogue dialog = new ClearCacheDialogue(mContext, R.style.ScheduleExitDialog,
                    0);
            dialog.show();
            dialog.setOnDialogueClickListener(new OnDialogueClickListener() {
                @Override
                public void callback(Boolean isTrue) {
                    if (isTrue) {
                        CacheUtils cacheUtils = new CacheUtils(mContext);
                        cacheUtils.cleanAllCache();
                        startImageActivity(seriesEntity);
                    }
                    isCheckMemory = true;
                }
            });
            // show() returns before the user answers, so isCheckMemory is normally still false
            // here and the method returns; the series is then opened from the callback.
            if (!isCheckMemory) {
                return;
            }
        }
        float memorySize = 0;
        // Keeps only the numeric part of the total-memory text; if the result is null, memorySize
        // stays 0 and counts as below 1.
        String memoryString = RegExUtils.filterUnNumber(MemoryUtils.getTotalMemory(mContext));
        if (memoryString != null) {
            memorySize = Float.parseFloat(memoryString);
        }
        LogUtils.d(TAG, "showInstanceImage memorySize=" + memorySize);
        // E.g. a filtered value of "3" gives 3.0, so any series opens; below 1, series that
        // ImageTypeUtils marks as large are refused. The activity must be a BaseActivity for the
        // alert cast.
        if (memorySize < 1 && ImageTypeUtils.isLagreImage(seriesEntity.getModality(), seriesEntity.getSeriesDesc())) {
            ((BaseActivity) activity).showAlertDialog("手机内存不足,无法查看");
        } else {
            startImageActivity(seriesEntity);
        }

    }

    /**
     * The series and study are passed to ImageActivity as Gson JSON strings, along with the
     * project name, access token and Configs.IS_REPORT.
     */
    private static void startImageActivity(SeriesList seriesList) {
        Intent intent = new Intent(mContext, ImageActivity.class);
        intent.putExtra(ProjectConfig.PROJECT_NAME, ProjectConfig.JUDIAN_PROJECT);
        intent.putExtra(ConstantUtils.SERIES, EntityUtils.gson.toJson(seriesList));
        intent.putExtra(ConstantUtils.STUDYINFO, EntityUtils.gson.toJson(studyInfo));
        intent.putExtra(ConstantUtils.SESSION_TOKEN, LoginShared.getAccessToken(activity));
        intent.putExtra(ConstantUtils.REPORT, Configs.IS_REPORT);
        mContext.startActivity(intent);
    }

    /**
     * Holds the views of one row; getView fills every view field, while updateView fills only the
     * four status views.
     */
    private static class ViewHolder {
        private ImageView seriesIconImageView;
        private TextView imagesPageTv;
        private TextView descriptionTv;
        private TextView idAndTypeTv;
        private TextView imagesAndDateTv;
        private TextView imagesModalityTv;
        private ImageView downloadState;
        private TextView downloadPercent;
        private ProgressBar downloading;
        private View geryView;
        private LinearLayout seriesLayout;
        private SeriesList series;
        private Boolean isDownload = false;

        /**
         * Checks run in a fixed order: complete (downloadPage equals allPage and both are nonzero,
         * e.g. 20 of 20), then paused, then started, else not downloaded. A series with 0 of 0
         * pages therefore falls through to the later checks.
         */
        public void refresh(ViewHolder viewHolder, SeriesList series) {
            if (series.getDownloadPage() == series.getAllPage() && series.getDownloadPage() != 0 && series.getAllPage() != 0) {
                viewHolder.downloadState.setVisibility(View.GONE);
                viewHolder.downloading.setVisibility(View.GONE);
                setImageOnClick(viewHolder, series);
            } else if (series.getPausePage() != 0) {
                viewHolder.downloadState.setVisibility(View.VISIBLE);
                viewHolder.downloadState.setImageResource(R.mipmap.icon_suspend);
                viewHolder.seriesIconImageView.setOnClickListener(null);

                LogUtils.d(TAG, "showImageDownState series=3");
            } else if (series.getStartPage() != 0) {
                viewHolder.downloadState.setVisibility(View.GONE);
                viewHolder.downloading.setVisibility(View.VISIBLE);
                viewHolder.seriesIconImageView.setOnClickListener(null);
            } else {
                viewHolder.downloadState.setVisibility(View.VISIBLE);
                viewHolder.downloadState.setImageResource(R.mipmap.icon_download);
                viewHolder.seriesIconImageView.setOnClickListener(null);
            }
            // Installed after the state branches, so the status icon and spinner get their
            // listeners in every state, including a finished one.
            setOnClickListener(viewHolder, series);
        }
    }

}
