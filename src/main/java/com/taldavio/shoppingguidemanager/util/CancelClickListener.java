/*
 * Negative-button listener for showConfirmDialog. It dismisses the dialog, then calls onCancel; a
 * null callback only dismisses.
 */
package com.taldavio.shoppingguidemanager.util;

import android.content.DialogInterface;

import com.taldavio.shoppingguidemanager.event.DialogCallback;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final DialogCallback callback;

    CancelClickListener(DialogCallback dialogCallback) {
        callback = dialogCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (callback != null) {
            callback.onCancel();
        }
    }
}
