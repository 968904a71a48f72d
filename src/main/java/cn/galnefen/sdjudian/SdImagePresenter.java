/*
 * Loads a study's image list for a DcmImageView and reports download progress to a
 * DownloadProgressListener. getImages enqueues the list request, then passes the parsed images or
 * an error message to the view and dismisses its dialog on success or error. As a
 * ProgressResponseBody listener, it expects onPreExecute with the content length before any update
 * calls, because update divides by that length to compute a percentage.
 */
package cn.galnefen.sdjudian;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;

import cn.galnefen.download.progress.ProgressResponseBody;
import cn.galnefen.entity.Image;
import cn.galnefen.library.Configs;
import cn.galnefen.library.LogUtils;
import cn.galnefen.listener.DownloadProgressListener;
import cn.galnefen.okhttp.CallCacheUtils;
import cn.galnefen.presenter.view.DcmImageView;
import cn.galnefen.sdjudian.entity.ImageResponse;

import retrofit2.Call;

public class SdImagePresenter implements ProgressResponseBody.ProgressListener, SdIImagePresenter {
    private static final String TAG = SdImagePresenter.class.getSimpleName();
    private DcmImageView view;
    private Activity activity;
    private DownloadProgressListener downloadProgressListener;
    /**
     * Running total: the bytes of the current stream plus breakPoints.
     */
    private long totalBytes = 0;
    private long contentLength;
    private long breakPoints = 0;

    public SdImagePresenter(Activity activity, DcmImageView view, DownloadProgressListener downloadProgressListener) {
        this.activity = activity;
        this.view = view;
        this.downloadProgressListener = downloadProgressListener;
    }

    @Override
    public void getImages(String token, String uuid) {
        Log.d(TAG, "ImagePresenter getImages token = " + token);
        Log.d(TAG, "ImagePresenter getImages uuid = " + uuid);
        Call<ImageResponse> call = SdImageClient.sdImageApiService.getImages(token, uuid);
        call.enqueue(new SdBaseCallBackAdapter<ImageResponse>() {

            @Override
            protected boolean error(String message) {
                view.error(message);
                view.dismissDialog();
                // Returning false lets the adapter run finish(), which this anonymous subclass
                // leaves as a no-op.
                return false;
            }

            @Override
            protected boolean ok(ImageResponse body) {
                LogUtils.d(TAG, "GetDoctorListPresenter body false=" + body);
                view.getImages(body.getPage().getImage());
                view.dismissDialog();
                return false;
            }

        });
        CallCacheUtils.addCall(call);
    }

    @Override
    public void downloadImageData(@NonNull Image image, @NonNull String filePath, @NonNull String nameSuffix) {
    }

    @Override
    public void onPreExecute(long contentLength) {
        // Only the first nonzero length is kept; later calls leave it unchanged.
        if (this.contentLength == 0) {
            this.contentLength = contentLength;
        }
    }

    @Override
    public void update(long totalBytes, boolean done) {
        this.totalBytes = breakPoints + totalBytes;
        if (Configs.SHOW_DOWN_PERCENT) {
            // The percentage is clamped to 0 through 100. For example, with breakPoints 0, 250
            // bytes of a length of 1000 gives 250*100/1000 = 25, while 1200 bytes would give 120
            // and report 100.
            if (this.totalBytes * 100 / contentLength < 0) {
                downloadProgressListener.updatePercent(0L);
            } else if (this.totalBytes * 100 / contentLength > 100) {
                downloadProgressListener.updatePercent(100L);
            } else {
                downloadProgressListener.updatePercent(this.totalBytes * 100 / contentLength);
            }
        }
    }
}
