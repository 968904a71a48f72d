/*
 * Wraps an OkHttp response body so that reading it reports progress. The constructor gives the
 * listener the body length at once. The source is wrapped lazily and only once; each read through
 * it adds its byte count to a running total and calls update, with done true on the read that
 * returns -1 at the end of the stream. Content type and length pass through unchanged.
 */
package cn.galnefen.download.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 包装下载的响应体，读取时把已读字节数报告给{@link ProgressListener}.
 */
public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final ProgressListener progressListener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
        // Called from the constructor, before any read, so the listener must be ready when the
        // body is created.
        progressListener.onPreExecute(contentLength());
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The wrapper is cached, so every caller reads the same stream and the byte total is never
        // restarted.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            // The running total lives with the single cached source, so it counts the whole body.
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // The -1 from the end of the stream is not added. For example, reads of 8192 and
                // 3000 bytes followed by -1 give updates (8192, false), (11192, false) and (11192,
                // true), each on the thread that reads the body.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                progressListener.update(totalBytesRead, bytesRead == -1);
                return bytesRead;
            }
        };
    }

    /**
     * 下载进度回调.
     */
    public interface ProgressListener {
        /**
         * 开始读取前调用，给出响应体长度(未知时为-1).
         */
        void onPreExecute(long contentLength);

        /**
         * 每次读取后调用.
         *
         * @param totalBytes 已读字节数
         * @param done       是否读完
         */
        void update(long totalBytes, boolean done);
    }
}
