/*
 * Builds OkHttp calls that request a URL from a byte offset onward and report body progress
 * through a ProgressResponseBody.ProgressListener. The constructor creates one client whose
 * network interceptor wraps each response body with that listener. Calls are returned without
 * being run, so the caller executes or enqueues them. pause cancels the call made by download, and
 * pauseOkhttpCall cancels a call registered in CallCacheMapUtils under an image uid.
 */
package cn.galnefen.download.progress;

import okhttp3.Response;
import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import cn.galnefen.entity.DcmImageEntity;
import cn.galnefen.library.FileUtils;
import cn.galnefen.okhttp.CallCacheMapUtils;

import java.io.File;
import java.io.IOException;

public class ProgressDownloader {
    public static final String TAG ="ProgressDownloader";
    private ProgressResponseBody.ProgressListener progressListener;
    private OkHttpClient client;
    private static final long cacheSize = 20 * 1024 * 1024;
    private File cacheFile = new File(FileUtils.OKHTTP_CACHE_PATH);
    private Cache cache;
    private Call call;


    public ProgressDownloader(ProgressResponseBody.ProgressListener progressListener) {
        this.progressListener = progressListener;
        client = getProgressClient();
    }

    public OkHttpClient getProgressClient() {
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // This is registered as a network interceptor, so it sees responses fetched over
                // the network.
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                        .build();
            }
        };
        return new OkHttpClient.Builder()
                .addNetworkInterceptor(interceptor)
                .build();
    }

    public Call downloadOssUrl(String url, long startsPoint) {
        // The header bytes=N- asks for everything from offset N onward; for example, startsPoint
        // 1024 gives bytes=1024-. Header names are case-insensitive, so RANGE works.
        Request request = new Request.Builder()
                .url(url)
                .header("RANGE", "bytes=" + startsPoint + "-")
                .build();
        // The returned call is not kept in the call field, so pause() cannot cancel it.
        return client.newCall(request);
    }

    private Call newCall(String url, long startPoints) {
        Request request = new Request.Builder()
                .url(url)
                .header("RANGE", "bytes=" + startPoints + "-")
                .build();
        return client.newCall(request);
    }

    public void pause() {
        if (call != null) {
            call.cancel();
        }
    }

    public void pauseOkhttpCall(DcmImageEntity dcmImageEntity) {
        String uuid = dcmImageEntity.getImageUid();
        if (CallCacheMapUtils.callHashMap.get(uuid) != null) {
            CallCacheMapUtils.callHashMap.get(uuid).cancel();
        }
    }

    public Call download(String url, long startsPoint) {
        // This replaces any earlier stored call, so pause() then affects only this latest one.
        call = newCall(url, startsPoint);
        return call;
    }


}
