/*
 * Opens the camera while the screen is in front and shows its preview on a SurfaceView that is the
 * whole layout. Each preview frame is handed to zxing to find a QR code, and the first text it
 * reads goes out as a ScanEvent before the screen finishes. The camera is opened in onResume and
 * released in onPause. Between those calls it is held in the camera field, which surfaceCreated
 * and onPause check for null.
 */
package com.tornerix.android.tv.ui.activity;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.viewbinding.ViewBinding;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.greenrobot.eventbus.EventBus;

import base.BaseActivity;
import scan.ScanEvent;

/** QR scan screen; the cast dialogs open it. Preview frames are decoded by zxing: a device's code posts ScanEvent with its address and the screen closes. */
public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public SurfaceView preview;
    public Camera camera;

    @Override
    public final ViewBinding createBinding() {
        // The SurfaceView is made here, before any camera exists, so its holder callback is in
        // place when the surface is created.
        preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        // ViewBinding has only getRoot, so this lambda makes the bare SurfaceView the screen's
        // root view.
        return () -> preview;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera.open returns null on a device with no back-facing camera, and then the screen
        // closes at once.
        camera = Camera.open();
        if (camera == null) {
            finish();
            return;
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The frame callback is cleared before release so that no frame is delivered for a
            // camera that is already released; release also frees the camera for other apps until
            // onResume opens it again.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            // The whole frame is the crop (offset 0,0 at the full preview size), and only its
            // luminance bytes are read; for example, a 640x480 preview is decoded as one 640x480
            // grey image.
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
            EventBus.getDefault().post(new ScanEvent(text));
            finish();
        } catch (ReaderException e) {
            // No code in this frame: the next one is tried.
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // A failure to attach the preview to the surface closes the screen instead of leaving
            // a blank camera.
            if (camera != null) camera.setPreviewDisplay(holder);
        } catch (java.io.IOException e) {
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
