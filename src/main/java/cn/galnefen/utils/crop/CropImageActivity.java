/*
 * Decodes the picked picture, scaled down when large, shows it in a CropView and, on done, cuts
 * the frame's rectangle out of that same bitmap and writes it to the destination. Frame
 * coordinates are therefore pixels of the decoded, possibly downsampled picture, not of the
 * original file. Each exit sets a result before finish, so the caller's onActivityResult sees it.
 */
package cn.galnefen.utils.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.galnefen.judian.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The crop screen Crop starts: shows the picture (the intent's data) under a frame the user drags
 * into place. Done writes the framed part as a PNG to the EXTRA_OUTPUT Uri and returns RESULT_OK
 * with it; cancel (or back) returns RESULT_CANCELED; a picture that can't be read or written
 * returns Crop.RESULT_ERROR with the exception.
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

    /**
     * Larger pictures are decoded at a power-of-two fraction of their size.
     */
    private static final int MAX_SIDE = 2048;

    private Uri destination;
    /**
     * The decoded picture, used by the view for drawing and by saveCrop for cutting; it stays null
     * when decoding failed.
     */
    private Bitmap bitmap;
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        cropView = (CropView) findViewById(R.id.crop_image);
        findViewById(R.id.crop_cancel).setOnClickListener(this);
        findViewById(R.id.crop_done).setOnClickListener(this);

        Intent intent = getIntent();
        destination = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            // On failure the activity finishes at once and setImage is never called, so the view's
            // bitmap stays null and onDraw draws nothing.
            bitmap = decode(intent.getData());
        } catch (IOException e) {
            finishWithError(e);
            return;
        }
        cropView.setImage(bitmap, intent.getBooleanExtra(Crop.EXTRA_SQUARE, false));
    }

    /**
     * Two passes, each on its own stream: the first reads only the size, and the second decodes
     * with a sample size that brings the longer side to MAX_SIDE or below. A null bitmap becomes
     * an IOException.
     */
    private Bitmap decode(Uri source) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(source);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits. For 5000 x 3000, 5000/1 and 5000/2 =
        // 2500 exceed 2048, but 5000/4 = 1250 does not, so the picture decodes at about 1250 x
        // 750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        in = getContentResolver().openInputStream(source);
        Bitmap decoded = BitmapFactory.decodeStream(in, null, options);
        in.close();
        if (decoded == null) {
            throw new IOException("无法读取图片");
        }
        return decoded;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.crop_done) {
            saveCrop();
        } else if (v.getId() == R.id.crop_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void saveCrop() {
        Rect rect = cropView.getCropRect();
        Bitmap cropped = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
        try {
            OutputStream out = getContentResolver().openOutputStream(destination);
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            finishWithError(e);
            return;
        }
        // The Uri goes back under the same extra key that Crop.getOutput reads.
        setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, destination));
        finish();
    }

    private void finishWithError(Throwable error) {
        setResult(Crop.RESULT_ERROR, new Intent().putExtra(Crop.EXTRA_ERROR, error));
        finish();
    }

    /**
     * Draws the picture fitted into the view and the crop frame over it, with the rest dimmed.
     * The frame is kept in picture pixels, so the crop doesn't depend on the view's size; a drag
     * moves it within the picture.
     */
    public static class CropView extends View {

        private Bitmap bitmap;
        /**
         * The frame in picture pixels.
         */
        private final RectF crop = new RectF();
        private final Matrix matrix = new Matrix();
        /**
         * View pixels per picture pixel; a drag divides by it to move the frame in picture pixels.
         */
        private float scale = 1;
        private final Paint framePaint = new Paint();
        private final Paint shadePaint = new Paint();
        private float lastX, lastY;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setColor(Color.WHITE);
            framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
            shadePaint.setColor(0x99000000);
        }

        /**
         * A square frame is the largest square in the middle of the picture; otherwise the frame
         * is the whole picture.
         */
        public void setImage(Bitmap bitmap, boolean square) {
            this.bitmap = bitmap;
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            if (square) {
                int side = Math.min(w, h);
                // Centres the square on the longer axis: for 400 x 300 the side is 300, and the
                // frame runs from (50, 0) to (350, 300).
                crop.set((w - side) / 2, (h - side) / 2, (w - side) / 2 + side, (h - side) / 2 + side);
            } else {
                crop.set(0, 0, w, h);
            }
            fitImage();
            invalidate();
        }

        /**
         * The frame in picture pixels, inside the picture.
         */
        public Rect getCropRect() {
            // Left and top are rounded, and the rounded width and height are added to them, giving
            // the x, y, width and height that saveCrop passes to Bitmap.createBitmap.
            return new Rect(Math.round(crop.left), Math.round(crop.top),
                    Math.round(crop.left) + Math.round(crop.width()), Math.round(crop.top) + Math.round(crop.height()));
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // In onCreate the view has no size yet, so fitImage returns early. This call sets the
            // matrix once the size is known, and again on each resize.
            fitImage();
        }

        private void fitImage() {
            if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
                return;
            }
            // The smaller ratio makes the whole picture fit: a 2000 x 1000 picture in a 1080 x
            // 1600 view gets scale 0.54 and is shifted down by (1600 - 540) / 2 = 530.
            scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
                    (getHeight() - bitmap.getHeight() * scale) / 2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap == null) {
                return;
            }
            canvas.drawBitmap(bitmap, matrix, null);
            RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF frame = new RectF();
            // The picture bounds and the frame are both mapped to view coordinates, so the shading
            // can be drawn around the frame.
            matrix.mapRect(image);
            matrix.mapRect(frame, crop);
            // Four dim bands: above and below the frame across the full picture width, then left
            // and right of it only between the frame's top and bottom, so no area is dimmed twice.
            canvas.drawRect(image.left, image.top, image.right, frame.top, shadePaint);
            canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, shadePaint);
            canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, shadePaint);
            canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, shadePaint);
            canvas.drawRect(frame, framePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // At scale 0.5, a 10-pixel finger move shifts the frame 20 picture pixels.
                    float dx = (event.getX() - lastX) / scale;
                    float dy = (event.getY() - lastY) / scale;
                    lastX = event.getX();
                    lastY = event.getY();
                    // Kept inside the picture on both axes.
                    dx = Math.max(-crop.left, Math.min(dx, bitmap.getWidth() - crop.right));
                    dy = Math.max(-crop.top, Math.min(dy, bitmap.getHeight() - crop.bottom));
                    crop.offset(dx, dy);
                    invalidate();
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }
    }
}
