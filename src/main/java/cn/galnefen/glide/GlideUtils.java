/*
 * Loads images into ImageViews with Glide and keeps the last decoded login QR code and study QR
 * code bitmaps in static fields for other code to read. initGlide has to run before the GlideUrl
 * loads in showGlideUrlImage so that they use the OkHttp loader it registers. The QR methods start
 * two independent requests for one source: one only fills the static bitmap and the other shows
 * the image. Every view request uses id as its placeholder, and its listener returns false so
 * Glide's normal display goes ahead. Each load follows the lifecycle of the Activity passed to
 * Glide.with.
 */
package cn.galnefen.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import java.io.InputStream;

/**
 * GlideUtils工具类
 */

public class GlideUtils {

    private static final String TAG = GlideUtils.class.getSimpleName();

    // 下载登陆二维码图片
    public static Bitmap qrCode;

    // 下载登陆学伴二维码图片
    public static Bitmap studyQrCode;

    /**
     * 初始化Glide
     */
    public static void initGlide(Context mContext) {
        // Registers, for GlideUrl models, a loader built on the RetrofitUtils client, which is created
        // with no certificates.
        Glide.get(mContext).register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(RetrofitUtils.getOkHttpClient()));
    }

    /**
     * 下载登陆二维码图片
     *
     * @param url
     * @param id
     * @param imageView
     */
    public static void showQrGlideImage(Activity activity, String url, int id, ImageView imageView) {

        // The url is loaded twice: this request only fills qrCode, the one below fills
        // imageView, and the two complete independently.
        Glide.with(activity).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                // qrCode stays null until a load finishes. Both showQrGlideImage overloads write
                // it, so whichever load finishes last wins; a url load that completes after a byte
                // load leaves the url's bitmap here.
                qrCode = bitmap;
            }
        });

        Glide.with(activity).load(url).placeholder(id).listener(new com.bumptech.glide.request.RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // Returning false hands the failure back to Glide's usual handling on imageView;
                // true would mean the listener had dealt with it.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Returning false lets Glide put the drawable into imageView; returning true would
                // leave the view unchanged.
                return false;
            }
        }).into(imageView);
    }

    /**
     * 下载登陆二维码图片
     *
     * @param id
     * @param imageView
     */
    public static void showQrGlideImage(Activity activity, byte[] bytes, int id, ImageView imageView) {

        Glide.with(activity).load(bytes).asBitmap().error(id).placeholder(id).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                // Same static as the url overload, so a later load through either overload
                // replaces this bitmap.
                qrCode = bitmap;
            }
        });

        // Decoded apart from the bitmap request above, so imageView may show the code before or
        // after qrCode is set.
        Glide.with(activity).load(bytes).placeholder(id).listener(new com.bumptech.glide.request.RequestListener<byte[], GlideDrawable>() {
            @Override
            public boolean onException(Exception e, byte[] model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, byte[] model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                return false;
            }
        }).into(imageView);
    }

    /**
     * 下载登陆学伴二维码图片
     *
     * @param id
     * @param imageView
     */
    public static void showStudyQrGlideImage(Activity activity, byte[] bytes, int id, ImageView imageView) {

        // Only this request touches studyQrCode; the view request below runs on its own.
        Glide.with(activity).load(bytes).asBitmap().error(id).placeholder(id).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                // Kept apart from qrCode so the study code and login code don't overwrite each
                // other.
                studyQrCode = bitmap;
            }
        });

        Glide.with(activity).load(bytes).placeholder(id).listener(new com.bumptech.glide.request.RequestListener<byte[], GlideDrawable>() {
            @Override
            public boolean onException(Exception e, byte[] model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, byte[] model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // False here again leaves setting the drawable into imageView to Glide.
                return false;
            }
        }).into(imageView);
    }

    /**
     * 显示Url图片的方法
     *
     * @param url
     * @param id
     * @param imageView
     */
    public static void showGlideImage(Activity activity, String url, int id, ImageView imageView) {

        // With a null activity nothing is requested and imageView keeps whatever it showed. The
        // other methods here pass activity straight to Glide.with.
        if (activity != null) {

            Glide.with(activity).load(url).placeholder(id).listener(new com.bumptech.glide.request.RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    return false;
                }
            }).into(imageView);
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

        // The url is wrapped in GlideUrl so it matches the GlideUrl model registered in initGlide and is fetched
        // with that client.
        Glide.with(activity).load(new GlideUrl(url)).placeholder(id).dontAnimate().listener(new com.bumptech.glide.request.RequestListener<GlideUrl, GlideDrawable>() {

            // As with the other listeners, false keeps Glide's own failure handling.
            @Override
            public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // dontAnimate above means this drawable appears without a crossfade.
                return false;
            }
        }).into(imageView);
    }
}
