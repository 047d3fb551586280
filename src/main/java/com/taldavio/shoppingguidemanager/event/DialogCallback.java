/*
 * Callback for a two-button dialog; DialogUtil's button listeners call onConfirm or onCancel.
 */
package com.taldavio.shoppingguidemanager.event;

/**
 *Dialog事件点击回调接口
 */
public interface DialogCallback {

    public void onConfirm();

    public void onCancel();

}
