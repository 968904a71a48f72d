/*
 * Sends one drawing of each kind through the upload and read-back parts of drawing sync and checks
 * they return unchanged. The test opens ST001.1 and sets up FormatRealUtils for the 64x64 image.
 * It builds the drawings in screen pixels, converts each to image coordinates with its getReal*
 * method, and stores them in DrawCache under one image. It calls ImageSyncUtils.upLoadDrawData,
 * runs SaveCtValuesService, and waits until the stub server's log shows a new 200 answer to
 * numct/save. It then empties the cache, calls showCtValue, and waits for the image's requested
 * flag. Each drawing must come back in its original screen coordinates and values, and the point
 * drawn above the image must be missing.
 */
package cn.galnefen.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cn.galnefen.activity.ImageActivity;
import cn.galnefen.entity.Image;
import cn.galnefen.image.DcmDecodeBit;
import cn.galnefen.image.ImageSyncUtils;
import cn.galnefen.library.Configs;
import cn.galnefen.photolib.judian.entity.Angle;
import cn.galnefen.photolib.judian.entity.CirclePoint;
import cn.galnefen.photolib.judian.entity.NoteText;
import cn.galnefen.photolib.judian.entity.OvalCircle;
import cn.galnefen.photolib.judian.entity.Rectangular;
import cn.galnefen.photolib.judian.entity.StraightLine;
import cn.galnefen.photolib.judian.utils.DrawCache;
import cn.galnefen.photolib.judian.utils.FormatRealUtils;
import cn.galnefen.testing.AppDriver;
import cn.galnefen.testing.Viewer;
import cn.galnefen.userinfo.LoginShared;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

/**
 * Drawing sync is switched off (Configs.UPLOADDEBUG), so no viewer job reaches it: its parts are
 * called here as the viewer calls them with it on, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveCtValuesServiceTest {

    /**
     * The image whose drawings are saved and read back; ST001.1.3 is the second image, listed but
     * left out.
     */
    private static final String IMAGE = "ST001.1.2";

    @After
    public void tearDown() throws Exception {
        Viewer.reset();
        AppDriver.reset();
    }

    /**
     * Collections.singletonList cannot grow, so the item is copied into an ArrayList; the point
     * list relies on this when a second point is added to it.
     */
    private static <T> ArrayList<T> list(T item) {
        return new ArrayList<>(Collections.singletonList(item));
    }

    /** The numct/save calls the server replacement has answered with 200 (its log outlives it). */
    private static long saves() throws IOException {
        // The log keeps lines from earlier runs, so callers compare the count before and after an
        // upload and never expect a fixed number.
        return Files.readAllLines(Paths.get("target/stub-server.log"), StandardCharsets.UTF_8).stream()
                .filter(l -> l.contains("POST /api/numct/save?") && l.contains(" -> 200 ")).count();
    }

    @Test
    public void drawingsSavedThroughTheServiceComeBackFromNumctFind() throws Exception {
        // The premise of the class comment: with the flag on, the viewer's own jobs would also
        // reach the sync code.
        assertFalse(Configs.UPLOADDEBUG);
        ImageActivity viewer = Viewer.open("ST001.1");
        Viewer.waitForImage(viewer, null);
        // what decodeFinish and OnDrawUtils do with sync on: screen to image pixel coordinates
        FormatRealUtils.initFormatUtils(DcmDecodeBit.screenHeigh, DcmDecodeBit.screenWidth, 64, 64);
        // All shapes are given in screen pixels of the viewer; the getReal* calls below turn them
        // into image coordinates using the state initFormatUtils set, so that call has to come
        // first.
        StraightLine line = new StraightLine(60, 200, 180, 360, 0);
        Angle angle = new Angle(100, 300, 200, 300, 300, 200, 0);
        Rectangular rectangle = new Rectangular(160, 200, 260, 300, 0);
        CirclePoint point = new CirclePoint(162, 237, 0, 194);
        OvalCircle oval = new OvalCircle(112, 187, 212, 287, 0);
        // The oval's mean, max and min are set by hand, since nothing reads pixels here; the
        // read-back must return them unchanged.
        oval.setCtValue(188.5f);
        oval.setMaxCtValue(274);
        oval.setMinCtValue(102);
        NoteText note = new NoteText(100, 150, "结节", 0);
        DrawCache.listHashMap.put(IMAGE, list(line.getRealStraightLine(line)));
        DrawCache.angleHashMap.put(IMAGE, list(angle.getRealAngle(angle)));
        DrawCache.rectangularHashMap.put(IMAGE, list(rectangle.getRealRectangular(rectangle)));
        DrawCache.cirlePointHashMap.put(IMAGE, list(point.getRealCirclePoint(point)));
        // a point above the image is not kept
        CirclePoint above = new CirclePoint(162, 40, 0, 0);
        // The image now holds two points before upload; the read-back expects only the one on the
        // image.
        DrawCache.cirlePointHashMap.get(IMAGE).add(above.getRealCirclePoint(above));
        DrawCache.ovalCircleHashMap.put(IMAGE, list(oval.getRealOvalCircle(oval)));
        DrawCache.noteTextHashMap.put(IMAGE, list(note.getRealNoteText(note)));
        // Both flags set: the image counts as asked for and as having its drawings.
        DrawCache.isRequestedMap.put(IMAGE, true);
        DrawCache.isDrawOverMap.put(IMAGE, true);
        // an image asked for whose drawings have not come yet is left out
        DrawCache.isRequestedMap.put("ST001.1.3", true);

        Image image = new Image();
        image.setUuid(IMAGE);
        Image third = new Image();
        third.setUuid("ST001.1.3");
        // Built with the viewer's own access token, so the save and the later find run as the
        // logged-in user.
        ImageSyncUtils sync = new ImageSyncUtils(viewer, viewer.dcmViewer, LoginShared.getAccessToken(viewer));
        // Taken before the upload, so the wait below ends only on a save made after this point.
        long saved = saves();
        sync.upLoadDrawData(viewer, new ArrayList<>(Arrays.asList(image, third)), new HashMap<>(DrawCache.isRequestedMap));
        // The wait polls the log and ends at the first numct/save answered with 200 after the
        // baseline.
        AppDriver.serve(SaveCtValuesService.class);
        AppDriver.waitUntil("numct/save", () -> saves() > saved);

        // Emptying every map, the requested flags included, means whatever is found after the wait
        // came from numct/find.
        DrawCache.clearDrawCacheAll();
        sync.showCtValue(IMAGE);
        AppDriver.waitUntil("numct/find", () -> Boolean.TRUE.equals(DrawCache.isRequestedMap.get(IMAGE)));
        // Equal to the values given above, so the screen-to-image conversion and its reverse
        // round-trip exactly for these points.
        StraightLine l = DrawCache.listHashMap.get(IMAGE).get(0);
        assertEquals(Arrays.asList(60f, 200f, 180f, 360f), Arrays.asList(l.startX, l.startY, l.endX, l.endY));
        Angle a = DrawCache.angleHashMap.get(IMAGE).get(0);
        assertEquals(Arrays.asList(100f, 300f, 200f, 300f, 300f, 200f),
                Arrays.asList(a.startX, a.startY, a.middleX, a.middleY, a.endX, a.endY));
        // The first arm runs left from the vertex (200,300) and the second goes to (300,200), 45°
        // above the rightward line, so the arc sweeps 180 − 45 = 135°.
        assertEquals(135f, DrawCache.ovalHashMap.get(IMAGE).get(0).getSweepAngle(), 0.001);
        Rectangular r = DrawCache.rectangularHashMap.get(IMAGE).get(0);
        assertEquals(Arrays.asList(160f, 200f, 260f, 300f), Arrays.asList(r.startX, r.startY, r.endX, r.endY));
        // The point above the image did not come back.
        assertEquals(1, DrawCache.cirlePointHashMap.get(IMAGE).size());
        CirclePoint p = DrawCache.cirlePointHashMap.get(IMAGE).get(0);
        assertEquals(Arrays.asList(162f, 237f, 194f), Arrays.asList(p.pointX, p.pointY, p.getCtValue()));
        OvalCircle o = DrawCache.ovalCircleHashMap.get(IMAGE).get(0);
        assertEquals(Arrays.asList(112f, 187f, 212f, 287f, 188.5f, 274f, 102f), Arrays.asList(o.startX, o.startY, o.endX, o.endY,
                o.getCtValue(), o.getMaxCtValue(), o.getMinCtValue()));
        NoteText n = DrawCache.noteTextHashMap.get(IMAGE).get(0);
        assertEquals(Arrays.asList(100f, 150f, "结节"), Arrays.asList(n.startX, n.startY, n.getNote()));
    }
}
