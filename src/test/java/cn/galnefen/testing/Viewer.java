package cn.galnefen.testing;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.galnefen.activity.ImageActivity;
import cn.galnefen.image.DcmDecodeBit;
import cn.galnefen.image.entity.SeriesList;
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.activity.MainActivity;
import cn.galnefen.judian.display.activity.PatientInfoActivity;
import cn.galnefen.judian.display.util.Navigator;
import cn.galnefen.library.ReportDataUtils;
import cn.galnefen.photolib.judian.Constant;
import cn.galnefen.photolib.judian.utils.DrawCache;
import cn.galnefen.photolib.photoview.PhotoViewAttacher;
import cn.galnefen.view.ReportDialogue;


import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.concurrent.Callable;
import java.util.function.IntBinaryOperator;

/**
 * Opens the DICOM viewer on a series of the server replacement the way the study screen's row tap
 * does. Test classes that reach the native decoders (the viewer, jdlib, calculatelib) must share one
 * Robolectric sandbox, since a JNI library loads in one class loader only: annotate them
 * {@code @GraphicsMode(GraphicsMode.Mode.NATIVE)}, keep the default sdk and add no class @Config.
 */
public final class Viewer {

    private Viewer() {
    }

    /** Logs the doctor in, opens the series' study, taps its row and starts the viewer it asks for. */
    public static ImageActivity open(String seriesUuid) {
        return open(seriesUuid, AppDriver.DOCTOR, AppDriver.DOCTOR_PASSWORD);
    }

    /** As {@link #open(String)}, logged in as another user. */
    public static ImageActivity open(String seriesUuid, String phone, String password) {
        MainActivity main = AppDriver.logIn(phone, password);
        // The device's mounted storage with room, which the row tap checks before opening the viewer.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        Navigator.PatientNavigator.start(main, seriesUuid.substring(0, seriesUuid.indexOf('.')));
        PatientInfoActivity info = AppDriver.next(main, PatientInfoActivity.class);
        final ListView list = (ListView) info.findViewById(R.id.patient_info_series_list);
        AppDriver.waitUntil("the study's series", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount();
            }
        });
        ListAdapter adapter = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            if (seriesUuid.equals(((SeriesList) adapter.getItem(i)).getUuid())) {
                adapter.getView(i, null, list).findViewById(R.id.patient_info_series_detail).performClick();
                return Robolectric.buildActivity(ImageActivity.class, AppDriver.startedIntent(info, ImageActivity.class))
                        .setup().get();
            }
        }
        throw new AssertionError("no row for series " + seriesUuid);
    }

    /** Waits until the viewer shows a decoded bitmap other than {@code before} (null: any) and returns it. */
    public static Bitmap waitForImage(final ImageActivity viewer, final Bitmap before) {
        AppDriver.waitUntil("a new image", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Bitmap shown = bitmap(viewer);
                return shown != null && shown != before && !shown.isRecycled();
            }
        });
        return bitmap(viewer);
    }

    /** One finger pressed at (x0, y0), moved in steps to (x1, y1) and lifted. */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, t, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 5; i++) {
            touch(view, t, t + 20 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5);
        }
        touch(view, t, t + 120, MotionEvent.ACTION_UP, x1, y1);
    }

    /** One finger pressed and lifted at (x, y) without moving. */
    public static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, t, MotionEvent.ACTION_DOWN, x, y);
        touch(view, t, t + 50, MotionEvent.ACTION_UP, x, y);
    }

    private static void touch(View view, long down, long time, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Two fingers pressed at from = {x0, y0, x1, y1}, moved in steps to {@code to} and lifted (the
     * second finger first): a pinch when their distance changes, a two-finger drag when it does not.
     */
    public static void twoFingers(View view, float[] from, float[] to) {
        long t = SystemClock.uptimeMillis();
        fingers(view, t, t, MotionEvent.ACTION_DOWN, 1, from);
        fingers(view, t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, from);
        float[] at = from.clone();
        for (int i = 1; i <= 5; i++) {
            for (int j = 0; j < 4; j++) {
                at[j] = from[j] + (to[j] - from[j]) * i / 5;
            }
            fingers(view, t, t + 10 + 20 * i, MotionEvent.ACTION_MOVE, 2, at);
        }
        fingers(view, t, t + 130, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, to);
        fingers(view, t, t + 140, MotionEvent.ACTION_UP, 1, to);
    }

    private static void fingers(View view, long down, long time, int action, int count, float[] at) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = at[2 * i];
            coords[i].y = at[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        MotionEvent e = MotionEvent.obtain(down, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The screen as the device lays it out and draws it (views that update their overlays in onDraw do so here). */
    public static Bitmap screen(Activity activity) {
        View root = layOut(activity.getWindow().getDecorView());
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        return screen;
    }

    /**
     * The layout pass of the next frame on a window's root, for views whose text, visibility or
     * children just changed (list rows and headers are attached here); returns the root.
     */
    public static View layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        return root;
    }

    /** The bitmap the viewer shows, or null. */
    public static Bitmap bitmap(ImageActivity viewer) {
        Drawable d = viewer.dcmViewer.getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    /** The colour (RGB) of image pixel (x, y) of a {@code w}-wide image as the viewer shows it, scaled to fit. */
    public static int pixel(Bitmap shown, int w, int x, int y) {
        float scale = shown.getWidth() / (float) w;
        return shown.getPixel((int) ((x + 0.5f) * scale), (int) ((y + 0.5f) * scale)) & 0xFFFFFF;
    }

    /** The grey a window gives a rescaled value, as the viewer's decoder computes it. */
    public static int window(double value, double width, double centre) {
        double low = centre - width / 2;
        return (int) Math.max(0, Math.min(255, Math.floor((value - low) * 255 / width + 0.5)));
    }

    /** Asserts that every pixel of the w x h image shown, taken at its centre, has the expected grey (within 1). */
    public static void assertGrey(String what, Bitmap shown, int w, int h, final IntBinaryOperator grey) {
        assertPixels(what, shown, w, h, (x, y) -> grey.applyAsInt(x, y) * 0x010101);
    }

    /** Asserts that every pixel of the w x h image shown, taken at its centre, has the expected RGB (within 1 a channel). */
    public static void assertPixels(String what, Bitmap shown, int w, int h, IntBinaryOperator rgb) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int want = rgb.applyAsInt(x, y);
                int got = pixel(shown, w, x, y);
                for (int shift = 0; shift < 24; shift += 8) {
                    if (Math.abs((want >> shift & 0xFF) - (got >> shift & 0xFF)) > 1) {
                        throw new AssertionError(String.format("%s: pixel (%d,%d) shows %06X, expected %06X", what, x, y, got, want));
                    }
                }
            }
        }
    }

    /**
     * Taps the viewer's report button once the viewer shows its first image (stored and recorded,
     * so no download outlives the test) and the study's report data has come (study/view, and for
     * a written report report/view).
     */
    public static void tapReport(ImageActivity viewer) {
        waitForImage(viewer, null);
        AppDriver.waitUntil("the study's report data", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int status = ReportDataUtils.status;
                return (status == 1 || status == 3) && ReportDataUtils.baseInfoResponse != null
                        || (status == 4 || status == 5) && ReportDataUtils.reportInfoResponse != null;
            }
        });
        AppDriver.click(viewer, R.id.web_view_report);
    }

    /** Waits until the report dialogue shows and returns it. */
    public static ReportDialogue reportDialogue() {
        AppDriver.waitUntil("the report dialogue", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog shown = ShadowDialog.getLatestDialog();
                return shown instanceof ReportDialogue && shown.isShowing();
            }
        });
        return (ReportDialogue) ShadowDialog.getLatestDialog();
    }

    /** The viewer's static state, which a new process would start without (ImageActivity.onDestroy clears the drawings). */
    public static void reset() {
        ReportDataUtils.clearReportCacheData();
        ReportDataUtils.baseInfoResponse = null;
        ReportDataUtils.reportInfoResponse = null;
        ReportDataUtils.doctorInfoResponse = null;
        ReportDataUtils.isShowReport = true;
        DcmDecodeBit.defaultWidowIndex = -1;
        DcmDecodeBit.decodeSuccess = false;
        Constant.PHOTO_PLAYING = false;
        Constant.clearClickData();
        PhotoViewAttacher.isResetMatrix = true;
        DrawCache.isRequestedMap.clear();
        DrawCache.isDrawOverMap.clear();
        DrawCache.clearCurrentDrawCache();
        DrawCache.clearDrawCacheAll();
        DrawCache.initHighLight();
    }
}
