/*
 * Positive-button listener for DialogUtil.showActionDialog. It dismisses the dialog first, then
 * calls onConfirm on the adapter.
 */
package com.taldavio.shoppingguidemanager.util;

import android.content.DialogInterface;

import com.taldavio.shoppingguidemanager.event.DialogCallbackAdapter;

final class ActionClickListener implements DialogInterface.OnClickListener {
    final DialogCallbackAdapter callback;

    ActionClickListener(DialogCallbackAdapter dialogCallbackAdapter) {
        callback = dialogCallbackAdapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // With a null adapter the click only dismisses the dialog.
        if (callback != null) {
            callback.onConfirm();
        }
    }
}
