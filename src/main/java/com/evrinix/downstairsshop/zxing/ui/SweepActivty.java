/*
 * Owns the camera from onResume to onPause and feeds each preview frame's luminance to a zxing
 * QRCodeReader. The surface and the camera can become ready in either order, so whichever comes
 * second attaches the preview display.
 */
package com.evrinix.downstairsshop.zxing.ui;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.evrinix.downstairsshop.R;

/**
 * QR scan screen. Camera preview frames (NV21) are decoded with zxing; on the first code read it
 * finishes with RESULT_OK and the text under the extra "result".
 */
public class SweepActivty extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    private SurfaceHolder holder;
    private QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sweep);
        ((SurfaceView) findViewById(R.id.sv_sweep)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            camera.setPreviewCallback(this);
            if (holder != null) {
                camera.setPreviewDisplay(holder);
            }
            // Frames start once the surface is given to the camera.
            camera.startPreview();
        } catch (Exception e) {
            // If the camera cannot be opened or set up, it stays null, so onPause and
            // surfaceCreated skip it and no frames arrive.
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // Clearing the callback first keeps frames from reaching onPreviewFrame while the
            // camera is being stopped and released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        try {
            if (camera != null) {
                camera.setPreviewDisplay(holder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that a later onResume waits for surfaceCreated instead of using a destroyed
        // surface.
        this.holder = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Preview callbacks run on the main thread here, because the camera was opened from
        // onResume, so finish can be called directly.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 data starts with the full-size Y plane, so the whole frame is read as luminance
        // without cropping or mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            // Detached at once so that no further frame is decoded before finish takes effect.
            camera.setPreviewCallback(null);
            Intent intent = new Intent();
            intent.putExtra("result", result.getText());
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            // No code in this frame; wait for the next one.
        }
    }
}
