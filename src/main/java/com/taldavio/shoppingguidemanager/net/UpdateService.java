/*
 * Downloads an update APK from the URL in the start intent and reports progress in a custom
 * notification. onStartCommand runs three steps in order: it picks and creates the target
 * directory, builds the notification, then starts a DownloadTask thread. downloadFile runs on that
 * thread, writes the file and updates the shared RemoteViews. The UpdateHandler then turns the
 * result into a final notification and stops the service. The fields without private are
 * package-visible so DownloadTask and UpdateHandler can read and replace them.
 */
package com.taldavio.shoppingguidemanager.net;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.taldavio.shoppingguidemanager.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
* 版本更新
*/
public class UpdateService extends Service {

    /**
     * Message codes posted by DownloadTask and switched on by UpdateHandler; any other code only
     * stops the service.
     */
    static final int MSG_DOWNLOAD_SUCCESS = 1;
    static final int MSG_DOWNLOAD_FAILED = 2;
    /**
     * Used for both the connect timeout and the read timeout, 30 seconds each.
     */
    private static final int TIMEOUT_MS = 30000;

    File apkDir;
    private RemoteViews notificationView;
    NotificationManager notificationManager;
    PendingIntent pendingIntent;
    NotificationCompat.Builder notificationBuilder = null;
    private Notification notification = null;
    /**
     * A single id, so the progress, success and failure notifications all replace one entry.
     */
    int notificationId = 5;
    String apkPath = "";
    String appName = "laomamaicai";
    private final String apkFileName = "laomamaicai" + ".apk";
    String downloadUrl = "";
    /**
     * Created in a field initializer, so the handler binds to the looper of the thread that
     * constructs the service.
     */
    Handler handler = new UpdateHandler(this);

    public UpdateService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 获取传值
        downloadUrl = intent.getStringExtra("down_url");
        // Order matters: downloadFile needs apkDir and the notification fields, so both are set
        // before the download thread starts.
        prepareDownloadDir();
        initNotification();
        startDownload();
        return super.onStartCommand(intent, flags, startId);
    }
    //下载后存放在哪
    private void prepareDownloadDir() {

        // External storage is used only when mounted; otherwise the code builds the app's internal
        // files path by hand under the data directory.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            apkDir = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "laomamaicai");
        } else {
            apkDir = new File(Environment.getDataDirectory()
                    + File.separator + "data" + File.separator + getPackageName()+ File.separator + "files");
        }

        if (!apkDir.exists()) {
            // The mkdirs result is not checked; if creation fails, opening the output file throws
            // FileNotFoundException and downloadFile returns 0.
            apkDir.mkdirs();
        }

    }
    //通知栏上的UI
    public void initNotification() {
        // The bar starts at 0 of 100; downloadFile later changes this same RemoteViews object.
        notificationView = new RemoteViews(getPackageName(), R.layout.update_notification);
        notificationView.setTextViewText(R.id.show_status_tv, "0%");
        notificationView.setProgressBar(R.id.update_progress, 100, 0, false);

        //get notification manager
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // An empty placeholder intent with request code 0; UpdateHandler reuses it as the failure
        // notice's content intent.
        Intent intent = new Intent();

        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setTicker("开始下载");
        notificationBuilder.setContentIntent(pendingIntent);
        notification = notificationBuilder.build();
        // The custom view is set on the built Notification itself, so later re-notifies of this
        // object show RemoteViews changes without rebuilding.
        notification.contentView = notificationView;
        notificationManager.notify(notificationId, notification);
    }
    public void startDownload() {
        new Thread(new DownloadTask(this)).start();
    }
    //开始下载文件
    public long downloadFile(final String url, final File directory) {

        // Streams the URL into directory plus apkFileName, overwriting any old file, and returns
        // the byte count. Timeouts and other I/O errors reset the count to 0. A bad URL or an
        // unopenable file fails before any read, so it also returns 0.
        HttpURLConnection httpConnection = null;
        InputStream is = null;
        OutputStream os = null;
        int percent = 0;//进度
        long downloadedBytes = 0;
        try {
            httpConnection = (HttpURLConnection) new URL(url).openConnection();
            httpConnection.setConnectTimeout(TIMEOUT_MS);
            httpConnection.setReadTimeout(TIMEOUT_MS);
            // With no length header this is -1, so after the first step the percentage goes
            // negative and the bar stays at 5%. A length of 0 makes the division throw
            // ArithmeticException, which escapes, and DownloadTask reports it as a failure.
            final int contentLength = httpConnection.getContentLength();
            is = httpConnection.getInputStream();
            os = new FileOutputStream(
                    directory.getAbsolutePath() + File.separator + apkFileName, false);
            byte[] buffer = new byte[1024];
            int bufferLen = 0;
            while ((bufferLen = is.read(buffer)) != -1) {
                os.write(buffer, 0, bufferLen);
                downloadedBytes += bufferLen;
                // The shown figure rises 5 points at most once per 1024-byte read and needs the
                // real percentage to be 5 above it. For example, with contentLength 10000, reads
                // ending at 1024 and 2048 bytes (real 10% and 20%) show 5% and 10%, so the display
                // can trail the real value.
                if (percent == 0 || downloadedBytes * 100 / contentLength - 5 >= percent) {
                    percent += 5;

                    notificationView.setTextViewText(R.id.show_status_tv, percent + "%");
                    notificationView.setProgressBar(R.id.update_progress, 100, percent, false);
                    // Posting the same Notification under the same id again pushes the changed
                    // RemoteViews to the status bar.
                    notificationManager.notify(notificationId, notification);
                }
            }
            os.flush();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            // Zeroing the count makes a partial download report as failure, though the bytes
            // already written stay on disk.
            downloadedBytes = 0;
        } catch (IOException e) {
            e.printStackTrace();
            downloadedBytes = 0;
        } finally {

            // Cleanup runs on every path, and each close is guarded separately so one failure does
            // not skip the next.
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return downloadedBytes;
    }

}
