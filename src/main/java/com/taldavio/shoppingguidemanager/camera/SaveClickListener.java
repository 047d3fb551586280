/*
 * Forwards the save button click to the activity's cropImage method, which keeps all crop state on
 * CropImage.
 */
package com.taldavio.shoppingguidemanager.camera;

import android.view.View;

/**
 * Save button: crops the image to the highlight.
 */
class SaveClickListener implements View.OnClickListener {
    final CropImage activity;

    SaveClickListener(CropImage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cropImage();
    }
}
