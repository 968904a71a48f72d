/*
 * Loads the images of one series for a single-image view. getImages fetches the list,
 * getImageOssUrl resolves a download address, and downloadOssImageData or downloadOssImageDatas
 * fetch the bytes and hand them to the view. Retrofit and OkHttp calls are registered with
 * CallCacheUtils after being enqueued. Each download gets its own ProgressDownloader that reports
 * back to this presenter, whose onPreExecute and update turn byte counts into a clamped percentage
 * for the progress listener. Separate helpers build a per-image folder under FileUtils.SAVEPATH,
 * save a response into that image's .tmp file there, and read the file back.
 */
package cn.galnefen.presenter.contract;

import android.app.Activity;
import android.support.annotation.NonNull;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Callback;

import cn.galnefen.datebase.DcmDatabaseManager;
import cn.galnefen.download.progress.CacheFileUtils;
import cn.galnefen.download.progress.ProgressDownloader;
import cn.galnefen.download.progress.ProgressResponseBody;
import cn.galnefen.entity.DcmImageEntity;
import cn.galnefen.entity.Image;
import cn.galnefen.image.entity.OssUrlResponse;
import cn.galnefen.image.http.ImageClient;
import cn.galnefen.image.http.callback.BaseCallBackAdapter;
import cn.galnefen.image.http.response.BaseResponse;
import cn.galnefen.image.http.response.ImageResponse;
import cn.galnefen.image.http.utils.EntityUtils;
import cn.galnefen.library.Configs;
import cn.galnefen.library.FileUtils;
import cn.galnefen.library.LogUtils;
import cn.galnefen.listener.DownloadProgressListener;
import cn.galnefen.okhttp.CallCacheUtils;
import cn.galnefen.presenter.implement.IImagePresenter;
import cn.galnefen.presenter.view.DcmImageView;

import java.io.File;
import java.io.IOException;

import retrofit2.Call;

public class ImagePresenter implements ProgressResponseBody.ProgressListener, IImagePresenter {

    private static final String TAG = ImagePresenter.class.getSimpleName();

    private DcmImageView view;

    /**
     * Running byte count set by update: breakPoints plus the downloader's count.
     */
    private long totalBytes = 0;
    /**
     * Divisor for the percentage in update; set by onPreExecute only while it is still 0.
     */
    private long contentLength;

    //进度回调接口
    private DownloadProgressListener downloadProgressListener;

    /**
     * Needed only by runOnUI; the no-argument constructor leaves it null.
     */
    private Activity activity;

    private long startsPoint = 0;

    //缓存  已完成的
    private long breakPoints = 0;

    /**
     * Set only by downloadOssImageDatas, and each call replaces the previous downloader;
     * downloadOssImageData uses a downloader it does not store.
     */
    private ProgressDownloader downloader;

    /**
     * Leaves view, activity and the progress listener null, so any method that reaches them on an
     * instance built this way throws NullPointerException.
     */
    public ImagePresenter() {
    }

    public ImagePresenter(Activity activity, DcmImageView view, DownloadProgressListener downloadProgressListener) {
        this.downloadProgressListener = downloadProgressListener;
        this.activity = activity;
        this.view = view;
    }

    /**
     * Builds the path SAVEPATH + imageUid + "/", so imageUid abc gives SAVEPATH followed by abc/,
     * and creates that folder with any missing parents. An existing folder is left alone.
     */
    private void initDownloadDir(String imageUid) {
        String savePath = FileUtils.SAVEPATH + imageUid + "/";
        File parent = new File(savePath);
        if (!parent.exists()) {
            parent.mkdirs();
        }
    }

    @Override
    public void getImages(final String token, final String seriesUuid) {
        // Uses the image API service; the call runs asynchronously and answers through the view.
        Call<ImageResponse> call = ImageClient.getImageApiService().getImages(token, seriesUuid);
        call.enqueue(new BaseCallBackAdapter<ImageResponse>() {
            @Override
            protected boolean ok(ImageResponse data) {
                LogUtils.d(TAG, "ImagePresenter getImages token = getImages " + data);
                // Only the image list is passed on; the token and series id are not returned to
                // the view.
                view.getImages(data.getImage());
                return false;
            }

            @Override
            protected boolean error(String error) {
                view.error(error);
                return false;
            }

            @Override
            public void finish() {
                super.finish();
            }
        });

        // Registered after enqueue, so the request is already running when CallCacheUtils receives
        // it.
        CallCacheUtils.addCall(call);
    }

    @Override
    public void getImageOssUrl(@NonNull final Image image, @NonNull final String token, @NonNull final String imageUid, String type) {
        Call<OssUrlResponse> call = ImageClient.getOssApiService().getDownloadOssUrl(token, imageUid, type);
        call.enqueue(new BaseCallBackAdapter<OssUrlResponse>() {
            @Override
            protected boolean ok(OssUrlResponse data) {
                LogUtils.d(TAG, "ImagePresenter getImageOssUrl getImageOssUrl " + data);
                view.getImageOssUrl(image, token, imageUid, data);
                return false;
            }

            @Override
            protected boolean error(String error) {
                // An error also calls getImageOssUrl, with null for the response, so the view must
                // treat null as a failed lookup.
                view.getImageOssUrl(image, token, imageUid, null);
                return false;
            }
        });

        CallCacheUtils.addCall(call);
    }

    @Override
    public void downloadImageData(@NonNull Image image, @NonNull final String token, @NonNull String imageUid) {

    }

    private void runOnUI(final String error) {
        // Activity.runOnUiThread posts the error to the main thread. This needs the three-argument
        // constructor, since activity is null otherwise.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.error(error);
            }
        });
    }

    private long getDownloadProgress(String imageUuid) {
        // Looks up the stored progress for the image in DcmDatabaseManager and returns it
        // unchanged.
        return DcmDatabaseManager.getProgressByImageUuid(imageUuid);
    }

    @Override
    public void pauseDownload(DcmImageEntity dcmImageEntity) {
        LogUtils.d(TAG, "pauseDownload totalBytes" + totalBytes);
        LogUtils.d(TAG, "pauseDownload totalBytes" + breakPoints);


    }

    @Override
    public void downloadOssImageData(@NonNull final DcmImageEntity dcm, @NonNull final String token, @NonNull final String imageUid, @NonNull String url) {

        // Creates a new ProgressDownloader for each call without storing it in the downloader
        // field; its progress still reaches this presenter's update.
        okhttp3.Call call = new ProgressDownloader(this).downloadOssUrl(url, 0);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {

                // The retry request is skipped whenever call.isCanceled() is true, so a failure in that
                // state ends without telling the view.
                if (!call.isCanceled()) {
                    view.getImageDataAgain(dcm.getImage(), imageUid);
                }
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                // A response failing response.isSuccessful(), a null body, a JSON body, or a failed read all
                // ask the view to fetch again. Only non-empty bytes go to getImageData.
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body == null) {
                        view.getImageDataAgain(dcm.getImage(), imageUid);
                    } else if (body.contentType() != null && body.contentType().subtype().equals("json")) {
                        // If reading the JSON body throws, the stack trace is printed and the view
                        // gets no callback.
                        try {
                            String content = body.string();
                            BaseResponse baseResponse = EntityUtils.gson.fromJson(content, BaseResponse.class);
                            view.getImageDataAgain(dcm.getImage(), imageUid);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // The view callbacks here run on an OkHttp worker thread, and bytes()
                            // holds the whole body in memory.
                            byte[] data = body.bytes();
                            // An empty body goes to view.error with a message rather than to
                            // getImageDataAgain.
                            if (data == null || data.length <= 0) {
                                view.error("下载图片错误，请重新加载");
                            } else {
                                LogUtils.d(TAG, "ImagePresenter downloadOssImageData downloadOssImageData data data");
                                view.getImageData(dcm.getImage(), data);
                            }
                        } catch (IOException e) {
                            view.getImageDataAgain(dcm.getImage(), imageUid);
                        }
                    }
                } else {
                    view.getImageDataAgain(dcm.getImage(), imageUid);
                }
            }
        });

        // addOkHttpCall rather than addCall, because this is an okhttp3.Call and not a Retrofit
        // Call.
        CallCacheUtils.addOkHttpCall(call);
    }

    @Override
    @Deprecated
    public void downloadOssImageData(@NonNull Image image, @NonNull String token, @NonNull String uuid, @NonNull String url) {
    }

    @Override
    public byte[] getDownloadImageData(@NonNull Image image) {
        // For uuid u1 the path is SAVEPATH + u1/u1.tmp, the same file that initSaveResponse writes
        // for imageUid u1.
        String savePath = FileUtils.SAVEPATH + image.getUuid() + "/";
        File tmpFile = new File(savePath + image.getUuid() + ".tmp");

        LogUtils.d(TAG, "getDownloadImageData" + tmpFile.canWrite());

        LogUtils.d(TAG, "tmpFile" + tmpFile.canRead());

        // The whole file is read into one array by FileUtils.fileToBytes.
        return tmpFile != null ? FileUtils.fileToBytes(tmpFile) : null;
    }

    /**
     * 初始化返回数据 存储
     */
    public boolean initSaveResponse(Response response, String imageUid) {
        // Creates the image folder the same way initDownloadDir does, so that save has a parent
        // directory to write into.
        String savePath = FileUtils.SAVEPATH + imageUid + "/";
        File parent = new File(savePath);
        if (!parent.exists()) {
            parent.mkdirs();
        }
        // The .tmp name matches the one in getDownloadImageData, so a saved response can be read
        // back with that method.
        File tmpFile = new File(savePath + imageUid + ".tmp");

        // startsPoint is handed to CacheFileUtils.save. Nothing in this class changes it from 0.
        // False when the body could not be read or written whole.
        return CacheFileUtils.save(response, tmpFile, startsPoint);
    }

    public void downloadOssImageDatas(@NonNull final DcmImageEntity dcm, @NonNull final String token, @NonNull final String imageUid, @NonNull String url) {

        // Stored in the field before the request and replaces any earlier downloader; otherwise
        // this method follows downloadOssImageData step for step.
        downloader = new ProgressDownloader(this);

        okhttp3.Call call = downloader.downloadOssUrl(url, 0);
        LogUtils.d(TAG, "downloadOssImageData alex alex");

        call.enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                if (!call.isCanceled()) {
                    view.getImageDataAgain(dcm.getImage(), imageUid);
                }
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body == null) {
                        view.getImageDataAgain(dcm.getImage(), imageUid);
                    } else if (body.contentType() != null && body.contentType().subtype().equals("json")) {
                        try {
                            String content = body.string();
                            BaseResponse baseResponse = EntityUtils.gson.fromJson(content, BaseResponse.class);
                            view.getImageDataAgain(dcm.getImage(), imageUid);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            byte[] data = body.bytes();
                            if (data == null || data.length <= 0) {
                                view.error("下载图片错误，请重新加载");
                            } else {
                                LogUtils.d(TAG, "ImagePresenter downloadOssImageData downloadOssImageData data data");
                                view.getImageData(dcm.getImage(), data);
                            }
                        } catch (IOException e) {
                            view.getImageDataAgain(dcm.getImage(), imageUid);
                        }
                    }
                } else {
                    view.getImageDataAgain(dcm.getImage(), imageUid);
                }
            }
        });

        CallCacheUtils.addOkHttpCall(call);
    }

    @Override
    public void onPreExecute(long contentLength) {
        // Keeps the first length: onPreExecute(4000) followed by onPreExecute(9000) leaves 4000.
        // The field is never cleared, so later downloads on the same presenter divide by the first
        // length.
        if (this.contentLength == 0) {
            this.contentLength = contentLength;
        }
    }

    @Override
    public void update(long totalBytes, boolean done) {
        // breakPoints stays 0 here, so totalBytes is just the downloader's count.
        this.totalBytes = breakPoints + totalBytes;

        // The percentage is totalBytes * 100 / contentLength in long arithmetic, clamped to
        // 0..100. With contentLength 4000, 1000 bytes give 25, and 5000 bytes give 125, which is
        // reported as 100. contentLength must be nonzero here, because long division by zero
        // throws ArithmeticException, and downloadProgressListener must be set.
        if (Configs.SHOW_DOWN_PERCENT) {
            if (this.totalBytes * 100 / contentLength < 0) {
                downloadProgressListener.updatePercent(0);
            } else if (this.totalBytes * 100 / contentLength > 100) {
                downloadProgressListener.updatePercent(100);
            } else {
                downloadProgressListener.updatePercent(this.totalBytes * 100 / contentLength);
            }
        }

        // Runs after the percent step on every update, whether or not percentages are shown.
        updateDownload(done);
    }

    public void updateDownload(Boolean isDown) {
    }
}
