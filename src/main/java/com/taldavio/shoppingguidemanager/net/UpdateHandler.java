/*
 * Reacts to the outcome messages that DownloadTask posts for UpdateService, on the looper of the
 * thread that created the service. On success it makes the downloaded APK readable by other
 * processes and builds an install intent for it. It then rewrites the progress notification into
 * an auto-cancelling "download succeeded, tap to install" notice with a sound. On failure it
 * rewrites the notification into a failure notice that keeps the earlier placeholder intent. Every
 * message, including unknown ones, ends in stopSelf, so the service stops after one outcome.
 */
package com.taldavio.shoppingguidemanager.net;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.taldavio.shoppingguidemanager.R;

import java.io.File;
import java.io.IOException;

/**
* 目标 : 管理文件下载后的UI显示 ，比如安装更新
*/
class UpdateHandler extends Handler {
    final UpdateService service;

    UpdateHandler(UpdateService updateService) {
        service = updateService;
    }
    //处理下载后结果的信息，若是1成功展示安装
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case UpdateService.MSG_DOWNLOAD_SUCCESS:
                // Rebuilds the path from apkDir and the same file name downloadFile wrote, so this
                // literal must stay in step with apkFileName.
                service.apkPath = service.apkDir.getAbsolutePath() + File.separator + "laomamaicai.apk";
                try {
                    // Mode 644 lets the package installer, a separate process, read the file; a
                    // failure to start the command is only logged.
                    String command = "chmod 644 " + service.apkPath;
                    Runtime runtime = Runtime.getRuntime();
                    runtime.exec(command);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Uri uri = Uri.fromFile(new File(service.apkPath));
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(uri, "application/vnd.android.package-archive");
                // FLAG_ONE_SHOT lets the install intent fire once; request code 3 keeps it apart
                // from the request-code-0 intent made in initNotification.
                service.pendingIntent = PendingIntent.getActivity(service, 3, install, PendingIntent.FLAG_ONE_SHOT);
                // setContent(null) drops the progress RemoteViews, so the title and text set here
                // are what shows.
                service.notificationBuilder.setContent(null)
                        .setSound(Uri.parse("android.resource://" + service.getPackageName() + "/" + R.raw.dingdong))
                        .setContentTitle(service.appName)
                        .setContentText("下载成功，点击安装")
                        .setAutoCancel(true)
                        .setContentIntent(service.pendingIntent);
                // Reusing notificationId replaces the progress notification instead of adding a
                // second one.
                service.notificationManager.notify(service.notificationId, service.notificationBuilder.build());
                service.stopSelf();
                break;
            case UpdateService.MSG_DOWNLOAD_FAILED:
                service.notificationBuilder.setContent(null)
                        .setContentTitle(service.appName)
                        .setContentText("下载失败")
                        .setContentIntent(service.pendingIntent)
                        .setAutoCancel(true);
                service.notificationManager.notify(service.notificationId, service.notificationBuilder.build());
                service.stopSelf();
                break;
            default:
                service.stopSelf();
                break;
        }
    }
}
