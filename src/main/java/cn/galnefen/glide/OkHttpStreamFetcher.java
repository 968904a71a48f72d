package cn.galnefen.glide;

import b.ab;
import b.ac;
import b.w;
import b.z;

import com.bumptech.glide.h.b_2;
import com.bumptech.glide.i;
import com.bumptech.glide.load.a.c_2;
import com.bumptech.glide.load.c.d;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 包装一个okHttp下载数据
 */
@SuppressWarnings("PMD")
public class OkHttpStreamFetcher implements c_2<InputStream> {

    private final w client;
    private final d url;
    private InputStream stream;
    private ac responseBody;

    public OkHttpStreamFetcher(w client, d url) {

        this.client = client;

        this.url = url;
    }

    @Override
    public InputStream loadData(i priority) throws Exception {
        z.a_2 requestBuilder = new z.a_2().a(url.b());
        // Every header from the url model is copied onto the request.
        for (Map.Entry<String, String> headerEntry : url.c().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.b(key, headerEntry.getValue());
        }
        z request = requestBuilder.a();

        ab response = client.a(request).b();

        // Assigned before the success check so cleanup can close the body even when loadData
        // throws for a non-success code.
        responseBody = response.h();
        if (!response.d()) {
            throw new IOException("Request failed with code: " + response.c());
        }

        long contentLength = responseBody.contentLength();
        stream = b_2.a(responseBody.byteStream(), contentLength);
        return stream;
    }

    @Override
    public void cleanup() {
        // Null checks cover a loadData that threw early; a stream close failure is ignored so the
        // body still gets closed.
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
        return url.d();
    }

    @Override
    public void cancel() {
    }
}
