/*
 * Drives the QR scanner from the patient list in two Robolectric tests. The first feeds the camera
 * a synthetic preview frame that encodes a study code and waits for the scanner to finish. It then
 * returns the scanner's result to the main screen and checks three things: the study screen opens
 * with the uuid, it is marked as coming from a QR code, and the server now reports the study as
 * followed. The second test calls the main screen's onActivityResult directly with codes that lack
 * a uuid and checks that each raises the same alert. opened polls for the study screen's intent,
 * and frame builds the NV21 buffer from a ZXing matrix.
 */
package cn.galnefen.judian.display.activity;

import static cn.galnefen.judian.display.fragment.StudyLists.pass;
import static cn.galnefen.judian.display.fragment.StudyLists.patientList;
import static cn.galnefen.testing.AppDriver.startedIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.widget.TextView;

import cn.galnefen.judian.R;
import cn.galnefen.judian.model.api.ApiClient;
import cn.galnefen.testing.AppDriver;
import cn.galnefen.userinfo.LoginShared;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QRCodeActivityTest {

    /** The text of a study's QR code, as PatientInfoActivity draws it, less the uuid. */
    private static final String STUDY_CODE = "http://qrcode.example/mobile/patientInfo.html?usage=study&uuid=";

    /**
     * Runs after every test, so each one starts from AppDriver's reset state whatever the previous
     * test left behind.
     */
    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
    }

    @Test
    public void scanningAStudyCodeFollowsTheStudyAndOpensIt() throws Exception {
        final MainActivity main = AppDriver.logIn(AppDriver.DOCTOR, AppDriver.DOCTOR_PASSWORD);
        // The camera permission is granted before the list's QR button is pressed; the test then
        // expects that button to have started QRCodeActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        patientList(main).getView().findViewById(R.id.qrcode_btn).performClick();
        Intent scan = startedIntent(main, QRCodeActivity.class);
        final QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class, scan).setup().get();
        // Robolectric does not create the surface itself, so the callback is invoked by hand with
        // the preview's holder; the test relies on this to fill the activity's private camera
        // field, which is read next by reflection.
        qr.surfaceCreated(((SurfaceView) qr.findViewById(R.id.qr_code_preview)).getHolder());
        Camera camera = ReflectionHelpers.getField(qr, "camera");
        // The frame is sized to the camera's own preview size, so its NV21 length matches what a
        // real preview callback would deliver.
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(STUDY_CODE + "ST120", size.width, size.height));
        // Reading the code is not checked at once: the test polls until the scanner finishes
        // itself, which is the sign that it decoded the frame.
        AppDriver.waitUntil("the code is read", qr::isFinishing);

        // Hands the scanner's result back to the main screen for the request that started it.
        AppDriver.returnResult(main, scan, qr);
        Intent opened = opened(main);
        assertEquals("ST120", opened.getStringExtra("extra_study_id"));
        assertTrue(opened.getBooleanExtra("extra_from_qr_code", false));
        // Asks the server directly, with the logged-in token, to prove that scanning also set the
        // study's attention flag.
        assertTrue(ApiClient.queryService.queryStudyInfo("ST120", LoginShared.getAccessToken(main)).execute().body().isAttention());
    }

    @Test
    public void aCodeWithoutAStudyUuidOpensNothing() {
        MainActivity main = AppDriver.logIn(AppDriver.DOCTOR, AppDriver.DOCTOR_PASSWORD);
        patientList(main);
        // Three codes are tried: the prefix with an empty uuid, the same page without any uuid
        // parameter, and plain text that is no URL at all; each must give the same not-found
        // alert.
        for (String code : new String[]{STUDY_CODE, "http://qrcode.example/mobile/patientInfo.html?usage=study", "检查单"}) {
            // The scanner is skipped here: request code 0 and an OK result carry the code in the
            // "qr_code" extra.
            main.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("qr_code", code));
            Dialog alert = ShadowDialog.getLatestDialog();
            assertTrue(code, alert.isShowing());
            assertEquals("未查询到影像，请联系您做检查的医院，确认影像已上传",
                    ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
            // Dismissed so that the next round checks a freshly shown alert.
            alert.dismiss();
        }
        // the uuid is found wherever it stands in the query
        main.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("qr_code",
                "http://qrcode.example/mobile/patientInfo.html?uuid=ST119&usage=study"));
        assertEquals("ST119", opened(main).getStringExtra("extra_study_id"));
    }

    /** Waits for the study screen that the main screen opens. */
    private static Intent opened(final MainActivity main) {
        // A one-element array lets the lambda hand the intent out, since a lambda can only capture
        // effectively final locals.
        final Intent[] opened = new Intent[1];
        AppDriver.waitUntil("the study screen", () -> {
            // pass(100) is called on every poll, so pending work can run before the check.
            pass(100);
            try {
                opened[0] = startedIntent(main, PatientInfoActivity.class);
                return true;
            } catch (AssertionError e) {
                return false;
            }
        });
        return opened[0];
    }

    /** A camera preview frame (NV21) that shows the QR code of the text on white. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The code is square and drawn in the top-left corner; a 640×480 preview, for example,
        // gets a 480×480 code.
        int side = Math.min(width, height);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a luminance plane of width*height bytes followed by interleaved chroma at
        // half that size, so 640×480 needs 307200 × 3 / 2 = 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // Luminance 255 makes the whole picture white.
        Arrays.fill(nv21, 0, width * height, (byte) 255);
        // Chroma 128 is neutral, so the frame carries no colour.
        Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    // Dark modules set luminance 0 at row y and column x; the row stride is width,
                    // not side.
                    nv21[y * width + x] = 0;
                }
            }
        }
        return nv21;
    }
}
