/*
 * Runs the scan loop across two threads. This main-thread handler drives the loop and talks to
 * CaptureActivity, while a HandlerThread named decode turns frames into text. A frame goes to
 * DecodeHandler as DECODE and comes back as DECODE_SUCCEEDED with the text or as DECODE_FAILED,
 * and then another one-shot frame is requested. Only one frame is in flight at a time.
 * quitSynchronously must be called when scanning stops.
 */
package com.taldavio.shoppingguidemanager.scan;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.taldavio.shoppingguidemanager.activity.CaptureActivity;
import com.taldavio.shoppingguidemanager.scan.camera.CameraManager;

/**
 * The scanner's loop: asks the camera for a preview frame, decodes it on a worker thread within
 * the screen's crop box, hands a decoded text to the screen, and asks for the next frame (after a
 * pause when a code was read, so one code held up is not read many times a second).
 */
public final class CaptureActivityHandler extends Handler {

    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;
    private static final int NEXT_FRAME = 4;
    private static final long PAUSE_AFTER_RESULT_MS = 2000L;

    private final CaptureActivity activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * Cleared by quitSynchronously. Once false, handleMessage drops everything, so a result
     * decoded after quitting never reaches the activity.
     */
    private boolean running = true;

    public CaptureActivityHandler(CaptureActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new DecodeHandler(decodeThread.getLooper());
        // CameraManager ignores frame requests unless the preview is running, so the camera must
        // already be opened with openDriver before this handler is built.
        CameraManager.get().startPreview();
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        switch (message.what) {
            case DECODE_SUCCEEDED:
                activity.handleDecodeResult((String) message.obj);
                // handleDecodeResult runs before the pause starts; if it quits the handler, the
                // delayed NEXT_FRAME is dropped by the running check.
                sendEmptyMessageDelayed(NEXT_FRAME, PAUSE_AFTER_RESULT_MS);
                break;
            case DECODE_FAILED:
            case NEXT_FRAME:
                CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
                break;
            default:
                break;
        }
    }

    public void quitSynchronously() {
        running = false;
        // Stopping the preview also clears the pending one-shot callback, so no further frame
        // reaches the decode thread.
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
        removeMessages(NEXT_FRAME);
    }

    /** Decodes frames off the main thread. */
    private final class DecodeHandler extends Handler {
        private final MultiFormatReader reader = new MultiFormatReader();

        DecodeHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == DECODE) {
                String text = decode((byte[]) message.obj, message.arg1, message.arg2);
                if (text == null) {
                    CaptureActivityHandler.this.sendEmptyMessage(DECODE_FAILED);
                } else {
                    CaptureActivityHandler.this.obtainMessage(DECODE_SUCCEEDED, text).sendToTarget();
                }
            }
        }

        /**
         * The frame is landscape; the screen is portrait, so the frame is turned a quarter clockwise
         * before the crop box (in portrait camera pixels) is cut out of it.
         */
        private String decode(byte[] data, int width, int height) {
            // Only the first width*height bytes, the preview's luminance plane, are copied. Pixel
            // (x, y) lands at row x, column height-1-y; in a 4x2 frame, (0,0) goes to index 1 and
            // (3,1) to index 6.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            // Crop values are clamped to the rotated image, which is height wide and width tall.
            // In a 640x480 frame, a left of 400 with width 200 gives cropWidth min(200, 80) = 80;
            // a size of zero or less takes the rest.
            int left = Math.max(0, Math.min(activity.getCropLeft(), height - 1));
            int top = Math.max(0, Math.min(activity.getCropTop(), width - 1));
            int cropWidth = activity.getCropWidth() > 0 ? Math.min(activity.getCropWidth(), height - left) : height - left;
            int cropHeight = activity.getCropHeight() > 0 ? Math.min(activity.getCropHeight(), width - top) : width - top;
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width,
                    left, top, cropWidth, cropHeight, false);
            try {
                Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                return result.getText();
            } catch (ReaderException e) {
                return null;
            } finally {
                // Clears the reader's state after every attempt, whether it succeeded or failed.
                reader.reset();
            }
        }
    }
}
