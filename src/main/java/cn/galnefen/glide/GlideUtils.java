package cn.galnefen.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.f.a.c_2;
import com.bumptech.glide.f.b.g;
import com.bumptech.glide.f.b.j;
import com.bumptech.glide.g_2;
import com.bumptech.glide.load.c.d;
import com.bumptech.glide.load.resource.a.b_2;

import java.io.InputStream;

/**
 * GlideUtils工具类
 */

public class GlideUtils {

    private static final String TAG = GlideUtils.class.getSimpleName();

    // 下载登陆二维码图片
    public static Bitmap isQrCode;

    // 下载登陆学伴二维码图片
    public static Bitmap studyQrCode;

    /**
     * 初始化Glide
     */
    public static void initGlide(Context mContext) {
        // Registers, for d models, a loader built on the RetrofitUtils client, which is created
        // with no certificates.
        g_2.a(mContext).a(d.class, InputStream.class, new OkHttpUrlLoader.Factory(RetrofitUtils.getOkHttpClient()));
    }

    /**
     * 下载登陆二维码图片
     *
     * @param url
     * @param id
     * @param imageView
     */
    public static void showQrGlideImage(Activity activity, String url, int id, ImageView imageView) {

        // The url is loaded twice: this request only fills isQrCode, the one below fills
        // imageView, and the two complete independently.
        g_2.a(activity).a(url).j().a(new g<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap bitmap, c_2<? super Bitmap> glideAnimation) {
                // Set asynchronously when this load finishes. Until then it keeps its previous
                // value, null before any load, and each later call overwrites it.
                isQrCode = bitmap;
            }
        });

        g_2.a(activity).a(url).a(id).a(new com.bumptech.glide.f.d<String, b_2>() {
            @Override
            public boolean onException(Exception e, String model, j<b_2> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(b_2 resource, String model, j<b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
                return false;
            }
        }).a(imageView);
    }

    /**
     * 下载登陆二维码图片
     *
     * @param id
     * @param imageView
     */
    public static void showQrGlideImage(Activity activity, byte[] bytes, int id, ImageView imageView) {

        g_2.a(activity).a(bytes).j().b(id).a(id).a(new g<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, c_2<? super Bitmap> glideAnimation) {
                // Both showQrGlideImage overloads write the same static field, so whichever load
                // finishes last wins.
                isQrCode = bitmap;
            }
        });

        g_2.a(activity).a(bytes).a(id).a(new com.bumptech.glide.f.d<byte[], b_2>() {
            @Override
            public boolean onException(Exception e, byte[] model, j<b_2> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(b_2 resource, byte[] model, j<b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
                return false;
            }
        }).a(imageView);
    }

    /**
     * 下载登陆学伴二维码图片
     *
     * @param id
     * @param imageView
     */
    public static void showStudyQrGlideImage(Activity activity, byte[] bytes, int id, ImageView imageView) {

        g_2.a(activity).a(bytes).j().b(id).a(id).a(new g<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, c_2<? super Bitmap> glideAnimation) {
                // Kept apart from isQrCode so the study code and login code don't overwrite each
                // other.
                studyQrCode = bitmap;
            }
        });

        g_2.a(activity).a(bytes).a(id).a(new com.bumptech.glide.f.d<byte[], b_2>() {
            @Override
            public boolean onException(Exception e, byte[] model, j<b_2> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(b_2 resource, byte[] model, j<b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
                return false;
            }
        }).a(imageView);
    }

    /**
     * 显示Url图片的方法
     *
     * @param url
     * @param id
     * @param imageView
     */
    public static void showGlideImage(Activity activity, String url, int id, ImageView imageView) {

        // Only this method tolerates a null activity; it then does nothing.
        if (activity != null) {

            g_2.a(activity).a(url).a(id).a(new com.bumptech.glide.f.d<String, b_2>() {
                @Override
                public boolean onException(Exception e, String model, j<b_2> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(b_2 resource, String model, j<b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    return false;
                }
            }).a(imageView);
        }
    }

    /**
     * 显示Url图片的方法
     *
     * @param url
     * @param id
     * @param imageView
     */
    public static void showGlideUrlImage(Activity activity, String url, int id, ImageView imageView) {

        // The url is wrapped in d so it matches the d model registered in initGlide and is fetched
        // with that client.
        g_2.a(activity).a(new d(url)).a(id).d().a(new com.bumptech.glide.f.d<d, b_2>() {

            @Override
            public boolean onException(Exception e, d model, j<b_2> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(b_2 resource, d model, j<b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
                return false;
            }
        }).a(imageView);
    }
}
