/*
 * Bridges an image viewer and a presenter for one session. showCtValue(String) resets per-series
 * flags in the static DrawCache maps and asks the presenter for drawing data. The presenter
 * answers through the ImageSyncView callbacks, where showCtValue(ShowDrawInfo, String) applies the
 * data and redraws the viewer. upLoadDrawData copies the DrawCache drawing maps and hands them,
 * with the token and images, to SaveCtValuesService in an Intent.
 */
package cn.galnefen.image;

import android.app.Activity;
import android.content.Intent;

import cn.galnefen.base.BaseActivity;
import cn.galnefen.base.SaveCtValuesService;
import cn.galnefen.entity.Image;
import cn.galnefen.entity.ShowDrawInfo;
import cn.galnefen.library.LogUtils;
import cn.galnefen.library.UploadDrawInfoUtils;
import cn.galnefen.photolib.judian.entity.Angle;
import cn.galnefen.photolib.judian.entity.CirclePoint;
import cn.galnefen.photolib.judian.entity.NoteText;
import cn.galnefen.photolib.judian.entity.OvalCircle;
import cn.galnefen.photolib.judian.entity.Rectangular;
import cn.galnefen.photolib.judian.entity.StraightLine;
import cn.galnefen.photolib.judian.utils.DrawCache;
import cn.galnefen.photolib.judian.utils.LogLib;
import cn.galnefen.presenter.contract.ImageSyncPresnter;
import cn.galnefen.presenter.implement.IImageSyncPresenter;
import cn.galnefen.presenter.view.ImageSyncView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageSyncUtils implements ImageSyncView {

    private static String TAG = ImageSyncUtils.class.getSimpleName();
    private BaseActivity mActivity;
    private String sessionToken;
    private DcmViewer dcmViewer;
    private IImageSyncPresenter imageSyncPresenter;

    /**
     * The presenter is created with this object as its view, so its answers come back through the
     * callbacks of this class.
     */
    public ImageSyncUtils(BaseActivity mActivity, DcmViewer dcmViewer, String sessionToken) {
        this.imageSyncPresenter = new ImageSyncPresnter(mActivity, this);
        this.mActivity = mActivity;
        this.sessionToken = sessionToken;
        this.dcmViewer = dcmViewer;
    }

    /**
     * 发送请求，在请求数据前先请求CT或肌密度值，位于滑动到相应的序列下使用
     *
     * @param uuid
     */
    public void showCtValue(String uuid) {

        // Both flags are reset before the request goes out, so the series counts as unrequested
        // and its images as not clickable until other code sets them again.
        DrawCache.isRequestedMap.put(uuid, false);//标记为没有请求过数据
        DrawCache.isDrawOverMap.put(uuid, false);//将该序列的图片标记为不可点击
        imageSyncPresenter.showCtValue(sessionToken, uuid);
    }


    /**
     * 上传图像画线信息
     *
     * @param mActivity
     */
    public void upLoadDrawData(Activity mActivity, List<Image> mImages, Map<String, Boolean> isRequestedMap) {

        LogLib.d(TAG, "isRequestedMap---" + isRequestedMap);


        // Each map is a new HashMap filled by putAll from DrawCache, so entries later added to or
        // removed from DrawCache do not change the extras; the value lists themselves are shared,
        // not copied.
        HashMap<String, ArrayList<StraightLine>> listHashMap = new HashMap<>();
        HashMap<String, ArrayList<Angle>> angleHashMap = new HashMap<>();
        HashMap<String, ArrayList<Rectangular>> rectangularHashMap = new HashMap<>();
        HashMap<String, ArrayList<NoteText>> noteTextHashMap = new HashMap<>();
        HashMap<String, ArrayList<CirclePoint>> cirlePointHashMap = new HashMap<>();
        HashMap<String, ArrayList<OvalCircle>> ovalCircleHashMap = new HashMap<>();
        Map<String, Boolean> isDrawOverMap = new HashMap<>();
        isDrawOverMap.putAll(DrawCache.isDrawOverMap);

        listHashMap.putAll(DrawCache.listHashMap);
        angleHashMap.putAll(DrawCache.angleHashMap);
        rectangularHashMap.putAll(DrawCache.rectangularHashMap);
        noteTextHashMap.putAll(DrawCache.noteTextHashMap);
        cirlePointHashMap.putAll(DrawCache.cirlePointHashMap);
        ovalCircleHashMap.putAll(DrawCache.ovalCircleHashMap);
        LogLib.d(TAG, "ovalCircleHashMap---" + ovalCircleHashMap);

        Intent intent = new Intent(mActivity, SaveCtValuesService.class);
        intent.putExtra("token", sessionToken);
        // The casts pick the putExtra(String, Serializable) overload; if the runtime list or map
        // is not Serializable, the cast throws ClassCastException here.
        intent.putExtra("mImages", (Serializable) mImages);
        intent.putExtra("listHashMap", listHashMap);
        intent.putExtra("angleHashMap", angleHashMap);
        intent.putExtra("rectangularHashMap", rectangularHashMap);
        intent.putExtra("noteTextHashMap", noteTextHashMap);
        intent.putExtra("cirlePointHashMap", cirlePointHashMap);
        intent.putExtra("ovalCircleHashMap", ovalCircleHashMap);
        // isRequestedMap is passed as the caller gave it, while isDrawOverMap is the copy taken
        // from DrawCache above.
        intent.putExtra("isRequestedMap", (Serializable) isRequestedMap);
        intent.putExtra("isDrawOverMap", (Serializable) isDrawOverMap);
        mActivity.startService(intent);
    }


    /**
     * loading, error and dismissDialog do nothing, so these presenter callbacks have no effect on
     * the screen here.
     */
    @Override
    public void loading(String msg) {

    }

    @Override
    public void error(String errorMsg) {

    }

    @Override
    public void showCtValue(ShowDrawInfo data, String uuid) {

        LogUtils.d(TAG, "----showCtValue:" + DrawCache.isRequestedMap.get(uuid) + "----" + DrawCache.isRequestedMap.size());
        // A response whose data is null leaves the viewer untouched; otherwise the info is applied
        // for that series uuid and invalidate() schedules a redraw so it appears.
        if (data.getData() != null) {
            //显示CT值数据
            UploadDrawInfoUtils.showDrawInfo(data, uuid);
            dcmViewer.invalidate();
        }
    }

    @Override
    public void dismissDialog() {

    }

}
