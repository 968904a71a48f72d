package cn.galnefen.judian.display.view;

import android.graphics.Bitmap;

import cn.galnefen.view.BaseView;

public interface RealNameThreeView extends BaseView {

    /**
     * Reports an uploaded picture together with its code and type1 values.
     */
    void uploadPic(int code, String type1, Bitmap bitmap);

    void realSaveSuccess();
}
