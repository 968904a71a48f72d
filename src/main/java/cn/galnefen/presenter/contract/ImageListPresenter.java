/*
 * Drives image loading for a series list. getImages fetches the image list, getImageOssUrl asks
 * for a download address per image, and downloadOssImageData fetches that address's bytes with a
 * progress-reporting downloader. Each request is asynchronous and reports back only through the
 * view, which receives the study and series ids along with the result. Download progress arrives
 * through onPreExecute and update, which this presenter implements as the downloader's listener
 * and which fill contentLength and totalBytes.
 */
package cn.galnefen.presenter.contract;

import android.content.Context;
import android.support.annotation.NonNull;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Callback;

import cn.galnefen.download.progress.ProgressDownloader;
import cn.galnefen.download.progress.ProgressResponseBody;
import cn.galnefen.entity.Image;
import cn.galnefen.image.entity.OssUrlResponse;
import cn.galnefen.image.http.ImageClient;
import cn.galnefen.image.http.callback.BaseCallBackAdapter;
import cn.galnefen.image.http.response.BaseResponse;
import cn.galnefen.image.http.response.ImageResponse;
import cn.galnefen.image.http.utils.EntityUtils;
import cn.galnefen.library.LogUtils;
import cn.galnefen.listener.DownloadProgressListener;
import cn.galnefen.listener.OnDownloadSuccessListener;
import cn.galnefen.presenter.implement.IImageListPresenter;
import cn.galnefen.presenter.view.DcmImageListView;

import java.io.IOException;

import retrofit2.Call;

public class ImageListPresenter implements ProgressResponseBody.ProgressListener, IImageListPresenter {

    private static final String TAG = ImageListPresenter.class.getSimpleName();

    private DcmImageListView view;

    /**
     * Bytes received so far, as last set by update: breakPoints plus the downloader's running
     * count.
     */
    private long totalBytes = 0;
    /**
     * Expected body length, kept from the first onPreExecute call that finds it still 0.
     */
    private long contentLength;

    //进度回调接口
    private DownloadProgressListener downloadProgressListener;

    private Context mContext;

    private String studyUuid;
    private String seriesUuid;
    private String imageUuid;

    //缓存  已完成的
    private long breakPoints = 0;

    /**
     * Shared by every downloadOssImageData call, so progress from any image download lands in this
     * presenter's counters.
     */
    private ProgressDownloader downloader;

    public ImageListPresenter(Context context, DcmImageListView view, DownloadProgressListener downloadProgressListener) {
        this.downloadProgressListener = downloadProgressListener;
        this.mContext = context;
        this.view = view;
        // Built with this presenter as its listener, so each call it creates feeds onPreExecute
        // and update here.
        downloader = new ProgressDownloader(this);
    }

    @Override
    public void getImages(final String token, final String studyUuid, final String seriesUuid) {
        Call<ImageResponse> call = ImageClient.getImageApiService().getImages(token, seriesUuid);
        call.enqueue(new BaseCallBackAdapter<ImageResponse>() {
            @Override
            protected boolean ok(ImageResponse data) {
                // The token and both ids are passed back unchanged, so the view gets them together
                // with the list.
                view.getImages(data.getImage(), token, studyUuid, seriesUuid);
                return false;
            }

            @Override
            protected boolean error(String error) {
                // A failed image-list request is not reported to the view.
                return false;
            }

            @Override
            public void finish() {
                super.finish();
            }
        });
    }

    @Override
    public void getImageOssUrl(@NonNull final Image image, @NonNull final String token, @NonNull final String studyUuid,
                               @NonNull final String seriesUuid, @NonNull final String imageUuid, String type) {
        // The type argument is forwarded to the OSS service unchanged.
        Call<OssUrlResponse> call = ImageClient.getOssApiService().getDownloadOssUrl(token, imageUuid, type);
        call.enqueue(new BaseCallBackAdapter<OssUrlResponse>() {
            @Override
            protected boolean ok(OssUrlResponse data) {
                view.getImageOssUrl(image, token, studyUuid, seriesUuid, imageUuid, data);
                return false;
            }

            @Override
            protected boolean error(String error) {
                // On failure the view still gets its callback, with null in place of the URL
                // response, so it must treat null as a failed lookup.
                view.getImageOssUrl(image, token, studyUuid, seriesUuid, imageUuid, null);
                return false;
            }
        });
    }

    @Override
    public Call<ResponseBody> downloadImageData(@NonNull Image image, @NonNull final String token, @NonNull String studyUuid,
                                      @NonNull final String seriesUuid, @NonNull final String imageUuid) {
        this.studyUuid = studyUuid;
        this.seriesUuid = seriesUuid;
        this.imageUuid = imageUuid;
        return null;
    }

    @Override
    public void pause(@NonNull String studyUuid, @NonNull String seriesUuid, @NonNull String imageUuid, Call<ResponseBody> call) {
    }

    @Override
    public okhttp3.Call downloadOssImageData(@NonNull final Image image, @NonNull final String token, @NonNull final String studyUuid,
                                  @NonNull final String seriesUuid, @NonNull final String uuid, @NonNull String url) {

        okhttp3.Call call = downloader.downloadOssUrl(url, 0);

        // A transport failure, a response failing response.isSuccessful(), a JSON body, or a failed byte read
        // all ask the view to fetch the image again. Only raw bytes reach getImageData.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                view.getImageDataAgain(image, studyUuid, seriesUuid, uuid);
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                LogUtils.d(TAG, "ImagePresenter getImages token = downloadImageData " + response);
                LogUtils.d(TAG, "downloadImageData  downloadImageData downloadOssImageData" + response
                        + " image=" + String.valueOf(image) + " studyUuid= " + studyUuid + " seriesUuid=" + seriesUuid);
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    // A content type with subtype json, such as application/json, is treated as a
                    // non-image reply: the body is read and parsed, then the view is asked to
                    // fetch again.
                    if (body.contentType() != null && body.contentType().subtype().equals("json")) {
                        try {
                            String content = body.string();
                            BaseResponse baseResponse = EntityUtils.gson.fromJson(content, BaseResponse.class);
                            view.getImageDataAgain(image, studyUuid, seriesUuid, uuid);
                        } catch (IOException e) {
                            e.printStackTrace();
                            view.getImageDataAgain(image, studyUuid, seriesUuid, uuid);
                        }
                    } else {
                        try {
                            // bytes() reads the whole body into one array before it reaches the
                            // view, and this callback runs on an OkHttp worker thread, not the UI
                            // thread.
                            byte[] data = body.bytes();
                            view.getImageData(image, data, studyUuid, seriesUuid);
                        } catch (IOException e) {
                            view.getImageDataAgain(image, studyUuid, seriesUuid, uuid);
                        }
                    }
                } else {
                    view.getImageDataAgain(image, studyUuid, seriesUuid, uuid);
                }
            }
        });
        // The returned call is already enqueued; the caller can keep it to cancel the download.
        return call;
    }

    @Override
    public void onPreExecute(long contentLength) {
        // Only the first length sticks: after onPreExecute(5000), a later onPreExecute(3000)
        // leaves contentLength at 5000, and this class never resets the field.
        if (this.contentLength == 0) {
            this.contentLength = contentLength;
        }
    }

    @Override
    public void update(long totalBytes, boolean done) {

        // breakPoints is never changed from 0 here, so totalBytes equals the reported count:
        // update(1200, false) sets it to 1200. The done flag is not read.
        this.totalBytes = breakPoints + totalBytes;
    }

    private OnDownloadSuccessListener onDownloadSuccessListener;

    public OnDownloadSuccessListener getOnDownloadSuccessListener() {
        return onDownloadSuccessListener;
    }

    public void setOnDownloadSuccessListener(OnDownloadSuccessListener onDownloadSuccessListener) {
        this.onDownloadSuccessListener = onDownloadSuccessListener;
    }

}
