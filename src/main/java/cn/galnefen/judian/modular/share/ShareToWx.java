/*
 * Shares a web page link to WeChat. shareToWx checks that WeChat is installed and shows a reusable
 * ShareDialogue; the dialogue reports the chosen index through selectIndex. selectIndex then
 * builds a SendMessageToWX request on a new thread, using the user's spread URL, a fixed title and
 * description, and a thumbnail scaled from GlideUtils.qrCode. The instance registers with EventBus
 * when it is built, shows the first String event as a toast, and then unregisters.
 */
package cn.galnefen.judian.modular.share;

import android.app.Activity;
import android.graphics.Bitmap;

import cn.galnefen.glide.GlideUtils;
import cn.galnefen.judian.R;
import cn.galnefen.library.AlertDialogUtils;
import cn.galnefen.library.LogUtils;
import cn.galnefen.listener.OnSelectClickListener;
import cn.galnefen.userinfo.LoginShared;
import cn.galnefen.utils.BitmapUtils;
import cn.galnefen.utils.ToastUtils;
import cn.galnefen.view.ShareDialogue;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareToWx implements OnSelectClickListener {
    private static final String TAG = ShareToWx.class.getSimpleName();
    private IWXAPI api;
    private Activity activity;
    private ShareDialogue shareDialogue;
    private String imageUrl;

    public ShareToWx(Activity activity) {
        this.activity = activity;
        // The final false is passed to the SDK's signature-check parameter.
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", false);
        EventBus.getDefault().register(this);
    }

    private static final int THUMB_SIZE = 150;

    public void shareToWx(String imageUrl) {
        LogUtils.d(TAG, "ShareToWx ShareToWx ShareToWx");
        if (!api.isWXAppInstalled()) {
            AlertDialogUtils.dialog(activity, "提示", "微信没有安装", null).show();
        } else {
            this.imageUrl = imageUrl;
            // The dialogue is created once and reused, so its listener is set only once.
            if (shareDialogue == null) {
                shareDialogue = new ShareDialogue(activity, R.style.ScheduleExitDialog);
                shareDialogue.setOnSelectClickListener(this);
            }
            shareDialogue.show();
        }
    }

    /**
     * sendReq runs on a new thread each time. If getReq throws an IOException, the stack trace is
     * printed and nothing is sent.
     */
    private void share(final String imageUrl, final int type) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    api.sendReq(getReq(imageUrl, type));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    // 构建唯一标识
    private String buildTransaction(final String type) {
        // Produces the type followed by the current milliseconds, such as "webpage" plus the
        // millis; a null type gives only the millis.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg) {
        ToastUtils.show(activity, msg);
        // After the first message the instance stops listening, so later String events from
        // EventBus are not shown.
        EventBus.getDefault().unregister(this);
    }

    private SendMessageToWX.Req getReq(String imageUrl, int type) throws IOException {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = LoginShared.getUserInfo(activity).getSpreadUrl();
        // The thumbnail comes from GlideUtils.qrCode and is stretched to 150×150 whatever its
        // aspect ratio.
        Bitmap bmp = GlideUtils.qrCode;
        // Scaling uses bilinear filtering; the thumbnail must be non-null here, which selectIndex
        // checks before calling share.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "钜典影像";
        msg.description = "钜典影像APP是一款专业的医疗影像查看工具，主要实现远程医疗诊断，跨平台跨终端随时随地查看dicom影像及查看报告。";
        msg.thumbData = BitmapUtils.bitmap2byteArray(thumbBmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // Index 0 sends to a chat session, 1 to the timeline and 2 to favorites; any other index
        // leaves the request's default scene.
        switch (type) {
            case 0:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case 1:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            case 2:
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
        }
        return req;
    }

    @Override
    public void selectIndex(int index) {
        // When the QR bitmap is not loaded yet, the selection is ignored and no request is sent.
        if (GlideUtils.qrCode != null)
            share(imageUrl, index);
    }
}
