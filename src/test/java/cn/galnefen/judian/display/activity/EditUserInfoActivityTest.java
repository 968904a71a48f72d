/*
 * Drives the profile editor end to end against the test server: the doctor logs in, opens the
 * editor from the personal centre, picks a generated picture, crops it, and waits for the upload
 * to change the stored avatar. The test then checks the uploaded file and the personal centre's
 * icon. It saves a country, a speciality and an introduction, and reads the profile back from the
 * server through serverInfo. A second save that changes only the introduction must keep the
 * country. AppDriver carries the logging in, clicks, typing and waiting, and its reset after each
 * test.
 */
package cn.galnefen.judian.display.activity;

import static cn.galnefen.testing.AppDriver.click;
import static cn.galnefen.testing.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galnefen.judian.R;
import cn.galnefen.library.Configs;
import cn.galnefen.testing.AppDriver;
import cn.galnefen.userinfo.LoginShared;
import cn.galnefen.utils.crop.CropImageActivity;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Objects;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditUserInfoActivityTest {

    /**
     * Clears AppDriver's shared state after each test so that nothing from one test reaches the
     * next.
     */
    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
    }

    /**
     * Tolerant colour check rather than an exact 0x00FF00 match: red and blue must be below 16 and
     * green above 240, so 0xFF00FF00 passes and 0xFFFF0000 fails.
     */
    private static boolean isGreen(int rgb) {
        return Color.red(rgb) < 16 && Color.green(rgb) > 240 && Color.blue(rgb) < 16;
    }

    /**
     * Samples only the centre pixel, (width/2, height/2), which is (100, 100) for a 200×200
     * bitmap.
     */
    private static boolean isGreen(Bitmap bitmap) {
        return isGreen(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }

    @Test
    public void cropsAndUploadsTheAvatarAndSavesTheProfile() throws Exception {
        MainActivity main = AppDriver.logIn(AppDriver.DOCTOR, AppDriver.DOCTOR_PASSWORD);
        View centre = AppDriver.tab(main, R.string.personal_center).getView();
        centre.findViewById(R.id.personal_edit_user_info).performClick();
        final EditUserInfoActivity edit = AppDriver.next(main, EditUserInfoActivity.class);

        // The picker's answer: a 300×200 picture, green in its middle 200×200, red and blue at the sides.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.RED);
        // Each clipRect intersects with the clip before it, so the picture ends up red at x 0–49,
        // green at x 50–249 and blue at x 250–299.
        canvas.clipRect(50, 0, 300, 200);
        canvas.drawColor(Color.GREEN);
        canvas.clipRect(250, 0, 300, 200);
        canvas.drawColor(Color.BLUE);
        File file = new File(edit.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality argument, so the file keeps these exact
            // pixels.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(edit, R.id.edit_user_change_avatar);
        // The change-avatar button must start a picker for a result; the test answers it itself
        // with the file's URI and reuses the picker's request code, so the result matches the
        // request.
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(edit).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        // The picked picture must lead to CropImageActivity; the test builds that activity from
        // the very intent, presses done, and hands its result back to the editor.
        Intent cropping = AppDriver.startedIntent(edit, CropImageActivity.class);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropping).setup().get();
        click(crop, R.id.crop_done);
        AppDriver.returnResult(edit, cropping, crop);
        // The avatar is read before waiting, so the wait ends only once the stored value differs,
        // that is, after the upload's answer has been saved.
        final String before = LoginShared.getUserInfo(edit).getAvatar();
        AppDriver.waitUntil("the new avatar", () -> !Objects.equals(before, LoginShared.getUserInfo(edit).getAvatar()));

        String avatar = LoginShared.getUserInfo(edit).getAvatar();
        // The stored avatar is a relative key starting with "avatar/", which is resolved against
        // UPLOAD_HOST to fetch the file.
        assertTrue(avatar, avatar.startsWith("avatar/"));
        BufferedImage uploaded = ImageIO.read(new URL(Configs.UPLOAD_HOST + avatar));
        // A 200×200 result from a 300×200 source means a square was kept. Green corners at (0,0)
        // and (199,199) and a green centre at (100,100) place that square at x 50–249, with no red
        // or blue edge.
        assertEquals(200, uploaded.getWidth());
        assertEquals(200, uploaded.getHeight());
        for (int xy : new int[]{0, 100, 199}) {
            assertTrue(Integer.toHexString(uploaded.getRGB(xy, xy)), isGreen(uploaded.getRGB(xy, xy)));
        }

        // The icon is read from the personal centre's view, which stays alive behind the editor.
        final ImageView head = (ImageView) centre.findViewById(R.id.personal_info_icon);
        // Glide may show a TransitionDrawable while it fades from the old image. Layer 1 is the
        // incoming image, so the check looks through it to the bitmap.
        AppDriver.waitUntil("the new avatar in the personal centre", () -> {
            Drawable shown = head.getDrawable();
            if (shown instanceof TransitionDrawable) {
                shown = ((TransitionDrawable) shown).getDrawable(1).getCurrent();
            }
            return shown instanceof GlideBitmapDrawable && isGreen(((GlideBitmapDrawable) shown).getBitmap());
        });

        click(edit, R.id.edit_user_info_country);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        type(edit, R.id.edit_user_info_special, "腹部影像");
        type(edit, R.id.edit_user_info_introduce, "擅长腹部CT。");
        click(edit, R.id.right_btn);
        // The latest dialog may have no message view, so a null counts as not saved yet.
        AppDriver.waitUntil("saved", () -> {
            View message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            return message != null && "修改成功".equals(((TextView) message).getText().toString());
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing OK on the success dialog must close the editor.
        AppDriver.waitUntil("the screen closes", edit::isFinishing);

        // What the server now holds.
        JsonObject info = serverInfo(edit);
        // The server must hold the very key that was stored locally after the upload, together
        // with the three fields typed here.
        assertEquals(avatar, info.get("avatar").getAsString());
        assertEquals("日本", info.get("nationality").getAsString());
        assertEquals("腹部影像", info.get("special").getAsString());
        assertEquals("擅长腹部CT。", info.get("introduction").getAsString());

        // Saved again with only the introduction changed, the nationality stays.
        centre.findViewById(R.id.personal_edit_user_info).performClick();
        final EditUserInfoActivity again = AppDriver.next(main, EditUserInfoActivity.class);
        type(again, R.id.edit_user_info_introduce, "擅长腹部MR。");
        click(again, R.id.right_btn);
        // This wait polls the server itself, because the second save is judged by its effect and
        // not by a dialog.
        AppDriver.waitUntil("saved again", () -> "擅长腹部MR。".equals(serverInfo(again).get("introduction").getAsString()));
        // The country was not touched on the second screen, yet the server must still hold the
        // value from the first save.
        assertEquals("日本", serverInfo(again).get("nationality").getAsString());
    }

    /**
     * Fetches real/info from NEW_HOST with the logged-in token as a query parameter, decodes the
     * body as UTF-8 JSON and returns its "info" object. Each call opens a new connection, so
     * polling it inside a wait sees the server's current state.
     */
    private static JsonObject serverInfo(Activity activity) throws Exception {
        return new JsonParser().parse(new InputStreamReader(new URL(Configs.NEW_HOST + "real/info?token="
                + LoginShared.getAccessToken(activity)).openStream(), "UTF-8")).getAsJsonObject().getAsJsonObject("info");
    }
}
