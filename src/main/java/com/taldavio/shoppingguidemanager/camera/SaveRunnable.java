/*
 * Carries the bitmap to a background thread and calls the activity's saveOutput with it there; it
 * holds no other state.
 */
package com.taldavio.shoppingguidemanager.camera;

import android.graphics.Bitmap;

/**
 * Background job that writes the cropped bitmap out.
 */
class SaveRunnable implements Runnable {
    final CropImage activity;
    final Bitmap bitmap;

    SaveRunnable(CropImage activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        activity.saveOutput(bitmap);
    }
}
