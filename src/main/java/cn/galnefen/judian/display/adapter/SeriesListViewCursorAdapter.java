/*
 * Shows one list item for each series row of a cursor. Each item has a Glide thumbnail built from
 * the row's uuid, its text fields, a download icon and a download percentage. Tapping the
 * thumbnail or the item body copies the row into a SeriesList and opens ImageActivity, though
 * first it may show a cache-cleaning dialog or run a memory check. Tapping the download icon
 * starts DownloadService for the study and the series. newView keeps its looked-up views in a
 * ViewHolder tag that bindView reads back. The study, the activity and the isCheckMemory flag are
 * shared by every item.
 */
package cn.galnefen.judian.display.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.galnefen.activity.ImageActivity;
import cn.galnefen.base.BaseActivity;
import cn.galnefen.download.DownloadService;
import cn.galnefen.download.utils.DownloadUtils;
import cn.galnefen.entity.Series;
import cn.galnefen.image.entity.SeriesList;
import cn.galnefen.image.entity.StudyInfo;
import cn.galnefen.image.http.utils.EntityUtils;
import cn.galnefen.judian.R;
import cn.galnefen.judian.view.ClearCacheDialogue;
import cn.galnefen.judian.view.interfaces.OnDialogueClickListener;
import cn.galnefen.library.CacheManager;
import cn.galnefen.library.CacheUtils;
import cn.galnefen.library.Configs;
import cn.galnefen.library.ConstantUtils;
import cn.galnefen.library.ImageTypeUtils;
import cn.galnefen.library.LogUtils;
import cn.galnefen.library.ProjectConfig;
import cn.galnefen.userinfo.LoginShared;
import cn.galnefen.utils.MemoryUtils;
import cn.galnefen.utils.RegExUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;

/**
 * 序列列表的游标Adapter
 */
public class SeriesListViewCursorAdapter extends CursorAdapter {
    private static final String TAG = SeriesListViewCursorAdapter.class.getSimpleName();
    private StudyInfo studyInfo;
    private Activity activity;
    private Cursor mCursor;
    /**
     * Set to true once the user answers the cache dialog shown between the 100 and 500 limits, so
     * later taps through this adapter skip that dialog and go to the memory check instead; the
     * constructor starts it false.
     */
    private boolean isCheckMemory = false;

    public SeriesListViewCursorAdapter(Context context, Cursor c, StudyInfo studyInfo, Activity activity) {
        // 传入第三个参数（flag）为true，将自动托管游标，并使用changeObserver监听游标（不需要再次声明监听方法以监听数据变化）
        super(context, c, true);
        this.mCursor = c;
        this.activity = activity;
        this.studyInfo = studyInfo;
        isCheckMemory = false;
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {

        // Uses the row position as the item id rather than any id column of the cursor.
        return position;
    }

    /**
     * 为列表项创建布局并初始化ViewHolder
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // CursorAdapter calls newView only when there is no recycled view to reuse, so the
        // findViewById lookups happen once per view and are stored in the tag for bindView.
        ViewHolder holder = new ViewHolder();
        // 提供了最原始的方式获得一个xml资源生成View对象
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_item_series, parent, false);
        holder.seriesIconImageView = (ImageView) view.findViewById(R.id.patient_info_series_list_image); // 序列缩略图
        holder.descriptionTv = (TextView) view
                .findViewById(R.id.patient_info_series_list_description);
        holder.idAndTypeTv = (TextView) view.findViewById(R.id.patient_info_series_list_id_type);
        holder.imagesAndDateTv = (TextView) view
                .findViewById(R.id.patient_info_series_list_images_date);
        holder.imagesModalityTv = (TextView) view
                .findViewById(R.id.patient_info_series_list_images_modality);
        holder.imagesPageTv = (TextView) view
                .findViewById(R.id.patient_info_series_list_id_page);
        holder.downloadState = (ImageView) view.findViewById(R.id.download_state);
        holder.downloadPercent = (TextView) view.findViewById(R.id.download_percent);  //下载百分比
        holder.downloading = (ProgressBar) view.findViewById(R.id.download_loading);
        holder.geryView = view.findViewById(R.id.gery_bg);
        holder.seriesLayout = (LinearLayout) view.findViewById(R.id.patient_info_series_detail);
        view.setTag(holder);
        return view;
    }

    /**
     * 获取序列实体类
     */
    private Series getSeries(Cursor cursor) {
        // Reads the row at the cursor's current position; bindView calls it before reading
        // anything else, so the entity matches the text shown in that item.
        final Series seriesEntity = new Series();
        seriesEntity.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
        seriesEntity.setTotalImage(cursor.getInt(cursor.getColumnIndex("totalImage")));
        seriesEntity.setSeriesDate(cursor.getString(cursor.getColumnIndex("seriesDate")));
        seriesEntity.setSeriesDesc(cursor.getString(cursor.getColumnIndex("seriesDesc")));
        seriesEntity.setSeriesNo(cursor.getInt(cursor.getColumnIndex("seriesNo")));
        seriesEntity.setTotalImage(cursor.getInt(cursor.getColumnIndex("totalImage")));
        seriesEntity.setDownImage(cursor.getInt(cursor.getColumnIndex("downImage")));
        seriesEntity.setModality(cursor.getString(cursor.getColumnIndex("modality")));
        seriesEntity.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        return seriesEntity;
    }

    /**
     * 抽象方法 更新系列布局，每次滚动每一个view时都会被调用
     */
    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        final ViewHolder viewHolder = (ViewHolder) view.getTag();
        // The click listeners below capture this entity instead of the cursor, because the cursor
        // moves on to other rows after bindView returns.
        final Series seriesEntity = getSeries(cursor);
        // 显示缩略图
        String urlImage = String.format(Configs.PHOTO_ICON_IMAGE_URL,
                cursor.getString(cursor.getColumnIndex("uuid")));
        // Glide with the activity ties the load to the activity's lifecycle, and loading into the
        // same ImageView replaces the request a recycled view still had pending.
        Glide.with(activity).load(new GlideUrl(urlImage)).placeholder(R.mipmap.group_5_copy).dontAnimate().into(viewHolder.seriesIconImageView);
        // 加载view中的内容
        viewHolder.descriptionTv.setText(String.format("系列描述 :   %s",
                cursor.getString(cursor.getColumnIndex("seriesDesc"))));
        viewHolder.idAndTypeTv.setText(String.format("序列号 :   %s",
                cursor.getString(cursor.getColumnIndex("seriesNo"))));
        // 序列图片数
        viewHolder.imagesPageTv.setText(cursor.getInt(cursor
                .getColumnIndex("totalImage")) + "张");
        viewHolder.imagesModalityTv.setText(String.format("检查方式 :   %s",
                cursor.getString(cursor.getColumnIndex("modality"))));
        viewHolder.imagesAndDateTv.setText(cursor.getString(cursor.getColumnIndex("seriesDate")));

        // The thumbnail and the detail layout both open the same viewer for this series.
        viewHolder.seriesIconImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showInstanceImage(seriesEntity);
            }
        });

        viewHolder.seriesLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showInstanceImage(seriesEntity);
            }
        });

        // Picks the icon from downImage against totalImage. For a series of 120 images, 0 shows
        // icon_download, 120 hides the icon, and 37 shows icon_suspend; both visible states call
        // downOnClick.
        int downImage = cursor.getInt(cursor.getColumnIndex("downImage"));
        // A recycled view may still show the grey overlay and spinner that downOnClick set for the
        // series it showed before, so both start hidden as in the layout.
        viewHolder.geryView.setVisibility(View.GONE);
        viewHolder.downloading.setVisibility(View.GONE);
        if (downImage == 0) {
            viewHolder.downloadState.setVisibility(View.VISIBLE);
            viewHolder.downloadState.setImageResource(R.mipmap.icon_download);
            viewHolder.downloadState.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    downOnClick(viewHolder, seriesEntity);
                }
            });

        } else {
            int totalImage = cursor.getInt(cursor.getColumnIndex("totalImage"));
            if (downImage == totalImage) {
                viewHolder.downloadState.setVisibility(View.GONE);
                // Drops the listener a recycled view may still hold from another row, so a hidden
                // icon keeps no stale action.
                viewHolder.downloadState.setOnClickListener(null);
            } else {
                viewHolder.downloadState.setVisibility(View.VISIBLE);
                viewHolder.downloadState.setImageResource(R.mipmap.icon_suspend);
                viewHolder.downloadState.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        downOnClick(viewHolder, seriesEntity);
                    }
                });
            }
        }
        int doneImage = cursor.getInt(cursor.getColumnIndex("downImage"));
        int allImage = cursor.getInt(cursor.getColumnIndex("totalImage"));
        // Integer division truncates; 37 of 120 images gives 3700 / 120 = 30%. A series without
        // images shows 0%.
        int percent = allImage == 0 ? 0 : doneImage * 100 / allImage;
        viewHolder.downloadPercent.setText("  " + percent + "%");
    }

    /**
     * 下载状态的点击事件
     */
    private void downOnClick(ViewHolder viewHolder, Series seriesEntity) {
        // Switches the item to its busy look at once. The overlay and spinner stay up until
        // bindView draws this view again and resets them.
        viewHolder.downloadState.setVisibility(View.GONE);
        viewHolder.geryView.setVisibility(View.VISIBLE);
        viewHolder.downloading.setVisibility(View.VISIBLE);
        // 启动下载服务
        Intent serviceIntent = new Intent();
        serviceIntent.setClass(activity, DownloadService.class);
        serviceIntent.putExtra(DownloadService.STUDY_UUID, studyInfo.getUuid());
        serviceIntent.putExtra(DownloadService.SERIES_UUID, seriesEntity.getUuid());
        serviceIntent.putExtra(DownloadUtils.HANDLE_LIST, DownloadUtils.START_LIST);
        serviceIntent.putExtra(DownloadService.TOKEN_TXT, LoginShared.getAccessToken(activity));
        activity.startService(serviceIntent);
    }

    @Override
    public void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
    }

    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    /**
     * 点击序列图片时触发事件
     */
    public void showInstanceImage(Series seriesEntity) {
        // Copies the entity into a SeriesList for the viewer; downImage and status are not copied.
        final SeriesList series = new SeriesList();
        series.setUuid(seriesEntity.getUuid());
        series.setSeriesNo(seriesEntity.getSeriesNo());
        series.setTotalImage(seriesEntity.getTotalImage());
        series.setModality(seriesEntity.getModality());
        series.setSeriesDate(seriesEntity.getSeriesDate());
        series.setSeriesDesc(seriesEntity.getSeriesDesc());

        // When the cache is below the 100 limit, a type 1 dialog is shown and its callback cleans
        // all cache whatever the answer. The viewer is not opened in this case.
        if (CacheManager.isLessThanOneHundred()) {
            ClearCacheDialogue clearCacheDialogue = new ClearCacheDialogue(activity, R.style.ScheduleExitDialog, 1);
            clearCacheDialogue.show();
            clearCacheDialogue.setOnDialogueClickListener(new OnDialogueClickListener() {
                @Override
                public void callback(Boolean isTrue) {
                    new CacheUtils(activity).cleanAllCache();
                }
            });
        } else if (CacheManager.isLessThanFiveHundred() && !isCheckMemory) {
            // Between the two limits and before the first answer, a type 0 dialog is shown. Its
            // callback cleans the cache only on a true answer, but opens the viewer either way.
            ClearCacheDialogue clearCacheDialogue = new ClearCacheDialogue(activity, R.style.ScheduleExitDialog, 0);
            clearCacheDialogue.show();
            clearCacheDialogue.setOnDialogueClickListener(new OnDialogueClickListener() {
                @Override
                public void callback(Boolean isTrue) {
                    if (isTrue) {
                        new CacheUtils(activity).cleanAllCache();
                    }
                    startImageActivity(series);
                    // From now on this adapter sends such taps to the memory check in the last
                    // branch.
                    isCheckMemory = true;
                }
            });
            if (isCheckMemory) {
                startImageActivity(series);
            }
        } else {
            // Keeps only the numeric part of the total-memory string. If filterUnNumber returns
            // null, memorySize stays 0.0, which is below 1.0, so a large series is then refused.
            String memory = MemoryUtils.getTotalMemory(activity);
            memory = RegExUtils.filterUnNumber(memory);
            float memorySize = 0.0f;
            if (memory != null) {
                memorySize = Float.parseFloat(memory);
            }
            LogUtils.d(TAG, "showInstanceImage memorySize=" + memorySize);
            // The refusal needs the constructor's activity to be a BaseActivity, or the cast
            // throws ClassCastException.
            if (memorySize < 1.0f && ImageTypeUtils.isLagreImage(seriesEntity.getModality(), seriesEntity.getSeriesDesc())) {
                ((BaseActivity) activity).showAlertDialog("手机内存不足,无法查看");
            } else {
                startImageActivity(series);
            }
        }
    }

    private void startImageActivity(SeriesList series) {
        // The series and the study are passed as Gson JSON strings along with the project name and
        // the access token, so ImageActivity has to parse them back.
        Intent intent = new Intent(activity, ImageActivity.class);
        intent.putExtra(ProjectConfig.PROJECT_NAME, ProjectConfig.JUDIAN_PROJECT);
        intent.putExtra(ConstantUtils.SERIES, EntityUtils.gson.toJson(series));
        intent.putExtra(ConstantUtils.STUDYINFO, EntityUtils.gson.toJson(studyInfo));
        intent.putExtra(ConstantUtils.SESSION_TOKEN, LoginShared.getAccessToken(activity));
        activity.startActivity(intent);
    }

    /**
     * 列表项中控件的集合
     */
    private class ViewHolder {
        private SeriesList series;
        private ImageView seriesIconImageView;
        private TextView descriptionTv;
        private TextView idAndTypeTv;
        private TextView imagesAndDateTv;
        private TextView imagesModalityTv;
        private TextView imagesPageTv;
        private TextView downloadPercent;  //下载百分比
        private ImageView downloadState;
        private ProgressBar downloading;
        /**
         * Grey overlay shown together with the spinner when a download starts from this item;
         * bindView hides both again.
         */
        private View geryView;
        private LinearLayout seriesLayout;
    }
}
