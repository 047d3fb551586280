/*
 * Runs on a worker thread and works only through CropImage's fields. It reads the source bitmap
 * and aspect settings, sizes and places a CropHighlight, stores it in activity.cropHighlight, then
 * posts faceDetectionJob to the activity's handler so the highlight is added on the UI thread.
 * faceDetecting is set here and cleared by that job.
 */
package com.taldavio.shoppingguidemanager.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.FaceDetector;

/**
 * Background half of face detection: places the crop highlight, four fifths of the shorter side
 * and of the requested aspect, centred on the first face found or on the image, then hands it to
 * the UI thread.
 */
class FaceDetectRunnable implements Runnable {
    final CropImage activity;

    FaceDetectRunnable(CropImage activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.faceDetecting = true;
        Bitmap source = activity.sourceBitmap;
        int width = source.getWidth();
        int height = source.getHeight();
        // A zero in either aspect value means free resizing.
        boolean keepAspect = activity.aspectX != 0 && activity.aspectY != 0;
        // A 1000x800 image gives a 640 square, and an aspect of 4:3 then cuts the height to 640 *
        // 3 / 4 = 480, with integer division truncating.
        int cropWidth = Math.min(width, height) * 4 / 5;
        int cropHeight = cropWidth;
        if (keepAspect) {
            if (activity.aspectX > activity.aspectY) {
                cropHeight = cropWidth * activity.aspectY / activity.aspectX;
            } else {
                cropWidth = cropHeight * activity.aspectX / activity.aspectY;
            }
        }
        PointF center = new PointF(width / 2F, height / 2F);
        if (activity.faceDetectionEnabled) {
            findFace(source, center);
        }
        // Clamps the centred box into the image, so a face near an edge gives a box flush with
        // that edge.
        float left = Math.max(0, Math.min(width - cropWidth, center.x - cropWidth / 2F));
        float top = Math.max(0, Math.min(height - cropHeight, center.y - cropHeight / 2F));
        activity.cropHighlight = new CropHighlight(new Rect(0, 0, width, height),
                new RectF(left, top, left + cropWidth, top + cropHeight), activity.circleCrop, keepAspect,
                activity.circleCrop ? activity.outlineCircleColor : activity.outlineColor);
        activity.handler.post(activity.faceDetectionJob);
    }

    /**
     * Moves center to the middle of the first face. The detector needs an RGB_565 bitmap of even
     * width, so a copy 256 pixels wide is searched.
     */
    private void findFace(Bitmap source, PointF center) {
        // The copy is always 256 wide, which is even; its height follows the aspect and is at
        // least 1.
        float scale = 256F / source.getWidth();
        Bitmap small = Bitmap.createBitmap(256, Math.max(1, (int) (source.getHeight() * scale)), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(small);
        canvas.scale(scale, scale);
        canvas.drawBitmap(source, 0, 0, null);
        FaceDetector.Face[] faces = new FaceDetector.Face[3];
        // Up to three faces are searched for, but only the first is used.
        int count = new FaceDetector(small.getWidth(), small.getHeight(), faces.length).findFaces(small, faces);
        small.recycle();
        if (count > 0) {
            faces[0].getMidPoint(center);
            // Maps the midpoint back from the small copy: at scale 0.256 for a 1000 pixel source,
            // x 128 becomes 500.
            center.set(center.x / scale, center.y / scale);
        }
    }
}
