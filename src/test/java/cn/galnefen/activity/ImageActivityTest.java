/*
 * Robolectric tests of ImageActivity that open series by id through Viewer.open, wait for a
 * decoded Bitmap, and check a 64 by 64 image against a formula recomputed in the test. hu and ct
 * rebuild the expected CT values and window them through Viewer.window, so a change to the server
 * data's formula must be mirrored here. The tests cover overlays, paging, sample formats, the
 * web-view fallback, window presets, gestures, reset and cine play. tearDown resets Viewer and
 * AppDriver so that state from one test does not reach the next.
 */
package cn.galnefen.activity;

import static cn.galnefen.testing.AppDriver.click;
import static cn.galnefen.testing.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import cn.galnefen.commonlib.R;
import cn.galnefen.image.DcmDecodeBit;
import cn.galnefen.library.Configs;
import cn.galnefen.photolib.judian.utils.DrawCache;
import cn.galnefen.testing.AppDriver;
import cn.galnefen.testing.Viewer;
import cn.galnefen.userinfo.LoginShared;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.IntBinaryOperator;

/** The DICOM viewer's jobs, opened from the study screen's series rows against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageActivityTest {

    @After
    public void tearDown() throws Exception {
        Viewer.reset();
        AppDriver.reset();
    }

    /** ST001.1's image k (from 1) at (x, y) in HU: the server's ct16 value, slope 1, intercept -1024. */
    private static int hu(int k, int x, int y) {
        int dx = x - 32;
        int dy = y - 32;
        // Inside a circle of radius 28 around (32, 32), the stored value ramps with x + 2y and
        // rises by 10 per image; outside it, the value is -2000. For k = 1 at (32, 32): 824 + 4 ×
        // 96 + 10 = 1218, minus 1024 gives 194 HU, and any pixel outside is -3024 HU.
        return (dx * dx + dy * dy < 28 * 28 ? 824 + 4 * (x + 2 * y) + 10 * k : -2000) - 1024;
    }

    /** ST001.1's image k through a window. */
    private static IntBinaryOperator ct(final int k, final double width, final double centre) {
        // Expected greys are recomputed per pixel from HU, so the assertions follow the window
        // values rather than a stored picture.
        return (x, y) -> Viewer.window(hu(k, x, y), width, centre);
    }

    private static String text(ImageActivity viewer, int id) {
        return AppDriver.text(viewer.getWindow().getDecorView(), id);
    }

    private static void choosePreset(ImageActivity viewer, int which, String label) {
        click(viewer, R.id.photo_set);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling the main looper lets the dialog's RecyclerView bind its rows; before that,
        // findViewHolderForAdapterPosition finds no holder.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder row = ((RecyclerView) dialog.findViewById(R.id.preset_recycler_view))
                .findViewHolderForAdapterPosition(which);
        // Checking the label first makes a reordered preset list fail here instead of silently
        // applying another window.
        assertEquals(label, AppDriver.text(row.itemView, R.id.name_tv));
        row.itemView.findViewById(R.id.recycler_view_root).performClick();
    }

    @Test
    public void aCtSeriesOpensDecodedWithItsOverlaysAndPages() {
        ImageActivity viewer = Viewer.open("ST001.1");
        // null waits for the first image; later waits pass the bitmap shown so far, so each one
        // ends on the next page's image.
        Bitmap shown = Viewer.waitForImage(viewer, null);
        // The opening window, width 400 and centre 40, is the one the w:400.00 and l:40.00 overlay
        // reports.
        Viewer.assertGrey("image 1", shown, 64, 64, ct(1, 400, 40));
        assertEquals("1/4", text(viewer, R.id.show_image_page));
        assertEquals("王一\n男 56岁\nP0001\n2024-03-01\n09:12:00", text(viewer, R.id.photo_top_left));
        assertEquals("示例第一医院\n120.0kv,50.0mAs\nSliceTHK 5.0mm\nFOV 350.0mm", text(viewer, R.id.photo_top_right));
        assertEquals("Tilt 0.0°\nSlice pos -22.4\\-22.4\\5.0\nScan Nr 1-Slice 1/4", text(viewer, R.id.photo_bottom_left));
        assertEquals("w:400.00\nl:40.00", text(viewer, R.id.photo_bottom_left_two));
        assertEquals("L", text(viewer, R.id.right_tv));
        assertEquals("P", text(viewer, R.id.bottom_tv));
        Viewer.screen(viewer);
        assertEquals("drawn at its fitted size", "Zoom 100%", text(viewer, R.id.photo_top_right_two));

        click(viewer, R.id.photo_next);
        shown = Viewer.waitForImage(viewer, shown);
        Viewer.assertGrey("image 2", shown, 64, 64, ct(2, 400, 40));
        assertEquals("Tilt 0.0°\nSlice pos -22.4\\-22.4\\10.0\nScan Nr 1-Slice 2/4", text(viewer, R.id.photo_bottom_left));

        click(viewer, R.id.photo_pre);
        assertEquals("image 1 comes from its dcm_file row, not the network",
                View.GONE, viewer.findViewById(R.id.photo_loading).getVisibility());
        shown = Viewer.waitForImage(viewer, shown);
        Viewer.assertGrey("image 1 again", shown, 64, 64, ct(1, 400, 40));

        // a speed chosen without playing leaves paging as it is
        viewer.speedSeekBar.setProgress(9);
        // sbPhoto's progress is zero-based: 3 selects image 4 of 4.
        viewer.sbPhoto.setProgress(3);
        shown = Viewer.waitForImage(viewer, shown);
        Viewer.assertGrey("image 4", shown, 64, 64, ct(4, 400, 40));
        assertEquals("4/4", text(viewer, R.id.show_image_page));
        click(viewer, R.id.photo_pre);
        Viewer.assertGrey("image 3", Viewer.waitForImage(viewer, shown), 64, 64, ct(3, 400, 40));
        assertEquals("3/4", text(viewer, R.id.show_image_page));
    }

    @Test
    public void mrUsAndDxSeriesShowTheirOwnSampleFormats() {
        ImageActivity mr = Viewer.open("ST002.1");
        // A width of 4096 centred at 2048 spans the whole 12-bit range; at (10, 10) the sample is
        // 150.
        Viewer.assertGrey("MR, 12 bits unsigned in 16, from .raw", Viewer.waitForImage(mr, null), 64, 64,
                (x, y) -> Viewer.window((x * y + 50) % 4096, 4096, 2048));

        ImageActivity us = Viewer.open("ST003.1");
        Bitmap shown = Viewer.waitForImage(us, null);
        // Expected colours pack R, G and B into one int; at (1, 2) they are 4, 8 and 38.
        Viewer.assertPixels("US, RGB", shown, 64, 64,
                (x, y) -> (4 * x % 256) << 16 | (4 * y % 256) << 8 | (2 * (x + y) + 32) % 256);
        click(us, R.id.photo_next);
        Viewer.waitForImage(us, shown);
        assertEquals("示例第一医院\nSe 1\nIm2", text(us, R.id.photo_top_right));

        ImageActivity dx = Viewer.open("ST004.1");
        shown = Viewer.waitForImage(dx, null);
        // Width 256 at centre 128 spans the full 8-bit range; for example, (0, 0) holds 8.
        Viewer.assertGrey("DX, 8 bits, from .7z", shown, 64, 64, (x, y) -> Viewer.window((2 * x + 2 * y + 8) % 256, 256, 128));
        Viewer.drag(dx.dcmViewer, 200, 200, 100, 250);
        // Getting the same Bitmap object back after the drag shows that no re-render took place.
        assertSame("an 8-bit image keeps its window", shown, Viewer.bitmap(dx));
        assertFalse(dx.findViewById(R.id.photo_set).isEnabled());
    }

    @Test
    public void aSeriesWithoutRawFileOrAnHtmlImageOpensInAWebView() throws Exception {
        final ImageActivity noRaw = Viewer.open("ST004.2");
        waitUntil("the viewer to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return noRaw.isFinishing();
            }
        });
        Intent web = AppDriver.startedIntent(noRaw, CommonWebViewActivity.class);
        // The fallback URL carries the study id and the logged-in token as query parameters.
        assertEquals(Configs.BASE_URL + "/viewImage/index.html?uuid=ST004.2&token=" + LoginShared.getAccessToken(noRaw),
                web.getStringExtra("web_view_extra_url"));
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, web).setup().get();
        assertEquals(web.getStringExtra("web_view_extra_url"),
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        final ImageActivity html = Viewer.open("ST001.2");
        waitUntil("the viewer to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return html.isFinishing();
            }
        });
        String url = AppDriver.startedIntent(html, CommonWebViewActivity.class).getStringExtra("web_view_extra_url");
        assertTrue(url, url.startsWith("file://") && url.endsWith("/ST001.2.1.html"));
        String saved = new String(Files.readAllBytes(Paths.get(url.substring(7))), StandardCharsets.UTF_8);
        assertTrue(saved, saved.contains("王一 胸部CT平扫"));
    }

    @Test
    public void dragSetsTheWindowItsValuesShowAndPresetsSetCtWindowsInvertAndDefault() {
        ImageActivity viewer = Viewer.open("ST001.1");
        Viewer.waitForImage(viewer, null);
        // Left by 100 widens the window by 100; down by 50 lowers its centre by 50.
        Viewer.drag(viewer.dcmViewer, 200, 200, 100, 250);
        // After a drag the overlay lists l before w, the reverse of the order shown when the
        // series opens.
        assertEquals("l:-10.00\nw:500.00", text(viewer, R.id.photo_bottom_left_two));
        Viewer.assertGrey("dragged", Viewer.bitmap(viewer), 64, 64, ct(1, 500, -10));

        // Row 4 sets the lung window, width 1500 at centre -400, replacing the dragged one.
        choosePreset(viewer, 4, "肺 窗位 -400 / 窗宽 1500");
        assertEquals("l:-400.00\nw:1500.00", text(viewer, R.id.photo_bottom_left_two));
        Viewer.assertGrey("lung", Viewer.bitmap(viewer), 64, 64, ct(1, 1500, -400));

        choosePreset(viewer, 7, "反色");
        final IntBinaryOperator lung = ct(1, 1500, -400);
        // Inversion keeps the lung window and flips each grey: a pixel at 100 shows as 155.
        Viewer.assertGrey("inverted", Viewer.bitmap(viewer), 64, 64, (x, y) -> 255 - lung.applyAsInt(x, y));

        choosePreset(viewer, 6, "默认");
        assertEquals("l:40.00\nw:400.00", text(viewer, R.id.photo_bottom_left_two));
        // Matching the plain 400 / 40 greys shows that the default preset also cancels the
        // inversion.
        Viewer.assertGrey("default", Viewer.bitmap(viewer), 64, 64, ct(1, 400, 40));
    }

    @Test
    public void pinchZoomsTwoFingersPanRotateTurnsAndResetUndoesAll() {
        ImageActivity viewer = Viewer.open("ST001.1");
        Viewer.waitForImage(viewer, null);
        float[] m = new float[9];
        // The fingers start 200 px apart on x = 160 and end 400 px apart, each moving 100 px
        // outward, so the pinch centre stays at y = 235.
        Viewer.twoFingers(viewer.dcmViewer, new float[]{160, 135, 160, 335}, new float[]{160, 35, 160, 435});
        viewer.dcmViewer.getSupportMatrix().getValues(m);
        // The fingers' first step past the slop starts the pinch: 400 / 240 of the distance from there.
        float zoom = m[0];
        assertEquals(400f / 240, zoom, 0.01);
        float x = m[2];
        float y = m[5];
        // Both fingers move by (+30, +20) and stay 120 px apart, so this is a pan: the scale is
        // unchanged and the translation grows by 30 and 20.
        Viewer.twoFingers(viewer.dcmViewer, new float[]{100, 200, 220, 200}, new float[]{130, 220, 250, 220});
        viewer.dcmViewer.getSupportMatrix().getValues(m);
        assertEquals(zoom, m[0], 0.001);
        assertEquals(x + 30, m[2], 1);
        assertEquals(y + 20, m[5], 1);
        Viewer.screen(viewer);
        // The readout shows the matrix scale, about 400 / 240, as a whole-number percentage.
        assertEquals("Zoom 166%", text(viewer, R.id.photo_top_right_two));

        click(viewer, R.id.photo_rotate);
        assertEquals(90f, viewer.dcmViewer.getRotation(), 0);
        // A 90° turn moves the orientation letters a quarter round: L from the right edge to the
        // bottom, and P from the bottom to the left.
        assertEquals("L", text(viewer, R.id.bottom_tv));
        assertEquals("P", text(viewer, R.id.left_tv));

        Viewer.drag(viewer.dcmViewer, 200, 200, 100, 250);
        choosePreset(viewer, 7, "反色");
        click(viewer, R.id.show_fuction);
        // show_fuction, then icon_mes_long, put the viewer in a drawing mode in which the next
        // drag adds one DrawCache entry under ST001.1.1.
        click(viewer, R.id.icon_mes_long);
        Viewer.drag(viewer.dcmViewer, 60, 300, 260, 300);
        assertEquals(1, DrawCache.listHashMap.get("ST001.1.1").size());

        // Reset must undo everything set above: rotation, zoom and pan, the dragged window, the
        // inversion and the drawing.
        click(viewer, R.id.photo_reset);
        assertEquals(0f, viewer.dcmViewer.getRotation(), 0);
        assertEquals("L", text(viewer, R.id.right_tv));
        assertEquals("P", text(viewer, R.id.bottom_tv));
        viewer.dcmViewer.getSupportMatrix().getValues(m);
        assertEquals(1, m[0], 0);
        assertEquals(0, m[2], 0);
        assertEquals("l:40.00\nw:400.00", text(viewer, R.id.photo_bottom_left_two));
        Viewer.assertGrey("reset", Viewer.bitmap(viewer), 64, 64, ct(1, 400, 40));
        assertTrue(DrawCache.listHashMap.get("ST001.1.1") == null || DrawCache.listHashMap.get("ST001.1.1").isEmpty());

        // The first viewer is rotated before the second opens, to show that rotation is held per
        // viewer.
        click(viewer, R.id.photo_rotate);
        ImageActivity again = Viewer.open("ST001.1");
        Viewer.waitForImage(again, null);
        assertEquals("a new viewer starts unrotated", "L", text(again, R.id.right_tv));
        click(again, R.id.photo_rotate);
        assertEquals(90f, again.dcmViewer.getRotation(), 0);
        // the first viewer, still open, pages on its own
        Bitmap before = Viewer.bitmap(viewer);
        // Progress 1 is image 2; paging the first viewer while the second is open checks that the
        // two do not share page state.
        viewer.sbPhoto.setProgress(1);
        Viewer.assertGrey("the first viewer's image 2", Viewer.waitForImage(viewer, before), 64, 64, ct(2, 400, 40));
    }

    @Test
    public void cinePlaysInALoopAtTheChosenSpeedUntilStopped() {
        ImageActivity viewer = Viewer.open("ST001.1");
        Bitmap shown = Viewer.waitForImage(viewer, null);
        click(viewer, R.id.show_speed);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.bottom_menu_speed).getVisibility());
        viewer.speedSeekBar.setProgress(9);
        // Progress 9 shows as 10.0, the rate the loop below relies on.
        assertEquals("10.0 lms", text(viewer, R.id.show_speed_tv));

        click(viewer, R.id.show_image_play);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.show_image_stop).getVisibility());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.show_image_page).getVisibility());
        click(viewer, R.id.photo_rotate);
        assertEquals("rotating is ignored while playing", 0f, viewer.dcmViewer.getRotation(), 0);
        // The sequence 2, 3, 4, 1, 2 shows that play wraps from the last image back to the first.
        for (int k : new int[]{2, 3, 4, 1, 2}) {
            // 10 frames a second: the next frame is asked for 100 ms after one is shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shown = Viewer.waitForImage(viewer, shown);
            assertEquals(k + "/4", text(viewer, R.id.show_image_page));
            Viewer.assertGrey("frame " + k, shown, 64, 64, ct(k, 400, 40));
        }

        click(viewer, R.id.show_image_stop);
        // A further second, ten frame periods at this speed, must change neither the bitmap nor
        // the page once play is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(shown, Viewer.bitmap(viewer));
        assertEquals("2/4", text(viewer, R.id.show_image_page));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.show_image_play).getVisibility());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.photo_next).getVisibility());
    }
}
