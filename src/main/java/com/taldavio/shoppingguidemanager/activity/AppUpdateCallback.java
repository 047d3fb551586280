/*
 * On confirm, starts UpdateService with the download URL in the "down_url" extra. It skips the
 * start when NewMainActivity.isServiceRunning reports a service of that class name already
 * running.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.content.Intent;

import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.event.DialogCallbackAdapter;
import com.taldavio.shoppingguidemanager.net.UpdateService;

class AppUpdateCallback extends DialogCallbackAdapter {
    final NewMainActivity activity;
    /**
     * Passed to the service unchanged; nothing here checks it.
     */
    final String downloadUrl;

    AppUpdateCallback(NewMainActivity activity, String downloadUrl) {
        this.activity = activity;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        // The class name must match UpdateService so that a running download is detected. Only
        // then is a second service start skipped. Both paths show the same toast.
        if (!NewMainActivity.isServiceRunning(activity, "com.taldavio.shoppingguidemanager.net.UpdateService")) {
            Intent intent = new Intent(activity, UpdateService.class);
            intent.putExtra("down_url", downloadUrl);
            ShopApplication.showToast("正在下载中");
            activity.startService(intent);
        } else {
            ShopApplication.showToast("正在下载中");
        }

    }
}
