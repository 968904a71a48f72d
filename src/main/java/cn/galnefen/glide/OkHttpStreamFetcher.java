/*
 * Glide data fetcher that downloads one GlideUrl with OkHttp and gives Glide the body as an
 * InputStream. loadData runs the request synchronously on the calling thread and stores the stream
 * and body. Glide calls cleanup after reading, and it closes both. getId supplies the url's cache
 * key, which Glide uses to identify the cached result.
 */
package cn.galnefen.glide;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 包装一个okHttp下载数据
 */
@SuppressWarnings("PMD")
public class OkHttpStreamFetcher implements DataFetcher<InputStream> {

    private final OkHttpClient client;
    private final GlideUrl url;
    /**
     * Null until loadData reaches them; cleanup checks for null, so it also runs after a failed or
     * never-started load.
     */
    private InputStream stream;
    private ResponseBody responseBody;

    public OkHttpStreamFetcher(OkHttpClient client, GlideUrl url) {

        this.client = client;

        this.url = url;
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        Request.Builder requestBuilder = new Request.Builder().url(url.toStringUrl());
        for (Map.Entry<String, String> headerEntry : url.getHeaders().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.addHeader(key, headerEntry.getValue());
        }
        Request request = requestBuilder.build();

        Response response = client.newCall(request).execute();

        // The body is kept before the status check so that cleanup still closes it when a non-2xx
        // response throws below; a 404 fails with "Request failed with code: 404".
        responseBody = response.body();
        if (!response.isSuccessful()) {
            throw new IOException("Request failed with code: " + response.code());
        }

        long contentLength = responseBody.contentLength();
        stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
        return stream;
    }

    @Override
    public void cleanup() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // Ignored
            }
        }
        if (responseBody != null) {
            responseBody.close();
        }
    }

    @Override
    public String getId() {
        return url.getCacheKey();
    }

    @Override
    public void cancel() {
    }
}
