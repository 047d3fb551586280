/*
 * Posted by FaceDetectRunnable to the activity's handler. It clears faceDetecting and adds the
 * stored highlight to the view, which is allowed only on the UI thread.
 */
package com.taldavio.shoppingguidemanager.camera;

/**
 * UI-thread half of face detection: shows the crop highlight that FaceDetectRunnable placed.
 */
class FaceDetectionJob implements Runnable {
    final CropImage activity;

    FaceDetectionJob(CropImage activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.faceDetecting = false;
        activity.cropImageView.highlightViews.add(activity.cropHighlight);
        activity.cropImageView.invalidate();
    }
}
