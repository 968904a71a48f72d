package cn.galnefen.glide;

import android.content.Context;

import b.w;

import com.bumptech.glide.load.a.c_2;
import com.bumptech.glide.load.c.d;
import com.bumptech.glide.load.c.l;
import com.bumptech.glide.load.c.m;

import java.io.InputStream;

/**
 * 将图片的URL转换成data进行加载
 */
public class OkHttpUrlLoader implements l<d, InputStream> {

    private final w client;

    public OkHttpUrlLoader(w client) {
        this.client = client;
    }

    @Override
    public c_2<InputStream> getResourceFetcher(d model, int width, int height) {
        // Every fetcher shares this loader's client; no client is created per request.
        return new OkHttpStreamFetcher(client, model);
    }

    /**
     * The default factory for {@link OkHttpUrlLoader}s.
     */
    @SuppressWarnings("PMD.ClassNamingConventions")
    public static class Factory implements m<d, InputStream> {

        private static volatile w internalClient;

        /**
         * Double-checked lazy creation. The volatile field keeps other threads from seeing a
         * half-built client, and all default factories share the one instance.
         */
        private static w getInternalClient() {
            if (internalClient == null) {
                synchronized (Factory.class) {
                    if (internalClient == null) {
                        internalClient = new w();
                    }
                }
            }
            return internalClient;
        }

        private w client;
        /**
         * Uses the shared internal client, created on first use.
         */
        public Factory() {
            this(getInternalClient());
        }

        public Factory(w client) {
            this.client = client;
        }

        @Override
        public l<d, InputStream> build(Context context, com.bumptech.glide.load.c.c_2 factories) {
            return new OkHttpUrlLoader(client);
        }

        @Override
        public void teardown() {
            // Do nothing, this instance doesn't own the client.
        }
    }
}
