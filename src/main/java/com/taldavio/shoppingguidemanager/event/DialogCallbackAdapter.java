/*
 * Gives both DialogCallback methods empty bodies so subclasses override only those they need.
 */
package com.taldavio.shoppingguidemanager.event;

/**
 * Dialog回调的空实现
 */
public abstract class DialogCallbackAdapter implements DialogCallback {

    public void onConfirm() {
    }

    public void onCancel() {
    }

}
