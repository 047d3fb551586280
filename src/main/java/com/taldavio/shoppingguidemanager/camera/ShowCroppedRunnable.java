/*
 * Puts the bitmap in the crop view with reset on, so it is scaled and centred again. It touches
 * the view, so it must run on the UI thread.
 */
package com.taldavio.shoppingguidemanager.camera;

import android.graphics.Bitmap;

/**
 * Shows the saved crop in the view while the screen closes.
 */
class ShowCroppedRunnable implements Runnable {
    final CropImage activity;
    final Bitmap bitmap;

    ShowCroppedRunnable(CropImage activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        activity.cropImageView.setImageBitmapResetBase(bitmap, true);
    }
}
