/*
 * Opens the user info screen from the personal-center tab and shares the doctor's card to each of
 * three WeChat scenes. Two static fields act as signals. GlideUtils.qrCode is cleared before login
 * and polled until the QR code loads. WXAPIFactory.lastReq is cleared before each tap and polled
 * for the request that was sent. Each request is checked for its scene, page URL, transaction
 * prefix and a 150×150 thumbnail.
 */
package cn.galnefen.judian.display.activity;

import static cn.galnefen.testing.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.galnefen.glide.GlideUtils;
import cn.galnefen.judian.R;
import cn.galnefen.testing.AppDriver;
import cn.galnefen.view.ShareDialogue;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
    }

    @Test
    public void sharesMyCardToEachWeChatScene() {
        // Cleared so the wait below can only pass on this test's load.
        GlideUtils.qrCode = null;
        MainActivity main = AppDriver.logIn(AppDriver.DOCTOR, AppDriver.DOCTOR_PASSWORD);
        AppDriver.tab(main, R.string.personal_center).getView().findViewById(R.id.personal_info_item).performClick();
        UserInfoActivity info = AppDriver.next(main, UserInfoActivity.class);
        AppDriver.waitUntil("the QR code", () -> GlideUtils.qrCode != null);

        click(info, R.id.user_info_share_to_wx);
        ShareDialogue dialogue = (ShareDialogue) ShadowDialog.getLatestDialog();
        assertTrue(dialogue.isShowing());
        // Buttons and expected scenes are parallel arrays, matched by index.
        int[] buttons = {R.id.weixin_btn, R.id.weixin_quan_btn, R.id.weixin_collect_btn};
        int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline,
                SendMessageToWX.Req.WXSceneFavorite};
        for (int i = 0; i < buttons.length; i++) {
            // Without this, the wait could pass on the previous button's request.
            WXAPIFactory.lastReq = null;
            dialogue.findViewById(buttons[i]).performClick();
            AppDriver.waitUntil("the request", () -> WXAPIFactory.lastReq != null);
            SendMessageToWX.Req req = WXAPIFactory.lastReq;
            assertEquals(scenes[i], req.scene);
            // The page URL is built from the judian.server system property, with DOCTOR as the
            // spread parameter.
            assertEquals(System.getProperty("judian.server") + "/mobile/helpPage.html?spread=" + AppDriver.DOCTOR,
                    req.message.mediaObject.webpageUrl);
            assertTrue(req.transaction.startsWith("webpage"));
            // The thumbnail bytes are decoded back into a bitmap to check its size.
            Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
            assertEquals(150, thumb.getWidth());
            assertEquals(150, thumb.getHeight());
        }
    }
}
