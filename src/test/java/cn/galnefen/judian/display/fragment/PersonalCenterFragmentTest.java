/*
 * Checks the personal centre tab for two accounts. A verified doctor sees name, username and a QR
 * code, and the info row opens UserInfoActivity with hospital, linked hospitals and office. An
 * account whose real-name verification is missing or pending gets a refusal dialog on three rows,
 * while the password row still opens. NATIVE graphics mode makes Robolectric draw real pixels into
 * the bitmap, which the ZXing QRCodeReader needs in order to decode it.
 */
package cn.galnefen.judian.display.fragment;

import static cn.galnefen.testing.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;

import cn.galnefen.glide.GlideUtils;
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.activity.MainActivity;
import cn.galnefen.judian.display.activity.ModifyPasswordActivity;
import cn.galnefen.judian.display.activity.UserInfoActivity;
import cn.galnefen.testing.AppDriver;
import cn.galnefen.userinfo.LoginShared;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalCenterFragmentTest {

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
    }

    @Test
    public void showsMyProfileAndItsInfoPage() throws Exception {
        // GlideUtils.qrCode is a static field that outlives a test, so it is cleared first; the
        // wait below then passes only once this login has produced a bitmap.
        GlideUtils.qrCode = null;
        MainActivity main = AppDriver.logIn(AppDriver.DOCTOR, AppDriver.DOCTOR_PASSWORD);
        View centre = AppDriver.tab(main, R.string.personal_center).getView();
        assertEquals("张明", text(centre, R.id.personal_name));
        assertEquals(AppDriver.DOCTOR, text(centre, R.id.personal_username));
        AppDriver.waitUntil("the QR code", () -> GlideUtils.qrCode != null);
        Bitmap qr = GlideUtils.qrCode;
        // getPixels fills a row-major array of width times height colour ints, for example 400 by
        // 400 gives 160000 entries, which RGBLuminanceSource turns into luminance for the
        // binarizer.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The decoded text must be the server address from the judian.server system property, then
        // the help page path, with the doctor's username as the spread parameter.
        assertEquals(System.getProperty("judian.server") + "/mobile/helpPage.html?spread=" + AppDriver.DOCTOR, content);

        centre.findViewById(R.id.personal_info_item).performClick();
        View info = AppDriver.next(main, UserInfoActivity.class).getWindow().getDecorView();
        assertEquals("张明  医生", text(info, R.id.user_info_name));
        assertEquals("示例第一医院", text(info, R.id.user_info_hospital_name));
        assertEquals("示例第二医院\n示例人民医院", text(info, R.id.user_info_linked_hospital));
        assertEquals("放射科", text(info, R.id.user_info_office_name));
    }

    /** Status 0 (never applied) and 2 (pending) refuse every row but password and real name. */
    @Test
    public void rowsWaitForTheRealName() {
        MainActivity main = AppDriver.logIn(AppDriver.UNVERIFIED, AppDriver.UNVERIFIED_PASSWORD);
        View centre = AppDriver.tab(main, R.string.personal_center).getView();
        // The loop body is empty: it drains each activity the main screen started by itself after
        // login, so the assertNull checks in assertRefused only see starts caused by the row taps.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen started by itself
        }
        assertRefused(main, centre, "新用户请进行实名认证");
        // what RealNameThreeActivity stores once the application is sent
        LoginShared.setStatus(main, 2);
        assertRefused(main, centre, "实名认证审核中，请等待审核完成");

        // The password row is not refused: it must start ModifyPasswordActivity even while
        // verification is pending.
        centre.findViewById(R.id.personal_modify_password).performClick();
        AppDriver.startedIntent(main, ModifyPasswordActivity.class);
    }

    private static void assertRefused(MainActivity main, View centre, String message) {
        // Each of the three rows must open a dialog whose android.R.id.message view shows the
        // given text and must start no activity; the dialog is dismissed before the next row is
        // tapped.
        for (int row : new int[]{R.id.personal_info_item, R.id.personal_edit_user_info, R.id.personal_my_score}) {
            centre.findViewById(row).performClick();
            assertEquals(message, text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
            ShadowDialog.getLatestDialog().dismiss();
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }
}
