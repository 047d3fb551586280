/*
 * Callback with one method for an accepted outcome and one for a rejected outcome.
 */
package com.taldavio.shoppingguidemanager.event;

/**
 * 事件回调接口
 */
public interface ActionCallback {

    public void onAccept();

    public void onReject();

}
