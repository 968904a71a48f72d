package cn.galnefen.judian.display.view;

import android.graphics.Bitmap;

import cn.galnefen.view.BaseView;

public interface RealNameThreeView extends BaseView {

    /**
     * Reports an uploaded picture together with its id and path.
     */
    void uploadPic(int id, String path, Bitmap bitmap);

    void realSaveSuccess();
}
