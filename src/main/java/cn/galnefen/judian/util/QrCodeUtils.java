package cn.galnefen.judian.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import cn.galnefen.utils.BitmapUtils;
import cn.galnefen.utils.ToastUtils;

import java.io.File;

/**
 * 二维码图片工具
 */
public class QrCodeUtils {

    private QrCodeUtils() {
    }

    /**
     * Saves the bitmap as a PNG under Pictures/judian and tells the media scanner about it, so the
     * gallery shows it. A toast tells the user whether it worked.
     */
    public static void saveBitmap2Gallery(Activity activity, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "judian");
        dir.mkdirs();
        String path = BitmapUtils.saveBitmapToFile(
                new File(dir, "qrcode_" + System.currentTimeMillis() + ".png").getPath(), bitmap);
        if (path == null) {
            ToastUtils.show(activity, "保存失败");
            return;
        }
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        ToastUtils.show(activity, "已保存到相册");
    }
}
