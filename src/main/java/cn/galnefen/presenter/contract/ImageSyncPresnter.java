/*
 * Uploads CT measurement values and fetches saved drawing data for one image uuid. The fetch path
 * records per-uuid request and draw state in DrawCache's shared static maps. Each request is
 * enqueued asynchronously and then registered with CallCacheUtils.
 */
package cn.galnefen.presenter.contract;

import android.app.Activity;

import okhttp3.MultipartBody;

import cn.galnefen.entity.ShowDrawInfo;
import cn.galnefen.image.http.callback.BaseCallBackAdapter;
import cn.galnefen.image.http.response.BaseResponse;
import cn.galnefen.library.LogUtils;
import cn.galnefen.okhttp.CallCacheUtils;
import cn.galnefen.photolib.judian.utils.DrawCache;
import cn.galnefen.presenter.implement.IImageSyncPresenter;
import cn.galnefen.presenter.view.ImageSyncView;
import cn.galnefen.report.ReportClient;

import retrofit2.Call;

public class ImageSyncPresnter implements IImageSyncPresenter {
    private static final String TAG = ImageSyncPresnter.class.getSimpleName();
    private Activity activity;
    private ImageSyncView view;

    /**
     * Leaves activity and view null. Only saveCtValue is usable on such an instance, because
     * showCtValue's success path calls the view.
     */
    public ImageSyncPresnter() {
    }

    public ImageSyncPresnter(Activity activity, ImageSyncView view) {
        this.activity = activity;
        this.view = view;
    }


    @Override
    public void saveCtValue(String token, String images) {
        // The images string is sent unchanged as one multipart form field named "images".
        Call<BaseResponse> call = ReportClient.getReportService().saveCtValue(token, MultipartBody.Part.createFormData("images", images));
        call.enqueue(new BaseCallBackAdapter<BaseResponse>() {

            // A successful save is neither reported to the view nor logged.
            @Override
            protected boolean ok(BaseResponse body) {
                return false;
            }

            @Override
            protected boolean error(String error) {
                LogUtils.d(TAG, "saveCtValue---error" + error);
                return false;
            }
        });
        CallCacheUtils.addCall(call);
    }

    @Override
    public void showCtValue(String token, final String uuid) {
        // uuid is final so the anonymous callback can key DrawCache entries and the view call by
        // it.
        Call<ShowDrawInfo> call = ReportClient.getReportService().showCtValue(token, uuid);
        call.enqueue(new BaseCallBackAdapter<ShowDrawInfo>() {

            @Override
            protected boolean ok(ShowDrawInfo body) {
                // A body without data sets both flags for this uuid to true. A body with data sets
                // both to false. The view receives the body in either case.
                if (body.getData() == null) {
                    DrawCache.isRequestedMap.put(uuid, true);
                    DrawCache.isDrawOverMap.put(uuid, true);
                } else {
                    DrawCache.isRequestedMap.put(uuid, false);
                    DrawCache.isDrawOverMap.put(uuid, false);
                }

                LogUtils.d("showCtValue", "-----------------success" + body);
                view.showCtValue(body, uuid);
                return false;
            }

            @Override
            protected boolean error(String error) {
                // Only the requested flag is reset. isDrawOverMap keeps its previous value, and
                // the view is not told about the failure.
                DrawCache.isRequestedMap.put(uuid, false);
                LogUtils.d("showCtValue", "-----------------error" + error);

                return false;
            }

        });
        CallCacheUtils.addCall(call);
    }
}
