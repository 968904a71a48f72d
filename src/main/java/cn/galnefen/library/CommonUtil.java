/*
 * Static helpers that read screen size and density, get the app's version from the package
 * manager, show short toasts, hide the soft keyboard, draw text as a PNG QR code with ZXing and
 * delete folder trees. The methods share no state. The version getters fall back to 0 or an empty
 * string when the package lookup fails. The QR and delete routines handle empty input as described
 * at each method.
 */
package cn.galnefen.library;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/**
 * 通用工具：屏幕、版本、提示、键盘、二维码、文件
 */
public class CommonUtil {

    /**
     * A pad is a screen of the large or xlarge size class.
     */
    public static boolean isPad(Context context) {
        // Masks out the size bits and compares them, so large (3) and xlarge (4) pass while small
        // and normal do not.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 stands for an unknown version when the package info lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Null lets both version getters return their fallback instead of passing the checked
            // exception on.
            return null;
        }
    }

    /**
     * Density scale for a densityDpi, 160 dpi being 1.
     */
    public static float getScaleValue(int densityDpi) {
        // Example: 480 dpi / 160 gives 3.0, and 240 dpi gives 1.5.
        return densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
    }

    /**
     * dp to pixels, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 is 27.5 + 0.5, which gives 28 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDensityDpi(Activity activity) {
        return getMetrics(activity).densityDpi;
    }

    public static int getScreenHeight(Activity activity) {
        return getMetrics(activity).heightPixels;
    }

    public static int getScreenWidth(Activity activity) {
        return getMetrics(activity).widthPixels;
    }

    private static DisplayMetrics getMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // A new DisplayMetrics is filled on every call, so each caller gets its own object.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as showToast under another name.
     */
    public static void setToast(Context context, String msg) {
        showToast(context, msg);
    }

    /**
     * Resolves the resource first, so resId must be a string id.
     */
    public static void setToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void closeKeyBoard(Activity activity, Context context) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, and the method does nothing.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flags 0 hide the keyboard for that window token without any condition.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The content drawn as a QR code of sizeDp square, as PNG bytes; null when it can't be drawn.
     */
    public static byte[] qrCodeToBytes(String content, Context context, int sizeDp) {
        // Null or empty content returns null before any encoding is tried.
        if (content == null || content.isEmpty()) {
            return null;
        }
        // Converts dp to pixels with the same rounding as dip2px; for example, 200 dp at density
        // 2.0 gives a 400 px square.
        int size = (int) (sizeDp * context.getResources().getDisplayMetrics().density + 0.5f);
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 lets non-Latin text such as Chinese be encoded, and a margin of 1 module keeps the
        // quiet zone narrow.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // An encoding failure is caught and returns null instead of throwing.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            return null;
        }
        // Row-major ARGB array indexed y * size + x, so a 400 px code needs 160000 ints.
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // matrix.get takes x first; set bits become black modules and the rest become
                // white.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect; the stream's bytes are the whole
        // image file.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Deletes what the folder holds, and the folder itself when deleteThisPath.
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        File file = new File(filePath);
        // Directories are emptied depth-first, and each child is removed with deleteThisPath true,
        // so only the top folder can be kept.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null on an I/O error; the children are then skipped instead of
            // causing an exception.
            if (files != null) {
                for (File f : files) {
                    deleteFolderFile(f.getAbsolutePath(), true);
                }
            }
        }
        // With deleteThisPath false only the contents are removed; a path that doesn't exist does
        // nothing.
        if (deleteThisPath && file.exists()) {
            file.delete();
        }
    }
}
