/*
 * Scans a QR code from the camera preview. The camera opens when the preview surface is created
 * and hands over one frame at a time through a one-shot callback; each frame is decoded on the
 * qr_decode HandlerThread and the outcome is posted back to the main thread. A failed decode asks
 * for the next frame only while camera is still set, and a success releases the camera and
 * finishes with the text, so setting camera to null ends the loop.
 */
package cn.galnefen.judian.display.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.galnefen.base.BaseActivity;
import cn.galnefen.judian.R;
import cn.galnefen.library.LogUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫描二维码：显示相机预览，逐帧用zxing解码，解出后以RESULT_OK返回，extra "qr_code"为其文字.
 */
public class QRCodeActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = QRCodeActivity.class.getSimpleName();

    /** 启动扫描的请求码，MainActivity.onActivityResult按它取结果 */
    public static final int REQUEST_CODE = 0;
    public static final String EXTRA_QR_CODE = "qr_code";

    private Camera camera;
    /**
     * Read once when the camera opens and used to size every frame handed to the decoder.
     */
    private Camera.Size previewSize;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private Handler mainHandler;
    /**
     * QRCodeReader keeps state between calls; it is only used from decode, which runs only on the
     * decode thread.
     */
    private final QRCodeReader reader = new QRCodeReader();

    /**
     * 有相机权限就打开扫描页(结果回到host的onActivityResult)，没有就先向用户申请，授权后再点一次即可.
     */
    public static void startForResultWithPermissionCheck(Activity host) {
        if (ContextCompat.checkSelfPermission(host, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            host.startActivityForResult(new Intent(host, QRCodeActivity.class), REQUEST_CODE);
        } else {
            // The same REQUEST_CODE serves the permission request, so a host must tell the two
            // apart by which callback receives it.
            ActivityCompat.requestPermissions(host, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        setTitle(R.string.qr_code_title);
        initBackBtn();
        initTitle();
        // Created on the main thread in onCreate, so its posts run on the main looper where the
        // camera is handled.
        mainHandler = new Handler();
        decodeThread = new HandlerThread("qr_decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.qr_code_preview);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // Rotates only the on-screen preview; frame bytes delivered to onPreviewFrame keep the
            // sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            previewSize = camera.getParameters().getPreviewSize();
            camera.startPreview();
            // One-shot: a single frame is delivered, and the next is asked for only after that one
            // fails to decode, so at most one frame waits for the decoder.
            camera.setOneShotPreviewCallback(this);
        } catch (IOException | RuntimeException e) {
            LogUtils.e(TAG, "open camera " + e);
            releaseCamera();
            showAlertDialog("无法打开相机");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing here means a surface recreated later goes through surfaceCreated and opens the
        // camera again.
        releaseCamera();
    }

    /**
     * 一帧预览(NV21)交给解码线程；解不出就要下一帧.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        final int width = previewSize.width;
        final int height = previewSize.height;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (text != null) {
                            onDecoded(text);
                        } else if (QRCodeActivity.this.camera != null) {
                            QRCodeActivity.this.camera.setOneShotPreviewCallback(QRCodeActivity.this);
                        }
                    }
                });
            }
        });
    }

    /**
     * 解码整帧，没有二维码时返回null.
     */
    private String decode(byte[] data, int width, int height) {
        // Uses the first width*height bytes, the luminance plane of NV21; for a 1280x720 preview
        // that is 921600 bytes, and the crop covers the whole frame.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // reset clears the reader's state after each attempt, success or not.
            reader.reset();
        }
    }

    private void onDecoded(String text) {
        LogUtils.d(TAG, "qr code " + text);
        // Released before finish so no further frame is delivered while the activity closes.
        releaseCamera();
        Intent intent = new Intent();
        intent.putExtra(EXTRA_QR_CODE, text);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void releaseCamera() {
        if (camera != null) {
            // Clearing the callback first stops a pending frame, and camera = null tells queued
            // results not to ask for more.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        // quit drops decode tasks that have not started yet.
        decodeThread.quit();
        super.onDestroy();
    }
}
