package cn.galnefen.utils;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a bitmap so its longer side fits a limit, encodes it as JPEG bytes, or writes it as a
 * PNG file and returns that file's path.
 */
public class BitmapUtils {
	private static final String TAG = BitmapUtils.class.getSimpleName();
	
	private static final int MAX_SIZE = 1000;

	public static Bitmap scaleDown(Bitmap bitmap) {
		double width = bitmap.getWidth();
		double height = bitmap.getHeight();

		// Only the longer side is compared with the limit, and the other side is scaled by the
		// same ratio; a square image takes the else branch. Example: 2000x1500 gives height
		// 1500*(1000/2000)=750 and width 1000. Doubles keep the ratio from truncating to 0.
		if(width > height){
			if(width > MAX_SIZE){
				height *= MAX_SIZE / width;
				width = MAX_SIZE;
			}
		} else {
			if(height > MAX_SIZE){
				width *= MAX_SIZE / height;
				height = MAX_SIZE;
			}
		}

		// Sizes are truncated to int, and an image already within the limit still goes through
		// createScaledBitmap at its own size.
		return Bitmap.createScaledBitmap(bitmap, (int)width, (int)height, true);
	}

	/**
	 * Same rule as above, with the limit passed in as size.
	 */
	public static Bitmap scaleDown(Bitmap bitmap, int size) {
		double width = bitmap.getWidth();
		double height = bitmap.getHeight();

		if(width > height){
			if(width > size){
				height *= size / width;
				width = size;
			}
		} else {
			if(height > size){
				width *= size / height;
				height = size;
			}
		}

		return Bitmap.createScaledBitmap(bitmap, (int)width, (int)height, true);
	}

	public static byte[] bitmap2byteArray(@NonNull Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	public static String saveBitmapToFile(String filePath, Bitmap bitmap) {
		String savedPath = null;
        File file = new File(filePath);
        // Any existing file at the path is replaced.
        if(file.exists()){
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            Log.d(TAG, "在保存图片时出错：" + e.toString());
            return savedPath;
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return savedPath;
        }
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
            fOut.close();
            // The path is set only after flush and close succeed, so every failure returns null.
            savedPath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return savedPath;
	}
}
