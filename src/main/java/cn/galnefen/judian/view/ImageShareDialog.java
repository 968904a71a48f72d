/*
 * Shows a bitmap in a dialog and saves it to the gallery on a long press, closing afterwards. The
 * layout is built in the constructor, so the image is in place before show is called.
 */
package cn.galnefen.judian.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.galnefen.judian.R;
import cn.galnefen.judian.util.QrCodeUtils;
import cn.galnefen.library.LogUtils;

//长按保存图片

public class ImageShareDialog extends Dialog implements View.OnClickListener, View.OnLongClickListener {

    private  static  final String TAG="ImageShareDialog";
    private Bitmap bitmap;
    private Activity activity;

    public ImageShareDialog(Activity activity, Bitmap bitmap) {
        super(activity);
        init(activity,bitmap);
    }

    private void init(Activity activity,Bitmap bitmap) {
        this.bitmap = bitmap;
        this.activity=activity;

        // A null bitmap is only logged. The image stays empty, and a long press still passes null
        // to saveBitmap2Gallery.
        if (bitmap==null){
            LogUtils.d(TAG,"ImageShareDialog: bitmap == null");
        }


        setContentView(R.layout.layout_image_dialog);
        ImageView imageView = (ImageView) findViewById(R.id.qrcode_image);
        imageView.setImageBitmap(bitmap);
        imageView.setOnLongClickListener(this);



    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean onLongClick(View v) {
        QrCodeUtils.saveBitmap2Gallery(activity,bitmap);
        dismiss();
        // Returning true consumes the long press, so no click is sent after it.
        return true;
    }
}
