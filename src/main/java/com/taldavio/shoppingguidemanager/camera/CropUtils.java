/*
 * Static helpers for the crop screen. startBackgroundJob shows a progress dialog and starts a
 * BackgroundJob thread. BackgroundJob registers with the MonitoredActivity so destruction
 * dismisses the dialog, and after the job it posts itself to the handler to dismiss it. transform
 * produces a centre-cropped bitmap, and decodeBitmap reads the image bounds first, picks a
 * power-of-two sample size, then decodes.
 */
package com.taldavio.shoppingguidemanager.camera;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import java.io.Closeable;
import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Helpers of the crop screen: background jobs with a progress dialog, scaling, decoding, closing.
 */
public class CropUtils {

    /**
     * Runs job on a new thread while a progress dialog with message shows. The dialog closes when
     * the job ends or the activity is destroyed.
     */
    static void startBackgroundJob(MonitoredActivity activity, String title, String message, Runnable job, Handler handler) {
        // Indeterminate and not cancelable (the last two arguments), so only BackgroundJob closes
        // the dialog.
        ProgressDialog dialog = ProgressDialog.show(activity, title, message, true, false);
        new Thread(new BackgroundJob(activity, job, dialog, handler)).start();
    }

    /**
     * Scales source to cover targetWidth x targetHeight (never enlarging it unless scaleUp) and
     * crops the middle of it to that size.
     */
    static Bitmap transform(Matrix scaler, Bitmap source, int targetWidth, int targetHeight, boolean scaleUp, boolean recycle) {
        // The larger ratio makes the scaled image cover the target: 400x200 into 100x100 gives
        // 0.5, which yields 200x100 with its middle 100 columns kept.
        float scale = Math.max((float) targetWidth / source.getWidth(), (float) targetHeight / source.getHeight());
        // Without scaleUp, a smaller source keeps its size and is centred inside transparent
        // margins.
        if (scale > 1F && !scaleUp) {
            scale = 1F;
        }
        scaler.setScale(scale, scale);
        // In the example the horizontal shift is (100 - 200) / 2 = -50 and the vertical shift is
        // 0.
        scaler.postTranslate((targetWidth - source.getWidth() * scale) / 2F, (targetHeight - source.getHeight() * scale) / 2F);
        Bitmap b = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawBitmap(source, scaler, null);
        // Once recycled, source must not be used by the caller.
        if (recycle) {
            source.recycle();
        }
        return b;
    }

    public static void closeSilently(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            // ignore
        }
    }

    /**
     * Decodes the image, halved until its shorter side would fall below minSideLength, and further
     * until it has at most maxNumOfPixels pixels. slimDown decodes to RGB_565. Closes pfd; null
     * when the image cannot be read.
     */
    public static Bitmap decodeBitmap(int minSideLength, int maxNumOfPixels, ParcelFileDescriptor pfd, boolean slimDown) {
        if (pfd == null) {
            return null;
        }
        try {
            FileDescriptor fd = pfd.getFileDescriptor();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            ImageManager.getInstance().decodeBounds(fd, options);
            int sample = 1;
            // Doubles while the halved shorter side still reaches minSideLength. For a 4000x3000
            // image with minSideLength 700 it stops at 4 (750 pixels), since 8 would give 375. A
            // minSideLength of 0 or less skips this step.
            while (minSideLength > 0 && Math.min(options.outWidth, options.outHeight) / (sample * 2) >= minSideLength) {
                sample *= 2;
            }
            // Multiplies in long so large sizes cannot overflow int. At sample 4 the example is
            // 1000x750, or 750000 pixels.
            while ((long) (options.outWidth / sample) * (options.outHeight / sample) > maxNumOfPixels) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = slimDown ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
            return BitmapFactory.decodeFileDescriptor(fd, null, options);
        } finally {
            // Runs even when decoding throws, so the caller hands ownership of pfd to this method.
            closeSilently(pfd);
        }
    }

    /**
     * Runs the job off the UI thread, then, back on the handler's thread (or when the activity is
     * destroyed), closes the dialog.
     */
    private static class BackgroundJob implements Runnable {
        private final MonitoredActivity activity;
        private final Runnable job;
        private final ProgressDialog dialog;
        private final Handler handler;

        BackgroundJob(MonitoredActivity activity, Runnable job, ProgressDialog dialog, Handler handler) {
            this.activity = activity;
            this.job = job;
            this.dialog = dialog;
            this.handler = handler;
            // onDestroy runs this object on the UI thread. When the handler belongs to that
            // thread, the run takes the dismissing branch.
            activity.addDestroyListener(this);
        }

        @Override
        public void run() {
            // One run method serves both phases, told apart by the calling thread: on the
            // handler's looper it dismisses, and on the worker thread it runs the job.
            if (Looper.myLooper() == handler.getLooper()) {
                activity.removeDestroyListener(this);
                // Guards against a second dismiss when both destruction and the posted run reach
                // this point.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else {
                try {
                    job.run();
                } finally {
                    // Posts the dismissal even when the job throws.
                    handler.post(this);
                }
            }
        }
    }
}
