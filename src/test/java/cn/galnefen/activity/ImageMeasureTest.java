package cn.galnefen.activity;

import static cn.galnefen.testing.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.galnefen.commonlib.R;
import cn.galnefen.photolib.judian.entity.AngleRectF;
import cn.galnefen.photolib.judian.entity.NoteText;
import cn.galnefen.photolib.judian.entity.OvalCircle;
import cn.galnefen.photolib.judian.entity.StraightLine;
import cn.galnefen.photolib.judian.utils.DrawCache;
import cn.galnefen.testing.AppDriver;
import cn.galnefen.testing.Viewer;
import cn.galnefen.view.EditNoteText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Measurements, notes and shape editing in the viewer on ST001.1 (64x64, spacing 0.7 mm), opened
 * from its series row. The 320x470 screen shows it 5 px a pixel, from y = 75: image pixel (x, y)
 * covers screen (5x, 75 + 5y) to (5x + 5, 80 + 5y).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageMeasureTest {

    private static final String IMAGE = "ST001.1.1";

    @After
    public void tearDown() throws Exception {
        Viewer.reset();
        AppDriver.reset();
    }

    /** Image 1 of ST001.1 at (x, y) in HU: the server's ct16 value, slope 1, intercept -1024. */
    private static int hu(int x, int y) {
        int dx = x - 32;
        int dy = y - 32;
        return (dx * dx + dy * dy < 28 * 28 ? 824 + 4 * (x + 2 * y) + 10 : -2000) - 1024;
    }

    private static ImageActivity openCt() {
        ImageActivity viewer = Viewer.open("ST001.1");
        Viewer.waitForImage(viewer, null);
        return viewer;
    }

    /** Opens the tool menu and picks a tool. */
    private static void tool(ImageActivity viewer, int icon) {
        click(viewer, R.id.show_fuction);
        click(viewer, icon);
    }

    /** The texts the viewer draws over the image, in drawing order. */
    private static List<String> labels(ImageActivity viewer) {
        final List<String> texts = new ArrayList<>();
        Bitmap b = Bitmap.createBitmap(viewer.dcmViewer.getWidth(), viewer.dcmViewer.getHeight(), Bitmap.Config.ARGB_8888);
        viewer.dcmViewer.draw(new Canvas(b) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (!text.isEmpty()) {
                    texts.add(text);
                }
                super.drawText(text, x, y, paint);
            }
        });
        return texts;
    }

    @Test
    public void aLineAndARectangleShowTheirLengthAndArea() {
        ImageActivity viewer = openCt();
        tool(viewer, R.id.icon_mes_long);
        // 120 x 160 screen px: 24 x 32 pixels, 40 pixels long, 28 mm
        Viewer.drag(viewer.dcmViewer, 60, 200, 180, 360);
        assertEquals(Arrays.asList("28.000mm"), labels(viewer));

        tool(viewer, R.id.icon_shape);
        // dragged up and left, 100 x 100 screen px: 20 x 20 pixels, 14 x 14 mm
        Viewer.drag(viewer.dcmViewer, 260, 300, 160, 200);
        assertEquals(Arrays.asList("28.000mm", "面积:196.000mm²"), labels(viewer));

        // ST002.1's pixels are 0.9 mm wide and 0.6 mm high: a line across 20 pixels is 18 mm
        ImageActivity mr = Viewer.open("ST002.1");
        Viewer.waitForImage(mr, null);
        tool(mr, R.id.icon_mes_long);
        Viewer.drag(mr.dcmViewer, 60, 200, 160, 200);
        assertEquals(Arrays.asList("18.000mm"), labels(mr));
    }

    @Test
    public void aCtPointShowsTheHounsfieldValueOfThePixelTapped() {
        ImageActivity viewer = openCt();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.icon_circle_point).getVisibility());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.icon_oval_circle).getVisibility());
        tool(viewer, R.id.icon_circle_point);
        Viewer.tap(viewer.dcmViewer, 162, 237);
        assertEquals(Arrays.asList("CT值:" + hu(32, 32) + ".000"), labels(viewer));
        // outside the body the stored -2000 is signed: -3024 HU, shown at the floor of -1024
        Viewer.tap(viewer.dcmViewer, 12, 87);
        assertEquals(Arrays.asList("CT值:194.000", "CT值:-1024.000"), labels(viewer));
    }

    @Test
    public void anEllipseShowsTheMeanMaxAndMinOfThePixelsInside() {
        ImageActivity viewer = openCt();
        tool(viewer, R.id.icon_oval_circle);
        // the box of pixels 22..41 both ways; the ellipse takes the pixels whose centres it holds
        Viewer.drag(viewer.dcmViewer, 112, 187, 212, 287);
        double sum = 0;
        int count = 0;
        int max = Integer.MIN_VALUE;
        int min = Integer.MAX_VALUE;
        for (int y = 22; y < 42; y++) {
            for (int x = 22; x < 42; x++) {
                double dx = (x + 0.5 - 32) / 10;
                double dy = (y + 0.5 - 32) / 10;
                if (dx * dx + dy * dy <= 1) {
                    sum += hu(x, y);
                    count++;
                    max = Math.max(max, hu(x, y));
                    min = Math.min(min, hu(x, y));
                }
            }
        }
        List<String> labels = labels(viewer);
        OvalCircle oval = DrawCache.ovalCircleHashMap.get(IMAGE).get(0);
        assertEquals(sum / count, oval.getCtValue(), 0.01);
        assertEquals(Arrays.asList("最大：" + max + ".000  最小：" + min + ".000", "均值：" + String.format("%.3f", oval.getCtValue())), labels);
    }

    @Test
    public void ultrasoundHasNoWindowOrCtTools() {
        ImageActivity viewer = Viewer.open("ST003.1");
        Viewer.waitForImage(viewer, null);
        click(viewer, R.id.show_fuction);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.fuction_layout).getVisibility());
        for (int id : new int[]{R.id.icon_window, R.id.icon_circle_point, R.id.icon_oval_circle}) {
            assertEquals(View.GONE, viewer.findViewById(id).getVisibility());
        }
        for (int id : new int[]{R.id.icon_mes_long, R.id.icon_mes_anglie, R.id.icon_shape, R.id.icon_text}) {
            assertEquals(View.VISIBLE, viewer.findViewById(id).getVisibility());
        }
    }

    @Test
    public void aTappedNoteIsKeptAndASecondTapOnItEditsIt() {
        ImageActivity viewer = openCt();
        tool(viewer, R.id.icon_text);
        Viewer.tap(viewer.dcmViewer, 100, 150);
        EditNoteText input = noteInput(viewer);
        assertTrue(input.hasFocus());
        input.setText("结节");
        // a touch elsewhere ends the input (and opens an empty one there, dropped at the next touch)
        Viewer.tap(viewer.dcmViewer, 200, 350);
        List<NoteText> notes = DrawCache.noteTextHashMap.get(IMAGE);
        assertEquals(1, notes.size());
        assertEquals("结节", notes.get(0).getNote());

        Viewer.tap(viewer.dcmViewer, 105, 155);
        assertEquals("the first tap on the note selects it", View.VISIBLE, viewer.findViewById(R.id.bottom_menu_delete).getVisibility());
        assertEquals(Arrays.asList("结节"), labels(viewer));
        Viewer.tap(viewer.dcmViewer, 105, 155);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertTrue(edit.isShowing());
        assertEquals("结节", AppDriver.text(edit.getWindow().getDecorView(), R.id.edit_note_et));
        ((EditText) edit.findViewById(R.id.edit_note_et)).setText("磨玻璃结节");
        edit.findViewById(R.id.edit_note_sure).performClick();
        assertEquals(1, notes.size());
        assertEquals("磨玻璃结节", notes.get(0).getNote());
        assertEquals(Arrays.asList("磨玻璃结节"), labels(viewer));
    }

    private static EditNoteText noteInput(ImageActivity viewer) {
        ViewGroup layout = (ViewGroup) viewer.findViewById(R.id.image_layout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof EditNoteText) {
                return (EditNoteText) layout.getChildAt(i);
            }
        }
        throw new AssertionError("no note input");
    }

    @Test
    public void aSelectedLineMovesResizesAndIsDeleted() {
        ImageActivity viewer = openCt();
        tool(viewer, R.id.icon_mes_long);
        Viewer.drag(viewer.dcmViewer, 60, 200, 180, 360);
        View delete = viewer.findViewById(R.id.bottom_menu_delete);
        assertEquals(View.GONE, delete.getVisibility());

        Viewer.tap(viewer.dcmViewer, 120, 280);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // dragged by its middle it moves whole
        Viewer.drag(viewer.dcmViewer, 120, 280, 160, 260);
        StraightLine line = DrawCache.listHashMap.get(IMAGE).get(0);
        assertEquals(Arrays.asList(100f, 180f, 220f, 340f), Arrays.asList(line.startX, line.startY, line.endX, line.endY));
        assertEquals(Arrays.asList("28.000mm"), labels(viewer).subList(0, 1));
        // dragged by an end that end follows: 150 x 200 screen px, 50 pixels, 35 mm
        Viewer.drag(viewer.dcmViewer, 220, 340, 250, 380);
        line = DrawCache.listHashMap.get(IMAGE).get(0);
        assertEquals(Arrays.asList(100f, 180f, 250f, 380f), Arrays.asList(line.startX, line.startY, line.endX, line.endY));
        assertTrue(labels(viewer).contains("35.000mm"));
        assertEquals(1, DrawCache.listHashMap.get(IMAGE).size());

        delete.performClick();
        assertEquals(View.GONE, delete.getVisibility());
        assertTrue(DrawCache.listHashMap.get(IMAGE).isEmpty());
        assertEquals(new ArrayList<String>(), labels(viewer));
    }

    @Test
    public void anAngleIsTheOneAtTheEndOfTheFirstDragUpToTheEndOfTheSecond() {
        ImageActivity viewer = openCt();
        tool(viewer, R.id.icon_mes_anglie);
        // first arm (100,300) to the vertex (200,300); the second drag ends at (300,200)
        Viewer.drag(viewer.dcmViewer, 100, 300, 200, 300);
        Viewer.drag(viewer.dcmViewer, 250, 350, 300, 200);
        // first arm (60,120) to the vertex (160,120); the second drag, wherever it starts, ends at (60,20)
        Viewer.drag(viewer.dcmViewer, 60, 120, 160, 120);
        Viewer.drag(viewer.dcmViewer, 300, 60, 60, 20);
        assertEquals(Arrays.asList("角度:135.000°", "角度:45.000°"), labels(viewer));
        // each arc starts at the first arm, level on the vertex's left (180°, clockwise from the right)
        for (AngleRectF arc : DrawCache.ovalHashMap.get(IMAGE)) {
            assertEquals(180f, arc.getStartAngle(), 0.001);
        }
    }
}
