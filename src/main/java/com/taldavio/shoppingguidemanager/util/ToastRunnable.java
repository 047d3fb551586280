package com.taldavio.shoppingguidemanager.util;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

/**
 * 消息框
 */
final class ToastRunnable implements Runnable {
    final Context context;
    final String message;

    ToastRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        // A Looper is prepared so the Toast can be created on a thread that has none. loop() then
        // processes messages on this thread.
        Looper.prepare();
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        Looper.loop();
    }
}
