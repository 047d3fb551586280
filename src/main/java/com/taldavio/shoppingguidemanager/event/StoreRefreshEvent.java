package com.taldavio.shoppingguidemanager.event;

/**
 * Tells the pickup point list to reload.
 */
public interface StoreRefreshEvent {
}
