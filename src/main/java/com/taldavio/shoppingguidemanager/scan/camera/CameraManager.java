/*
 * Wraps the one Camera used for scanning behind a process-wide instance made by init and fetched
 * with get. The expected order is init, openDriver, startPreview, then requestPreviewFrame as
 * often as needed, and finally stopPreview and closeDriver. The previewing flag makes repeated
 * starts and stops harmless, and requests made while the camera is closed or idle are skipped.
 */
package com.taldavio.shoppingguidemanager.scan.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The device camera for the scanner: shows its preview on a surface and hands single preview
 * frames to a handler. The preview resolution is reported in the camera's landscape orientation.
 */
public final class CameraManager {

    private static CameraManager cameraManager;

    private Camera camera;
    private Point cameraResolution;
    private boolean previewing;

    private CameraManager() {
    }

    /**
     * The context is unused; later calls keep the first instance.
     */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    /**
     * Returns null until init has run.
     */
    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            // Rotates only the on-screen preview to portrait; frame bytes still arrive in the
            // sensor's landscape layout, which the decoder rotates itself.
            camera.setDisplayOrientation(90);
            Camera.Size size = camera.getParameters().getPreviewSize();
            // Captured once when the camera opens: x is the landscape width and y the height.
            cameraResolution = new Point(size.width, size.height);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clears any pending one-shot callback first, so no frame is delivered after the
            // preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    /**
     * The next preview frame goes to the handler as message {@code what}, with the frame's width
     * and height as arguments and its bytes as the object.
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        // One-shot: each call yields at most one frame, so the consumer must ask again for every
        // later frame.
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    handler.obtainMessage(what, cameraResolution.x, cameraResolution.y, data).sendToTarget();
                }
            });
        }
    }

    public void turnFlashOn() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void turnFlashOff() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera != null) {
            // Parameters are read, changed and written back whole; with the camera closed the call
            // does nothing.
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }
}
