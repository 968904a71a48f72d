package cn.galnefen.base;

import android.app.IntentService;
import android.content.Intent;

import cn.galnefen.entity.DrawInfo;
import cn.galnefen.image.http.utils.EntityUtils;
import cn.galnefen.library.LogUtils;
import cn.galnefen.library.UploadDrawInfoUtils;
import cn.galnefen.presenter.contract.ImageSyncPresnter;

import java.util.List;

/**
 * 离开图像界面后上传标注。
 * Started by ImageSyncUtils.upLoadDrawData with the token, the image list and the shape maps; the
 * drawings of the images that were requested and drawn go to numct/save as one JSON list.
 */
public class SaveCtValuesService extends IntentService {

    private static final String TAG = SaveCtValuesService.class.getSimpleName();

    public SaveCtValuesService() {
        super("SaveCtValuesService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String token = intent.getStringExtra("token");
        List<DrawInfo> drawInfos = UploadDrawInfoUtils.uploadInfo(intent);
        if (drawInfos.size() > 0) {
            String images = EntityUtils.gson.toJson(drawInfos);
            LogUtils.d(TAG, "saveCtValue " + images);
            new ImageSyncPresnter().saveCtValue(token, images);
        }
    }
}
