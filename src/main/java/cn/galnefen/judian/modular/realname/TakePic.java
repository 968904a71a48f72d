package cn.galnefen.judian.modular.realname;

import android.widget.ImageView;

/**
 * One photo slot of the upload step: the clickable view's id, the request code of its pick and
 * the image view that shows the photo.
 */
public class TakePic {
    private int id;
    private int request;
    private ImageView imageView;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRequest() {
        return request;
    }

    public void setRequest(int request) {
        this.request = request;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }
}
