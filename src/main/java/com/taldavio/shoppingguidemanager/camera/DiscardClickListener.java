/*
 * Click handler for the discard button. It sets RESULT_CANCELED and finishes CropImage, so the
 * calling activity receives a cancel.
 */
package com.taldavio.shoppingguidemanager.camera;

import android.app.Activity;
import android.view.View;

/**
 * Discard button: closes the crop screen without a result.
 */
class DiscardClickListener implements View.OnClickListener {
    final CropImage activity;

    DiscardClickListener(CropImage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
