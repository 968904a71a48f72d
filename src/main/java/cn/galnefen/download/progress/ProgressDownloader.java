package cn.galnefen.download.progress;

import b.ab;
import b.c_2;
import b.e;
import b.t;
import b.w;
import b.z;

import cn.galnefen.entity.DcmImageEntity;
import cn.galnefen.library.FileUtils;
import cn.galnefen.okhttp.CallCacheMapUtils;

import java.io.File;
import java.io.IOException;

public class ProgressDownloader {
    public static final String TAG ="ProgressDownloader";
    private ProgressResponseBody.ProgressListener progressListener;
    private w client;
    private static final long cacheSize = 20 * 1024 * 1024;
    private File cacheFile = new File(FileUtils.OKHTTP_CACHE_PATH);
    private c_2 cache;
    private e call;


    public ProgressDownloader(ProgressResponseBody.ProgressListener progressListener) {
        this.progressListener = progressListener;
        client = getProgressClient();
    }

    public w getProgressClient() {
        // Every response through this client has its body wrapped in a ProgressResponseBody
        // holding the listener given to the constructor.
        t interceptor = new t() {
            @Override
            public ab intercept(t.a_2 chain) throws IOException {
                ab originalResponse = chain.a(chain.a());
                return originalResponse.i()
                        .a(new ProgressResponseBody(originalResponse.h(), progressListener))
                        .a();
            }
        };
        return new w.a_2()
                .b(interceptor)
                .a();
    }

    /**
     * Unlike download, the built call is not stored, so pause has no effect on it.
     */
    public e downloadOssUrl(String url, long startsPoint) {
        // "bytes=N-" asks for byte N through the end, e.g. 1024 gives "bytes=1024-"; 0 requests
        // the whole file.
        z request = new z.a_2()
                .a(url)
                .a("RANGE", "bytes=" + startsPoint + "-")
                .a();
        return client.a(request);
    }

    private e newCall(String url, long startPoints) {
        z request = new z.a_2()
                .a(url)
                .a("RANGE", "bytes=" + startPoints + "-")
                .a();
        return client.a(request);
    }

    /**
     * Acts only on the call from the latest download(). Earlier ones are no longer referenced
     * here.
     */
    public void pause() {
        if (call != null) {
            call.c();
        }
    }

    public void pauseOkhttpCall(DcmImageEntity dcmImageEntity) {
        String uuid = dcmImageEntity.getImageUid();
        // Lookup is by image UID. Nothing happens when no call is registered for it.
        if (CallCacheMapUtils.callHashMap.get(uuid) != null) {
            CallCacheMapUtils.callHashMap.get(uuid).c();
        }
    }

    public e download(String url, long startsPoint) {
        call = newCall(url, startsPoint);
        return call;
    }


}
