/*
 * Decodes a raw resource into a Bitmap and closes the stream afterwards; a close failure is only
 * printed, and a resource that cannot be decoded yields null.
 */
package cn.galnefen.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapTools {

    public static Bitmap creatErrorBitmap(Context context,int id){
        InputStream input = context.getResources().openRawResource(id);
        Bitmap bmp = BitmapFactory.decodeStream(input);
        try {
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmp;
    }
}
