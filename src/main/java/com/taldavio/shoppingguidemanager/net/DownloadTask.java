/*
 * Runs the update download off the main thread. It calls the service's downloadFile with the
 * service's URL and directory, then posts success to the service's handler if any bytes arrived,
 * and failure if none did or an exception escaped.
 */
package com.taldavio.shoppingguidemanager.net;

/**
* 目标 : 放在子线程里面下载
*/
class DownloadTask implements Runnable {
    final UpdateService service;

    DownloadTask(UpdateService updateService) {
        service = updateService;
    }
    @Override
    public void run() {
        try {
            long downloadedSize = service.downloadFile(service.downloadUrl, service.apkDir);
                //下载到数据即视为成功
            if (downloadedSize > 0) {
                service.handler.obtainMessage(UpdateService.MSG_DOWNLOAD_SUCCESS).sendToTarget();
            } else {
                service.handler.obtainMessage(UpdateService.MSG_DOWNLOAD_FAILED).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
            service.handler.obtainMessage(UpdateService.MSG_DOWNLOAD_FAILED).sendToTarget();
        }

    }
}
