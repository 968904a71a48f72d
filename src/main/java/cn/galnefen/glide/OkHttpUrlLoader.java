/*
 * Glide model loader that turns each GlideUrl into a new OkHttpStreamFetcher on a shared
 * OkHttpClient, with a Factory that Glide calls to build the loader. GlideUtils.initGlide
 * registers the Factory with a given client. The no-argument Factory instead uses a lazily created
 * default client shared by every such factory.
 */
package cn.galnefen.glide;

import android.content.Context;

import okhttp3.OkHttpClient;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

/**
 * 将图片的URL转换成data进行加载
 */
public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    private final OkHttpClient client;

    public OkHttpUrlLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
        // A fresh fetcher per load keeps each load's stream and body apart; width and height are
        // not used.
        return new OkHttpStreamFetcher(client, model);
    }

    /**
     * The default factory for {@link OkHttpUrlLoader}s.
     */
    @SuppressWarnings("PMD.ClassNamingConventions")
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        private static volatile OkHttpClient internalClient;

        private static OkHttpClient getInternalClient() {
            // Double-checked locking: volatile publishes the new client to all threads, and the
            // second check inside the lock stops two threads that both saw null from building two
            // clients.
            if (internalClient == null) {
                synchronized (Factory.class) {
                    if (internalClient == null) {
                        internalClient = new OkHttpClient();
                    }
                }
            }
            return internalClient;
        }

        private OkHttpClient client;
        public Factory() {
            this(getInternalClient());
        }

        public Factory(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, com.bumptech.glide.load.model.GenericLoaderFactory factories) {
            return new OkHttpUrlLoader(client);
        }

        @Override
        public void teardown() {
            // Do nothing, this instance doesn't own the client.
        }
    }
}
